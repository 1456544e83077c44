/*
 * Loads pictures and GIFs into image views through Glide, always tied to the given context. Static
 * methods only; there is no state, so each call stands alone. The looped GIF method hooks a Glide
 * request listener so it can set the loop count on the decoded GifDrawable and report the end of
 * play.
 */
package com.easyder.wrapper.core.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures (an address or a resource id) into image views with Glide.
 */
public class ImageManager {

    public static void loadImage(Context context, ImageView imageView, Object model) {
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * Shows the placeholder while loading and when the picture can't be had.
     */
    public static void loadImage(Context context, ImageView imageView, Object model, int placeholder) {
        // The same drawable is used for both placeholder and error, so a failed load leaves the
        // placeholder in place.
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadGif(Context context, Object model, ImageView imageView) {
        Glide.with(context).asGif().load(model).into(imageView);
    }

    /**
     * Plays a GIF the given number of times, then tells the callback.
     */
    public static void loadGif(Context context, Integer resId, ImageView imageView, int loopCount, GifCallback callback) {
        // The listener is the only way to reach the GifDrawable before Glide shows it.
        Glide.with(context).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its usual failure handling; the callback
                // is never told in this case.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Set before Glide starts the drawable, so the count holds from the first frame.
                resource.setLoopCount(loopCount);
                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        callback.gifPlayComplete();
                    }
                });
                // Returning false lets Glide put the drawable into the view and start it itself.
                return false;
            }
        }).into(imageView);
    }
}

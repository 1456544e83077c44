/*
 * Creates one ImageView per picture when the pager asks for a page and removes it when the page
 * leaves. getCount treats a null list as empty, so no page is built for it. Each page fills the
 * container and fits the picture inside it.
 */
package com.example.chaoyun.module.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.module.MaterialLibrary.adapter.MLAdapter;

import java.util.List;

/**
 * Pages of full-size pictures. A long press on a picture offers it to the listener for saving;
 * without a listener the pictures are only shown.
 */
public class SamplePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;
    private final MLAdapter.LargeImageListener listener;

    public SamplePagerAdapter(Context context, List<String> images, MLAdapter.LargeImageListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identity is
        // enough to match a view with its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageManager.loadImage(context, imageView, images.get(position));
        if (listener != null) {
            imageView.setOnLongClickListener(v -> {
                // The lambda captures position, so each page reports its own picture: page 2
                // reports images.get(2).
                listener.lookLargeImager(images.get(position));
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page must be removed here; otherwise pages that left the screen would pile up in
        // the container.
        container.removeView((View) object);
    }
}

package com.example.chaoyun.videoplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * The surface a video is drawn on. It keeps the video's proportions inside its box and can run an
 * action once the first frame of a video has been drawn (to hide the cover picture).
 */
public class PlayTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private int videoWidth;
    private int videoHeight;
    private int scaleMode;
    private Runnable onFirstFrame;

    public PlayTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public PlayTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /**
     * 0 fits the whole video in the box; any other mode fills the box.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
    }

    /**
     * The action runs once, on the next drawn frame; null cancels it.
     */
    public void setCoverHideAfterFirstFrame(Runnable action) {
        onFirstFrame = action;
    }

    /**
     * Readies the view for a new video: no action waits for a frame of the old one.
     */
    public void prepareSurface() {
        onFirstFrame = null;
    }

    /**
     * Shows the player's surface in this view (the player keeps it across list pages).
     */
    public void setSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null && getSurfaceTexture() != surfaceTexture) {
            setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            if (wider == (scaleMode == 0)) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        if (onFirstFrame != null) {
            Runnable action = onFirstFrame;
            onFirstFrame = null;
            action.run();
        }
    }
}

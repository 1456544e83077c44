/*
 * Wraps one lazily created MediaPlayer behind flags that track its state. setDataSource comes
 * first; then prepare or start prepares asynchronously, and onPrepared plays if playWhenReady is
 * still set. A main-thread Handler runs the progress task, which start begins and which stop,
 * reset, release, completion and errors cancel. The Surface built from the kept SurfaceTexture is
 * attached again whenever the player is created, reset or recovered from an error, so a new source
 * draws on the same texture.
 */
package com.example.chaoyun.videoplayer.util;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.example.chaoyun.videoplayer.view.PlayTextureView;

import java.io.IOException;

/**
 * A video player for the video screens. A source is set, the player is prepared, and it plays
 * once ready; while playing it reports progress twice a second. The surface it draws on is kept
 * across list pages and handed to the visible PlayTextureView.
 */
public class MediaPlayerTool implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener {

    /**
     * What the player reports; each screen overrides what it needs.
     */
    public static abstract class PlayerCallback {
        public void onPrepared() {
        }

        public void onPlayStart() {
        }

        public void onResume() {
        }

        public void onProgress(long currentMs) {
        }

        public void onBufferUpdate(int percent) {
        }

        public void onCompletion() {
        }

        public void onRotation(int rotation) {
        }

        public void onVideoSizeChanged() {
        }

        public void onReset() {
        }

        public void onStopped() {
        }

        public void onRelease() {
        }

        public void onPlayError() {
        }
    }

    private static final long PROGRESS_INTERVAL_MS = 500;
    /**
     * The main looper makes progress callbacks reach the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private PlayerCallback callback;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private PlayTextureView playTextureView;
    private String dataSource;
    /**
     * prepared means the player can be queried and started, preparing means prepareAsync is in
     * flight and must not run twice, and playWhenReady means onPrepared should start playback.
     */
    private boolean prepared;
    private boolean preparing;
    private boolean playWhenReady;
    /**
     * Kept so that start applies it every time, including on a newly created player.
     */
    private float volume = 1f;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reposts only while playing, so a pause or completion ends the chain at the next
            // tick.
            if (isPlaying()) {
                if (callback != null) {
                    callback.onProgress(getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /**
     * Each call gives a new player, so a screen can prepare the next video on a second one.
     */
    public static MediaPlayerTool getInstance() {
        return new MediaPlayerTool();
    }

    /**
     * Creates the player on first use and again after release, and attaches the current surface if
     * one exists.
     */
    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        }
        return mediaPlayer;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the prepared flags so the new source gets prepared again. MediaPlayer takes a source
     * only in its idle state, so once a source has been set, reset must come first; otherwise an
     * IllegalStateException lands in the catch.
     */
    public void setDataSource(String url) {
        dataSource = url;
        prepared = false;
        preparing = false;
        try {
            player().setDataSource(url);
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            // With no source, prepare does nothing until a new one is set.
            dataSource = null;
            if (callback != null) {
                callback.onPlayError();
            }
        }
    }

    /**
     * Nothing is cached ahead of time; the next video loads when it is played.
     */
    public void preload(String url) {
    }

    /**
     * Videos are played from their own address.
     */
    public String getCacheUrl(String url) {
        return url;
    }

    public void setPlayTextureView(PlayTextureView view) {
        playTextureView = view;
        if (surfaceTexture != null) {
            view.setSurface(surfaceTexture);
        }
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        // The same texture again would create a second Surface for nothing.
        if (texture == null || texture == surfaceTexture) {
            return;
        }
        surfaceTexture = texture;
        Surface old = surface;
        // The new Surface is attached before the old one is released, so the player never draws to
        // a released Surface.
        surface = new Surface(texture);
        player().setSurface(surface);
        if (old != null) {
            old.release();
        }
    }

    public SurfaceTexture getSurface() {
        return surfaceTexture;
    }

    /**
     * Prepares the source and plays it as soon as it is ready.
     */
    public void prepare() {
        // Set before the branch, so onPrepared starts playback even when preparation is already
        // running.
        playWhenReady = true;
        if (prepared) {
            start();
        } else if (!preparing && dataSource != null) {
            preparing = true;
            player().prepareAsync();
        }
    }

    public void start() {
        // When unprepared, start turns into prepare, and playback begins later in onPrepared.
        if (!prepared) {
            prepare();
            return;
        }
        player().setVolume(volume, volume);
        player().start();
        // Removing the task first keeps exactly one progress chain running when start is called
        // twice.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (callback != null) {
            callback.onPlayStart();
        }
    }

    /**
     * Plays on after a pause.
     */
    public void resume() {
        // Going through start means onPlayStart is reported before onResume.
        if (prepared && !isPlaying()) {
            start();
            if (callback != null) {
                callback.onResume();
            }
        }
    }

    public void pause() {
        // Cleared so that a pause during preparation keeps onPrepared from starting playback.
        playWhenReady = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        playWhenReady = false;
        if (prepared) {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again, so prepared is cleared and the next
            // prepare calls prepareAsync.
            prepared = false;
        }
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onStopped();
        }
    }

    public void reset() {
        playWhenReady = false;
        prepared = false;
        preparing = false;
        dataSource = null;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // Reset returns the player to idle, ready for setDataSource, and the kept surface is
            // attached again.
            mediaPlayer.reset();
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
        }
        if (callback != null) {
            callback.onReset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Dropping the reference makes the next player() call build a new one.
            mediaPlayer = null;
        }
        prepared = false;
        preparing = false;
        playWhenReady = false;
        dataSource = null;
        if (callback != null) {
            callback.onRelease();
        }
    }

    public void seekTo(long ms) {
        if (prepared) {
            // The milliseconds are narrowed to the int that MediaPlayer.seekTo takes.
            mediaPlayer.seekTo((int) ms);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so the player is never asked before it is ready or after
        // release.
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    /**
     * MediaPlayer draws frames already turned upright, so the view needs no rotation.
     */
    public int getRotation() {
        return 0;
    }

    /**
     * Videos are fitted whole into the view (PlayTextureView mode 0).
     */
    public int getScaleMode() {
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        preparing = false;
        if (callback != null) {
            callback.onPrepared();
        }
        // Playback starts only when prepare or start asked for it and no pause, stop or reset has
        // come since.
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion ends the progress chain; the player stays prepared, so start plays the video
        // again.
        handler.removeCallbacks(progressTask);
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The view resizes itself to the video's proportions.
        if (playTextureView != null) {
            playTextureView.setVideoSize(width, height);
        }
        if (callback != null) {
            callback.onVideoSizeChanged();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        preparing = false;
        handler.removeCallbacks(progressTask);
        // Resetting and setting the same source again leaves the player ready, so a retry needs
        // only prepare or start.
        mp.reset();
        if (surface != null) {
            mp.setSurface(surface);
        }
        if (dataSource != null) {
            try {
                mp.setDataSource(dataSource);
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                // If the source cannot be set again, prepare does nothing until setDataSource is
                // called.
                dataSource = null;
            }
        }
        if (callback != null) {
            callback.onPlayError();
        }
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called.
        return true;
    }
}

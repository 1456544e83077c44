package com.easyder.wrapper.core.manager;

/**
 * Told when a GIF loaded by ImageManager.loadGif has played its loops.
 */
public interface GifCallback {
    void gifPlayComplete();
}

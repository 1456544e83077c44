package com.example.chaoyun.videoplayer.util;

/**
 * Sets up video playback at start. The players use Android's MediaPlayer, which needs no
 * set-up, so there is nothing to do.
 */
public class VideoPlayerInit {

    public static void init() {
    }
}

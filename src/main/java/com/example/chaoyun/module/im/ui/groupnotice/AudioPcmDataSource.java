package com.example.chaoyun.module.im.ui.groupnotice;

import android.content.Context;

/**
 * Microphone source for real-time speech recognition. The recogniser reads from it; enabled and
 * muted tell whether captured audio is passed on, and saveAudioRecordFiles whether it is also
 * kept as a file.
 */
public class AudioPcmDataSource {
    private final boolean saveAudioRecordFiles;
    private final Context context;
    private boolean enabled = true;
    private boolean muted;

    public AudioPcmDataSource(boolean saveAudioRecordFiles, Context context) {
        this.saveAudioRecordFiles = saveAudioRecordFiles;
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

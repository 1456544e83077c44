// Stand-in for the Tencent ASR (aai) SDK recognized text (not served here; none is produced).
package com.tencent.aai.model;

public class AudioRecognizeResult {
    private String text;

    public String getText() {
        return text;
    }
}

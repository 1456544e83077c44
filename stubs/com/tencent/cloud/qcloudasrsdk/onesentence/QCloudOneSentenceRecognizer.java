// Stand-in for the Tencent one-sentence ASR SDK recognizer (com.tencent.cloud.qcloudasrsdk, not served here): there
// is no speech recognition. Recording starts and stops as asked; each stop answers with no text and an error.
package com.tencent.cloud.qcloudasrsdk.onesentence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QCloudOneSentenceRecognizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Params params = new Params();
    private QCloudOneSentenceRecognizerListener callback;
    private boolean recording;

    /** recognition settings */
    public static class Params {
        public void setReinforceHotword(int reinforceHotword) {
        }
    }

    /**
     * Credentials are dropped here; the SDK signs its requests with them.
     */
    public QCloudOneSentenceRecognizer(Context context, String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudOneSentenceRecognizerListener callback) {
        this.callback = callback;
    }

    /**
     * Ignored, like the audio path listener below; the SDK applies these.
     */
    public void setDefaultParams(int filterDirty, int filterModal, int filterPunc, int convertNumMode, String hotwordId,
                                 String customizationId) {
    }

    public Params getDefaultParams() {
        return params;
    }

    public void setQCloudOneSentenceRecognizerAudioPathListener(QCloudOneSentenceRecognizerAudioPathListener listener) {
    }

    /**
     * Only the callback is posted; unlike the SDK, no microphone opens.
     */
    public void recognizeWithRecorder() {
        recording = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.didStartRecord();
                }
            }
        });
    }

    public void stopRecognizeWithRecorder() {
        if (!recording) {
            return;
        }
        recording = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.didStopRecord();
                    callback.recognizeResult(QCloudOneSentenceRecognizer.this, null,
                            new Exception("speech recognition is not available"));
                }
            }
        });
    }
}

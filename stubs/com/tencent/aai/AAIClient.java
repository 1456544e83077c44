// Stand-in for the Tencent ASR (aai) SDK real-time recognition client (not served here): there is no speech
// recognition, so a started recognition answers with a failure and no text.
package com.tencent.aai;

import android.os.Handler;
import android.os.Looper;

import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {

    public void startAudioRecognize(final AudioRecognizeRequest request, final AudioRecognizeResultListener resultListener,
                                    AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultListener.onFailure(request, new ClientException("speech recognition is not available"), null,
                        "speech recognition is not available");
            }
        });
    }

    public void stopAudioRecognize() {
    }

    public void cancelAudioRecognize() {
    }

    public void release() {
    }
}

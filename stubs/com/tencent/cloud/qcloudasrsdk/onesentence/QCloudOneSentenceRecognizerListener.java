// Stand-in for the Tencent one-sentence ASR SDK listener (com.tencent.cloud.qcloudasrsdk, not served here).
package com.tencent.cloud.qcloudasrsdk.onesentence;

public interface QCloudOneSentenceRecognizerListener {
    void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception exception);

    void didStartRecord();

    void didStopRecord();
}

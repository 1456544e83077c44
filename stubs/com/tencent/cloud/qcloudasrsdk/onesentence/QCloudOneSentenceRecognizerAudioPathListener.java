// Stand-in for the Tencent one-sentence ASR SDK recording file listener (com.tencent.cloud.qcloudasrsdk, not served).
package com.tencent.cloud.qcloudasrsdk.onesentence;

public interface QCloudOneSentenceRecognizerAudioPathListener {
    void callBackAudioPath(String audioPath);
}

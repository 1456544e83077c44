// Stand-in for the Tencent ASR (aai) SDK recognition settings (not served here).
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {

    public static class Builder {
        public Builder setSilentDetectTimeOut(boolean on) {
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean on) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int millis) {
            return this;
        }

        public Builder minVolumeCallbackTime(int millis) {
            return this;
        }

        public Builder isCompress(boolean compress) {
            return this;
        }

        /**
         * All setters above are ignored; the SDK applies them to recognition.
         */
        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}

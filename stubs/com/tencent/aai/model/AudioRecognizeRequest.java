// Stand-in for the Tencent ASR (aai) SDK real-time recognition request (not served here).
package com.tencent.aai.model;

public class AudioRecognizeRequest {

    public static class Builder {
        /** dataSource: the app's PCM audio source */
        public Builder pcmAudioDataSource(Object dataSource) {
            return this;
        }

        public Builder setEngineModelType(String engineModelType) {
            return this;
        }

        public Builder setFilterDirty(int filterDirty) {
            return this;
        }

        public Builder setFilterModal(int filterModal) {
            return this;
        }

        public Builder setFilterPunc(int filterPunc) {
            return this;
        }

        public Builder setConvert_num_mode(int convertNumMode) {
            return this;
        }

        public Builder setNeedvad(int needVad) {
            return this;
        }

        public Builder setWordInfo(int wordInfo) {
            return this;
        }

        /**
         * Every setter above drops its value here, whereas the SDK's request carries them to the
         * recognizer.
         */
        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest();
        }
    }
}

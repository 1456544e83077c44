// Stand-in for the Umeng push ACCS channel settings (com.taobao.accs; not usable here: native code).
package com.taobao.accs;

public class AccsClientConfig {

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig();
        }
    }
}

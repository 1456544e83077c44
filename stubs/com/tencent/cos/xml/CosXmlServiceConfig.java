// Stand-in for the Tencent COS SDK service settings (com.tencent.cos.xml, not served here).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    /**
     * Unread here; the real SDK builds its endpoints from region and https.
     */
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}

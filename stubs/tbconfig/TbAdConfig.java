// Stand-in for the TB ad SDK's (com.tb.mob, not served here) interstitial ad config and its builder; the stand-in
// TbManager loads no ad, so the values are not kept.
package tbconfig;

public class TbAdConfig {

    public static class Builder {
        public Builder setAdId(String adId) {
            return this;
        }

        public Builder setTimeout(int timeout) {
            return this;
        }

        public TbAdConfig build() {
            return new TbAdConfig();
        }
    }
}

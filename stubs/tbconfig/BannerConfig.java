// Stand-in for the TB ad SDK's (com.tb.mob, not served here) banner ad config and its builder; the stand-in
// TbManager loads no ad, so the values are not kept.
package tbconfig;

import android.view.ViewGroup;

public class BannerConfig {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setViewWidth(int width) {
            return this;
        }

        public Builder setViewHeight(int height) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public BannerConfig build() {
            return new BannerConfig();
        }
    }
}

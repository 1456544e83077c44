// Stand-in for the TB ad SDK's (com.tb.mob, not served here) banner ad config and its builder; the stand-in
// TbManager loads no ad, so the values are not kept.
package tbad;

import android.view.ViewGroup;

public class TbBannerParams {

    public static class Builder {
        public Builder setPosId(String posId) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public TbBannerParams build() {
            return new TbBannerParams();
        }
    }
}

// Stand-in for the TB ad SDK's (com.tb.mob, not served here) draw (video feed) ad config and its builder; the
// stand-in TbManager loads no ad, so the values are not kept.
package tbads;

import android.view.ViewGroup;

public class DrawAdConfig {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public Builder setViewHeight(int height) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public DrawAdConfig build() {
            return new DrawAdConfig();
        }
    }
}

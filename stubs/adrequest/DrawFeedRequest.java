// Stand-in for the TB ad SDK's (com.tb.mob, not served here) draw (video feed) ad request and its builder; the
// stand-in TbManager loads no ad, so the values are not kept.
package adrequest;

import android.view.ViewGroup;

public class DrawFeedRequest {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public DrawFeedRequest build() {
            return new DrawFeedRequest();
        }
    }
}

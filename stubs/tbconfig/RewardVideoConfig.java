// Stand-in for the TB ad SDK's (com.tb.mob, not served here) reward video ad config and its builder; the stand-in
// TbManager loads no ad, so the values are not kept.
package tbconfig;

import com.tb.mob.TbManager;

public class RewardVideoConfig {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setCallExtraData(String extra) {
            return this;
        }

        public Builder setOrientation(TbManager.Orientation orientation) {
            return this;
        }

        public RewardVideoConfig build() {
            return new RewardVideoConfig();
        }
    }
}

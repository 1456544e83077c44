// Stand-in for the TB ad SDK's (com.tb.mob, not served here) reward video ad config (obfuscated name) and its
// builder: code id, user id, extra data, orientation, build. The stand-in TbManager loads no ad, so the values are
// not kept.
package o0OOoo0;

import com.tb.mob.TbManager;

public class o00Oo0_2 {

    public static class OooO00o_2 {
        /** code id */
        public OooO00o_2 OooO0o0(String codeId) {
            return this;
        }

        /** user id */
        public OooO00o_2 OooO(String userId) {
            return this;
        }

        /** extra data */
        public OooO00o_2 OooO0O0(String extra) {
            return this;
        }

        /** orientation */
        public OooO00o_2 OooO0oO(TbManager.Orientation orientation) {
            return this;
        }

        /** build */
        public o00Oo0_2 OooO00o() {
            return new o00Oo0_2();
        }
    }
}

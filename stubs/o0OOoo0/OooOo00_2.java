// Stand-in for the TB ad SDK's (com.tb.mob, not served here) banner ad config (obfuscated name) and its builder:
// code id, width, height, container, build. The stand-in TbManager loads no ad, so the values are not kept.
package o0OOoo0;

import android.view.ViewGroup;

public class OooOo00_2 {

    public static class OooO00o_2 {
        /** code id */
        public OooO00o_2 OooO0Oo(String codeId) {
            return this;
        }

        /** width */
        public OooO00o_2 OooO0oo(int width) {
            return this;
        }

        /** height */
        public OooO00o_2 OooO0oO(int height) {
            return this;
        }

        /** container */
        public OooO00o_2 OooO0o0(ViewGroup container) {
            return this;
        }

        /** build */
        public OooOo00_2 OooO00o() {
            return new OooOo00_2();
        }
    }
}

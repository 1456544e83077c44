// Stand-in for czp ArcProgress's image centre (com.czp.library, not served here): a drawable resource in the middle
// of the ring.
package com.czp.library;

import android.content.Context;

public class OnImageCenter extends OooO0O0_2 {

    public OnImageCenter(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}

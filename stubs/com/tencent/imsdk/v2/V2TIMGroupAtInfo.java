// Stand-in for the Tencent IM SDK: an @-mention in a group conversation (the in-process IM records none).
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupAtInfo implements Serializable {
}

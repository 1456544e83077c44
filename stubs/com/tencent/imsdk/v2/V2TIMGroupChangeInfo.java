// Stand-in for the Tencent IM SDK: one changed group field in a group tip (the in-process IM sends no tips).
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    int type;
    String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

// Stand-in for the Tencent IM SDK: result of a group profile query.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    int resultCode;
    V2TIMGroupInfo groupInfo;

    public int getResultCode() {
        return resultCode;
    }

    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}

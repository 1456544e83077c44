// Stand-in for the Tencent IM SDK: result of an invite or kick for one member.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    public static final int OPERATION_RESULT_SUCC = 1;
    String memberID;
    int result;
}

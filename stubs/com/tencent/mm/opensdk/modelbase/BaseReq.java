// Stand-in for the WeChat open SDK request base (not in the build).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

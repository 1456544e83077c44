package com.tencent.qcloud.tuikit.timcommon.vo;

/** A quoted message attached to a reply. */
public class ReferenceVo {
    public String dataType;
    public String refMsgType;
    public String refContent;
    public String detailJsonStr;
    public String msgEncryptType;
}

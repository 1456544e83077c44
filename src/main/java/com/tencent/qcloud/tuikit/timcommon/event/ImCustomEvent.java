package com.tencent.qcloud.tuikit.timcommon.event;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;

/** A tap on a custom chat message (red envelope, transfer, shared live); custom_state names which. */
public class ImCustomEvent {
    public String custom_state;
    public String sid;
    public String qianbao_id;
    public int type;
    public boolean isOneself;
    public int position;
    public String live_id;
    public String rid;
    public MessageInfo messageInfo;
    public TUIMessageBean tuiMessageBean;
}

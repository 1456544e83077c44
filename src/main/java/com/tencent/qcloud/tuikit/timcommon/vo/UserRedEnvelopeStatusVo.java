package com.tencent.qcloud.tuikit.timcommon.vo;

import java.util.ArrayList;
import java.util.List;

/** Locally kept state of the red envelopes each chat partner sent. */
public class UserRedEnvelopeStatusVo {
    public List<UserIdVo> userIdVoList = new ArrayList<>();

    public static class UserIdVo {
        public String userId;
        public List<RedEnvelop> redEnvelop = new ArrayList<>();

        public static class RedEnvelop {
            public String redEnvelopeMsgId;
            public CustomVo customVo;
        }
    }
}

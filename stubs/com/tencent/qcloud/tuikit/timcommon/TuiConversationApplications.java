// Stand-in for the app's customized TUIKit (timcommon): its bridge to the app's state (key-value store,
// user, configs, red envelope config) and the IM login it was told of.
package com.tencent.qcloud.tuikit.timcommon;

import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.WrapperApplication;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

public class TuiConversationApplications {
    /** Key of the red envelope states kept per chat partner (UserRedEnvelopeStatusVo as JSON). */
    public static final String USER_RED_ENVELOPE_STATUS = "user_red_envelope_status";
    private static String loginUsers_id;
    private static String audit_2_text;

    public static MMKV getMMkv() {
        return WrapperApplication.getMmkv();
    }

    public static UserInfoVo getUserInfo() {
        return WrapperApplication.getUserInfo();
    }

    public static ConfigsVo getConfigsVoBean() {
        return WrapperApplication.getConfigs();
    }

    public static RedEnvelopeVo getRedEnvelope() {
        return WrapperApplication.getRedEnvelopeVo();
    }

    /** Whether a call is going on; the calling stand-in never starts one. */
    public static boolean getisCall() {
        return false;
    }

    public static void setLoginUsers_id(String userId) {
        loginUsers_id = userId;
    }

    public static void setAudit_2_text(String text) {
        audit_2_text = text;
    }
}

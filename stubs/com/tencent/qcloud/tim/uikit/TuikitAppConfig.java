// Stand-in for the app's customized TUIKit (tim.uikit) module: the app settings it reads (red envelope config).
package com.tencent.qcloud.tim.uikit;

import com.example.chaoyun.WrapperApplication;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

public class TuikitAppConfig {
    public static RedEnvelopeVo getRedEnvelope() {
        return WrapperApplication.getRedEnvelopeVo();
    }
}

package com.example.chaoyun;

import com.easyder.wrapper.vo.UserInfoVo;

import java.util.HashMap;
import java.util.Map;

/**
 * What an ad request carries: the kind of ad ("banner", "interstitial", "reward_video") and the
 * signed-in user, whom a reward is credited to.
 */
public class AdConfig {

    public static Map<String, String> getLoadAdParams(String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", adType);
        UserInfoVo userInfo = WrapperApplication.getUserInfo();
        params.put("user_id", userInfo == null || userInfo.user_id == null ? "" : userInfo.user_id);
        return params;
    }
}

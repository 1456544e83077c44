// Stand-in for the TUICalling demo source: the logged-in user's call profile, and other users' names and
// faces read from the in-process IM.
package com.tencent.liteav.login;

import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private UserModel userModel = new UserModel();

    public interface GetUserInfoCallback {
        void onSuccess(UserModel model);

        void onFailed(int code, String msg);
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public void getUserInfoByUserId(String userId, GetUserInfoCallback callback) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                V2TIMUserFullInfo profile = results.get(0).getFriendInfo().getUserProfile();
                UserModel model = new UserModel();
                model.userId = userId;
                model.userName = profile.getNickName();
                model.userAvatar = profile.getFaceUrl();
                callback.onSuccess(model);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onFailed(code, desc);
            }
        });
    }
}

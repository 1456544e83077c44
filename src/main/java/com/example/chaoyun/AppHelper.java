package com.example.chaoyun;

import com.example.chaoyun.widget.HeadLetterUtil;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the signed-in user's friend list to the group and nearby screens, which check whether a
 * member or a nearby user is already a friend.
 */
public class AppHelper {
    private static WeakReference<ManagerView> managerView = new WeakReference<>(null);

    public interface ManagerView {
        void setFriendList(List<FriendVo> friendVoList);
    }

    /**
     * The screen that receives the list on the next refresh().
     */
    public static void init(ManagerView view) {
        managerView = new WeakReference<>(view);
    }

    /**
     * Loads the friends from IM and passes them to the screen given to init().
     */
    public static void refresh() {
        final WeakReference<ManagerView> target = managerView;
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfoList) {
                List<FriendVo> friendVoList = new ArrayList<>();
                for (V2TIMFriendInfo v2TIMFriendInfo : v2TIMFriendInfoList) {
                    V2TIMUserFullInfo userProfile = v2TIMFriendInfo.getUserProfile();
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = v2TIMFriendInfo.getUserID();
                    friendVo.nickName = userProfile.getNickName();
                    friendVo.faceUrl = userProfile.getFaceUrl();
                    friendVo.gender = userProfile.getGender();
                    friendVo.selfSignature = userProfile.getSelfSignature();
                    friendVo.noteName = v2TIMFriendInfo.getFriendRemark();
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                    friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                    friendVoList.add(friendVo);
                }
                ManagerView view = target.get();
                if (view != null) {
                    view.setFriendList(friendVoList);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // The screen keeps the list it had.
            }
        });
    }
}

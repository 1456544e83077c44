// Stand-in for TUIKit tuichat: loads a group's profile and the user's membership from the in-process IM,
// and keeps which group conversations are pinned.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupMemberBean;
import com.tencent.qcloud.tuikit.tuichat.interfaces.GroupProfileListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupProfilePresenter {
    private static final Set<String> PINNED = new HashSet<>();
    private GroupProfileListener listener;

    public void setGroupProfileListener(GroupProfileListener listener) {
        this.listener = listener;
    }

    public void loadGroupProfile(String groupId) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                if (listener != null && !results.isEmpty() && results.get(0).getResultCode() == 0) {
                    listener.onGroupProfileLoaded(new GroupProfileBean(results.get(0).getGroupInfo().getRecvOpt()));
                    listener.onConversationCheckResult(PINNED.contains(groupId), false);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onConversationCheckResult(false, true);
                }
            }
        });
    }

    public void loadSelfInfo(String groupId) {
        String me = V2TIMManager.getInstance().getLoginUser();
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, Collections.singletonList(me), new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> members) {
                if (listener != null && !members.isEmpty()) {
                    listener.onSelfInfoLoaded(new GroupMemberBean(me, members.get(0).getRole()));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Pinning here only edits the static in-memory set, which every presenter shares and
     * loadGroupProfile reads back, so nothing reaches the IM conversation or outlives the process,
     * unlike TUIKit, which pins the conversation through the IM SDK.
     */
    public void pinConversation(String groupId, boolean pin) {
        if (pin) {
            PINNED.add(groupId);
        } else {
            PINNED.remove(groupId);
        }
    }
}

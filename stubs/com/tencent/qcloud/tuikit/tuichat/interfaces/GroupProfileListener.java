// Stand-in for TUIKit tuichat: what the group profile presenter reports.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.GroupProfileBean;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupMemberBean;

public interface GroupProfileListener {
    void onGroupProfileLoaded(GroupProfileBean groupProfileBean);

    void onGroupProfileChanged(V2TIMGroupChangeInfo changeInfo);

    void onSelfInfoLoaded(GroupMemberBean groupMemberBean);

    void onConversationCheckResult(boolean isChecked, boolean isError);

    void onGroupMemberCountChanged(int count);
}

/*
 * Lists the nick names of the room's IM group members, fetched from the Tencent IM group manager
 * each time the sheet starts or onRefresh is called. The callback either fills the sheet's rows or
 * shows the error text in a toast.
 */
package com.example.chaoyun.module.live.ui;

import android.widget.Toast;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Who is in the room: the members of the room's IM group.
 */
public class OnLineDialog extends SheetDialog {
    private String liveId;
    private String groupId;
    private int openGift;
    private int type;

    public static OnLineDialog newInstance(String liveId, String groupId, int openGift, int type) {
        OnLineDialog dialog = new OnLineDialog();
        dialog.liveId = liveId;
        dialog.groupId = groupId;
        dialog.openGift = openGift;
        dialog.type = type;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_online_audience);
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
    }

    /** Reloads the member list. */
    public void onRefresh() {
        // Filter 0 and next sequence 0 ask for members of every role from the first page; the next
        // sequence in the result is not requested here, so only that page is shown.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                List<String> names = new ArrayList<>();
                for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                    names.add(member.getNickName());
                }
                // The response can arrive after the sheet's list is gone; this check and the one
                // on getContext skip the update in that case.
                if (rows != null) {
                    rows.setNewInstance(names);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

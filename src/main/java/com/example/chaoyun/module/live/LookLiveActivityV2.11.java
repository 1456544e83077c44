package com.example.chaoyun.module.live;

import android.text.TextUtils;
import android.widget.ListView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import java.util.Comparator;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import barrage.BarrageAdapter2;

public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener,
        GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener,
        CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper,
        ITUINotification {
    private ListView barrageRecyclerView;
    private BarrageAdapter2 barrageAdapter;
    private String groupId;

    /**
     * Only group text messages whose group ID is non-empty and equals this screen's groupId reach
     * the barrage. Others are ignored, as is everything while groupId is null or empty.
     */
    public class C2cCustomMessageListener extends V2TIMSimpleMsgListener {

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            new StringBuilder().append("msgID=").append(msgID).append(" groupID=").append(groupID).append(" sender=")
                    .append(sender.toString()).append(" text").append(text);
            // 显示群聊消息
            if(!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupID) && groupId.equals(groupID)) {
                // Android views may only be changed on the main thread, so the adapter update and
                // scroll are posted to it rather than done in this listener callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo message = new MessageVo(groupID, sender.getUserID(), sender.getNickName(), text);
                        // Messages that arrive before the adapter exists are dropped, not queued.
                        if (barrageAdapter != null) {
                            barrageAdapter.add(message);
                            //滚动到底部
                            if(barrageAdapter.getCount() != 0){
                                // The last row is at count minus one, so with 5 messages the list
                                // scrolls to position 4.
                                barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                            }
                        }
                    }
                });
            }
        }
    }


    //好友加入时间排序
    public static class FriendJoinTimeComparator implements Comparator<FriendVo> {
        @Override
        //按照JoinTime大小降序排序
        public int compare(FriendVo o1, FriendVo o2) {
            // Swapping the arguments gives the descending order, so a JoinTime of 200 sorts before
            // 100. Long.compare avoids the overflow a subtraction could cause.
            return Long.compare(o2.JoinTime, o1.JoinTime);
        }
    }
}

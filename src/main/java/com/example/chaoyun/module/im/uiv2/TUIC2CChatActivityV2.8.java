package com.example.chaoyun.module.im.uiv2;

import android.content.Intent;
import android.text.TextUtils;
import androidx.activity.result.ActivityResultLauncher;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.ChatDetailsActivity;
import com.example.chaoyun.module.im.ui.ChatGroupDetailsActivity;
import com.example.chaoyun.module.im.ui.GroupRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.im.ui.SingleChatRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserAsGroupConfigVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.ui.wallet.PrivateKeyBackupActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import java.util.ArrayList;
import java.util.List;

import recognition.RecognitionState;

import event.ChatGroupEvent;

import toast.IconToast;

import oOo0o.OooO_2;

public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter>implements PermissionUtils.PermissionCallback, ChatView.dianji {
    /**
     * Static, so the list is shared by every instance of this activity.
     */
    public static List<FriendVo> groupFriendVoList;
    public UserDisableStateVo userDisableStateVo;
    private TUIGroupChatFragment chatGroupFragment;
    public String sid, qianbao_id;
    private ActivityResultLauncher<Intent> register;
    /**
     * live_id and rid hold the pending live-room jump between the status request and its response.
     */
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    private ChatInfo mChatInfo;
    private String groupMinId;
    private MMKV mmkv;
    private GroupNoticeVo groupNoticeVoMMKV;
    private int position;
    private int timestampType, thisPageMessageList, liveMsgStatus;//1=显示群公告,2=跳转直播间
    private RedEnvelopeVo redEnvelopeVo;
    private List<TUIMessageBean> list = new ArrayList<>();

    @Override
    public void showContentView(String path, BaseVo baseVo) {
        if (path.contains("apis/im/get_user_as_group_config.html")) {
            UserAsGroupConfigVo vo = (UserAsGroupConfigVo) baseVo;
            // The cache key is the chat id joined to the current user id, so each account keeps
            // its own read receipt setting per chat.
            mmkv.encode(mChatInfo.getId() + WrapperApplication.getUserInfo().user_id, vo.read_receipt_status);
            // Only 0 and 1 are acted on; any other status is cached but does not call asdfsdfsd().
            if (vo.read_receipt_status == 1) {
                TUIChatConfigClassic.setMessageReadReceiptNeeded(true);
                asdfsdfsd();
            } else if (vo.read_receipt_status == 0) {
                TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                asdfsdfsd();
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_config.html")) {//已读未读
            redEnvelopeVo = (RedEnvelopeVo) baseVo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
            // Only type 2 goes through the read receipt decision; other chat types call
            // asdfsdfsd() with the receipt flag left as it was.
            if (mChatInfo.getType() == 2) {
                // An app-wide "0" turns read receipts off for this chat without consulting the
                // per-chat setting.
                if (WrapperApplication.getAppConfig().im_msg_read_receipt.equals("0")) {
                    TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                    asdfsdfsd();
                } else {
                    // A cached -1 means this chat and user pair has no stored setting yet, so it
                    // is fetched from the server, whose response lands in the first branch and
                    // caches it. Values other than -1, 0 or 1 leave asdfsdfsd() uncalled.
                    int is_group_read = mmkv.decodeInt(mChatInfo.getId() + WrapperApplication.getUserInfo().user_id, -1);
                    if (is_group_read == -1) {
                        getUserAsGroupConfig();
                    } else if (is_group_read == 1) {
                        TUIChatConfigClassic.setMessageReadReceiptNeeded(true);
                        asdfsdfsd();
                    } else if (is_group_read == 0) {
                        TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                        asdfsdfsd();
                    }
                }
            } else {
                asdfsdfsd();
            }
        } else if (path.contains("api/red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    // The last argument selects the red envelope variant and is used the same way
                    // throughout: 0 red_envelope, 1 blockchain_red_envelope, 2 gouwubi, 3 v196
                    // blockchain, 4 ypt_money.
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 0));
                    break;
                // An expired single red envelope still opens the dialog, sharing the
                // open_red_envelope case.
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 0);
                    break;
            }
        } else if (path.contains("api/red_envelope/open_single_red_envelope.html")) {
            clickRedEnvelope();
        } else if (path.contains("api/red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 0);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 0));
                    break;
                // An expired group red envelope shows nothing.
                case "expired":
                    break;
            }
        } else if (path.contains("api/red_envelope/open_group_red_envelope.html")) {
            clickGroupRedEnvelope();
        } else if (path.contains("api/blockchain_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 1));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 1);
                    break;
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 3));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 3);
                    break;
            }
        } else if (path.contains("api/blockchain_red_envelope/open_single_red_envelope.html")) {
            clickTZRedEnvelope();
        } else if (path.contains("api/v196.blockchain_red_envelope/open_single_red_envelope.html")) {
            clickTZRedEnvelope196();
        } else if (path.contains("api/blockchain_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 1);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 1));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 3);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 3));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/blockchain_red_envelope/open_group_red_envelope.html")) {
            clickTZGroupRedEnvelope();
        } else if (path.contains("api/v196.blockchain_red_envelope/open_group_red_envelope.html")) {
            clickTZGroupRedEnvelope196();
        } else if (path.contains("api/v180.user_favorite/im_favorite.html")) {
            IconToast.show(mActivity, getString(R.string.s_already_collected), R.mipmap.shoucang, 0);
        } else if (path.contains("api/gouwubi_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 2));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 2);
                    break;
            }
        } else if (path.contains("api/gouwubi_red_envelope/open_single_red_envelope.html")) {
            clickGWBRedEnvelope();
        } else if (path.contains("api/gouwubi_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 2);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 2));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/gouwubi_red_envelope/open_group_red_envelope.html")) {
            clickGWBGroupRedEnvelope();
        } else if (path.contains("api/ypt_money_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {//领取详情
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 4));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 4);
                    break;
            }
        } else if (path.contains("api/ypt_money_red_envelope/open_single_red_envelope.html")) {
            clickYPTLQRedEnvelope();
        } else if (path.contains("api/ypt_money_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 4);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 4));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/ypt_money_red_envelope/open_group_red_envelope.html")) {
            clickYPTLQGroupRedEnvelope();
        } else if (path.contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_successfully));
            startActivity(PrivateKeyBackupActivity.getIntent(mActivity, qianbao_id));
        } else if (path.contains("api/red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/gouwubi_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/ypt_money_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/common/get_server_time.html")) {//服务器时间戳
            GetServerVo getServerVo = (GetServerVo) baseVo;
            if (timestampType == 1) {//获取群公告
                completeGroupNotice(getServerVo.timestamp);
            } else {
                // Only types 1 to 3 have a confirm call; any other value shows an error toast and
                // confirms nothing.
                switch (getRedType()) {//确认收币
                    case 1:
                        confirmSingleRed(getServerVo.timestamp);
                        break;
                    case 2:
                        confirmTZRed(getServerVo.timestamp);
                        break;
                    case 3:
                        confirmGWBRed(getServerVo.timestamp);
                        break;
                    default:
                        showToast(getString(R.string.s_hblxyw));
                        break;
                }
            }
        } else if (path.contains("api/red_envelope/confirm_single_red_envelope.html")) {//单聊确认收币
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html")) {
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/gouwubi_red_envelope/confirm_single_red_envelope.html")) {//单聊确认收币
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/live/get_live_status.html")) {
            LiveStatusVo vo = (LiveStatusVo) baseVo;
            // The status map is applied to the list before any jump, so the displayed states are
            // refreshed even when no jump follows.
            getAdapter().updateListStatus(liveMsgStatus, vo.getElementMap(), thisPageMessageList);
            if (liveMsgStatus == 2) {//跳转直播间
                // rid and live_id must be set before a status request with liveMsgStatus 2; a map
                // value of "1" for rid opens the live room, anything else reports that the live
                // has ended.
                if (vo.elementMap.get(rid.toString()).equals("1")) {
                    // The live room is started by an action string built from the package name,
                    // not by class.
                    Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.PACKAGE_NAME, ".LookLiveActivityV2.action.ENTER"));
                    intent.putExtra("live_id", live_id.toString());
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    showToast(getString(com.kainuokongjian.kainuokongjian.R.string.s_live_finish));
                }
            }
            // Cleared after every live status response so a later refresh cannot reuse an earlier
            // jump target.
            live_id = null;
            rid = null;
        } else if (path.contains("api/v227.im_group_message/complete_notice.html")) {//标记本群聊公告已读
            showToast(getString(R.string.s_wan_cheng));
            // position must point at the notice being completed; both flags set to "0" keep it
            // hidden once the JSON is written back.
            groupNoticeVoMMKV.groupGgList.get(position).isShow = "0";
            groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "0";
            String mmkvSt = new Gson().toJson(groupNoticeVoMMKV);
            // The whole notice list is stored as one JSON string under "group_noticce", so every
            // notice is rewritten each time one changes.
            mmkv.encode("group_noticce", mmkvSt);
            isShowChatLayoutTopGroupNotice(false, "");
            isShowInputLayoutGroupNotice(false, false);
        } else if (path.contains("api/im/get_user_disable_send_msg_state.html")) {//获取用户是否被禁言
            userDisableStateVo = (UserDisableStateVo) baseVo;
            chatGroupFragment.setRithtImage();
            // Until groupMinId is known, group details are fetched instead of setting the input
            // text.
            if (TextUtils.isEmpty(groupMinId)) {
                getGroupDetails();
            } else if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id) && userDisableStateVo.data.is_manager != 1) {
                if (chatGroupFragment != null)
                    chatGroupFragment.setInputText(userDisableStateVo.data.disable_txt);
            } else {
                if (chatGroupFragment != null) chatGroupFragment.setInputText("");
            }
            // fenjing_state 1 posts a disabled event and any other value posts an enabled one, so
            // every response sends exactly one of the two.
            if (userDisableStateVo.data.fenjing_state == 1) {
                OooO_2.OooO0o().OooOOOO(new ChatGroupEvent("disabled_chat_group"));
            } else {
                OooO_2.OooO0o().OooOOOO(new ChatGroupEvent("enabled_chat_group"));
            }
            chatGroupFragment.setDisableTxt(userDisableStateVo.data.disable_txt);
        } else if (path.contains("api/v180.user_favorite/im_favorite.html")) {
            IconToast.show(mActivity, getString(R.string.s_already_collected), R.mipmap.shoucang, 0);
        }
    }

    @Override
    public void startAddFriend(TUIMessageBean messageBean) {
        // A null message or a message without a sender is ignored.
        if (messageBean == null) {
            return;
        }
        if (TextUtils.isEmpty(messageBean.getSender())) {
            return;
        }
        String friendUserId = messageBean.getV2TIMMessage().getSender();
        List<String> userIdList = new ArrayList<>();
        userIdList.add(friendUserId);
        // Check type 2 is passed for the single sender; because exactly one id is sent, only the
        // first result is read.
        V2TIMManager.getFriendshipManager().checkFriend(userIdList, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            // A failed check does nothing, so the tap has no visible effect.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                // Both a mutual relation and the sender being in my own list open a chat;
                // otherwise the friend details page is shown.
                if (v2TIMFriendCheckResults.get(0).getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        || v2TIMFriendCheckResults.get(0).getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST) {
                    new StartChatUtils(mActivity).getSingleSid(friendUserId, 0);
                } else {
                    new StartChatUtils(mActivity).getFriendDetails(0, friendUserId, 0);
                }
            }
        });
    }

    @Override
    public void startC2CChatDetails() {
        // Request code 3 marks results returned from the chat details page.
        startActivityForResult(ChatDetailsActivity.getIntent(this, mChatInfo, 0, true), 3);
    }

    @Override
    public void startGroutDetails() {
        // Needs groupFriendVoList and redEnvelopeVo already set; redEnvelopeVo is assigned when
        // the get_config response arrives.
        startActivityForResult(ChatGroupDetailsActivity.getIntent(this, mChatInfo, groupFriendVoList.size(), getAdd_friend_state(), userDisableStateVo, redEnvelopeVo.config.join_confirm), 2);
    }
}

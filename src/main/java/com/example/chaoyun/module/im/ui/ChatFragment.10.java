package com.example.chaoyun.module.im.ui;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.ChatRedNumberVo;
import com.example.chaoyun.module.im.vo.ChatRedVo;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.im.vo.MsgStatusVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.ui.wallet.PrivateKeyBackupActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.google.gson.Gson;
import com.kainuokongjian.kainuokongjian.R;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import java.util.ArrayList;
import java.util.List;

import recognition.RecognitionState;
import codec.ByteDecoder;

import event.ChatGroupEvent;

import toast.IconToast;

import oOo0o.OooO_2;

/**
 * Chat screen fragment. Every server response arrives through showContentView, which reacts per
 * endpoint.
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    @BindView(com.example.chaoyun.R.id.tv_chat_red_number)
    TextView tv_chat_red_number;

    ChatInfo mChatInfo;
    public UserDisableStateVo userDisableStateVo;
    private String groupMinId;
    private MMKV mmkv;
    private GroupNoticeVo groupNoticeVoMMKV;
    /**
     * Index in groupGgList of the notice being completed.
     */
    private int position;

    ChatLayout mChatLayout;
    private InputLayout inputLayout;


    private ActivityResultLauncher<Intent> register;
    /**
     * Set before a live-status request and passed to the adapter, together with
     * thisPageMessageList, when the response arrives.
     */
    private int liveMsgStatus;
    private int thisPageMessageList;
    /**
     * Selects which flow the server-time response drives.
     */
    private int timestampType;
    /**
     * Filled before a live-status request and reset to null after its response, like rid.
     */
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    public String sid;
    public String qianbao_id;
    @BindView(com.example.chaoyun.R.id.rl_chat_red)
    RelativeLayout rl_chat_red;

    @Override
    public void showContentView(String requestUrl, BaseVo data) {
        // Responses are routed by substring match on the URL, and the first matching branch wins,
        // so a new endpoint must not contain an earlier one as a substring. The last argument
        // passed to the detail screens and dialogs below encodes the endpoint family: 0
        // red_envelope, 1 blockchain_red_envelope, 3 its v196 variant, 2 gouwubi_red_envelope, 4
        // ypt_money_red_envelope.
        if (requestUrl.contains("api/chat_red_package/get_red_data.html")) {//获取聊天红包数量
            ChatRedNumberVo chatRedNumberVo = (ChatRedNumberVo) data;
            // count is compared as a string, so only an empty value or exactly "0" hides the
            // badge.
            if (TextUtils.isEmpty(chatRedNumberVo.count) || chatRedNumberVo.count.equals("0")) {
                rl_chat_red.setVisibility(View.GONE);
            } else {
                rl_chat_red.setVisibility(View.VISIBLE);
                tv_chat_red_number.setText(chatRedNumberVo.count);
            }
        } else if (requestUrl.contains("api/chat_red_package/open_chat_red.html")) {//检查红包是否可以拆开
            showChatRed((ChatRedVo) data);
            // The count is fetched again after an open attempt so the badge reflects the envelope
            // just handled.
            getChatRedNumber();
        } else if (requestUrl.contains("api/common/get_filter_keywords.html")) {//获取关键字
            KeywordsVo keywordsVo = (KeywordsVo) data;
            List<String> myList = new ArrayList<>();
            for (int i = 0; i < keywordsVo.keywords.size(); i++) {
                // Each keyword is decoded before use, and the list keeps the server's order.
                String keyword = ByteDecoder.decode(keywordsVo.keywords.get(i));
                myList.add(keyword);
            }
            inputLayout.setKeyWords(myList);
        } else if (requestUrl.contains("api/red_envelope/get_single_red_envelope_detail.html")) {// 检查红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            // A switch on a String throws NullPointerException when next_page is null. Values not
            // listed do nothing.
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    // Single-envelope details are opened through the result launcher, while group
                    // details below use plain startActivity and return no result.
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 0));
                    break;

                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired":// 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 0);
                    break;
            }
        } else if (requestUrl.contains("api/red_envelope/open_single_red_envelope.html")) {// 打开单个红包
            clickRedEnvelope();
        } else if (requestUrl.contains("api/red_envelope/get_group_red_envelope_click.html")) {// 查看群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 0);
                    break;

                // An expired group envelope is ignored with no dialog, unlike the single-envelope
                // case, where "expired" still opens the dialog.
                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 0));
                    break;
            }
        } else if (requestUrl.contains("api/red_envelope/open_group_red_envelope.html")) {// 打开群红包
            clickGroupRedEnvelope();
        } else if (requestUrl.contains("api/blockchain_red_envelope/get_single_red_envelope_detail.html")) {// 检查TZ单个红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 1));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 1);
                    break;
            }
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html")) {//v196.检查TZ单个红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 3));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 3);
                    break;
            }
        } else if (requestUrl.contains("api/blockchain_red_envelope/open_single_red_envelope.html")) {//打开TZ单个红包
            clickTZRedEnvelope();
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/open_single_red_envelope.html")) {//v196.打开TZ单个红包
            clickTZRedEnvelope196();
        } else if (requestUrl.contains("api/blockchain_red_envelope/get_group_red_envelope_click.html")) {// 检查TZ群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 1);
                    break;

                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 1));
                    break;
            }
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html")) {//v196.检查TZ群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 3);
                    break;

                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 3));
                    break;
            }
        } else if (requestUrl.contains("api/blockchain_red_envelope/open_group_red_envelope.html")) {//打开TZ群红包
            clickTZGroupRedEnvelope();
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/open_group_red_envelope.html")) {//v196.打开TZ群红包
            clickTZGroupRedEnvelope196();
        } else if (requestUrl.contains("api/v180.user_favorite/im_favorite.html")) {// 收藏消息
            IconToast.show(_mActivity, getString(com.example.chaoyun.R.string.s_already_collected), com.example.chaoyun.R.mipmap.shoucang, Toast.LENGTH_SHORT);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_single_red_envelope_detail.html")) {// 检查购物币红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 2));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 2);
                    break;
            }
        } else if (requestUrl.contains("api/gouwubi_red_envelope/open_single_red_envelope.html")) {// 打开购物币单个红包
            clickGWBRedEnvelope();
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_group_red_envelope_click.html")) {// 检查购物币群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 2);
                    break;

                case "expired": // 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 2));
                    break;
            }
        } else if (requestUrl.contains("api/gouwubi_red_envelope/open_group_red_envelope.html")) {// 打开购物币群红包
            clickGWBGroupRedEnvelope();
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_single_red_envelope_detail.html")) {// 检查零钱红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 4));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 4);
                    break;
            }
        } else if (requestUrl.contains("api/ypt_money_red_envelope/open_single_red_envelope.html")) {// 打开零钱红包
            clickYPTLQRedEnvelope();
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_group_red_envelope_click.html")) {// 检查零钱群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 4);
                    break;

                case "expired": // 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 4));

                    break;
            }
        } else if (requestUrl.contains("api/ypt_money_red_envelope/open_group_red_envelope.html")) {// 打开零钱群红包
            clickYPTLQGroupRedEnvelope();
        } else if (requestUrl.contains("api/im/get_user_disable_send_msg_state.html")) {// 判断群主是否开启禁言
            userDisableStateVo = (UserDisableStateVo) data;
            // Without groupMinId the group details are fetched first, and this response does not
            // set the input text. Otherwise the owner (groupMinId equal to the current user id)
            // and managers (is_manager 1) get an empty input text, and everyone else gets
            // disable_txt.
            if (TextUtils.isEmpty(groupMinId)) {
                getGroupDetails();
            } else {
                //当前用户不等于群id
                if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                    //判断禁言
                    if (userDisableStateVo.data.is_manager == 1) {
                        inputLayout.setInputText("");
                    } else {
                        inputLayout.setInputText(userDisableStateVo.data.disable_txt);
                    }
                } else {
                    //当前用户是群id
                    inputLayout.setInputText("");
                }
            }
            //判断是否封群
            if (userDisableStateVo.data.fenjing_state == 1) {
                // This check runs even when groupMinId is empty, so every response posts exactly
                // one of the two events. A fenjing_state of 1 gives "disabled_chat_group", and any
                // other value gives "enabled_chat_group".
                OooO_2.OooO0o().OooOOOO(new ChatGroupEvent("disabled_chat_group"));
            } else {
                OooO_2.OooO0o().OooOOOO(new ChatGroupEvent("enabled_chat_group"));
            }
        } else if (requestUrl.contains("api/v196.blockchain/bc_open_wallet.html")) { // 开通钱包
            showToast(getString(com.example.chaoyun.R.string.s_opened_successfully));
            // After the wallet is opened, the private key backup screen opens for the same
            // qianbao_id.
            startActivity(PrivateKeyBackupActivity.getIntent(_mActivity, qianbao_id));
        } else if (requestUrl.contains("api/red_envelope/get_single_red_envelope_state.html")) {//检查单个红包领取状态
            // All four state endpoints share one handler, so each of their responses must be a
            // SingleRedVo.
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html")) {//v196.检查TZ单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_single_red_envelope_state.html")) {// 检查购物币单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_single_red_envelope_state.html")) {// 检查零钱单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/common/get_server_time.html")) {// 获取服务器时间
            GetServerVo getServerVo = (GetServerVo) data;
            // One server-time response serves two flows, so timestampType must be set before the
            // request. A value of 1 completes the group notice. Any other value confirms a red
            // envelope chosen by getRedType(): 1 single, 2 TZ, 3 GWB, and anything else only shows
            // an error toast.
            if (timestampType == 1) {
                completeGroupNotice(getServerVo.timestamp);
            } else {
                switch (getRedType()) {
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
                        showToast(getString(com.example.chaoyun.R.string.s_hblxyw));
                        break;
                }
            }
        } else if (requestUrl.contains("api/red_envelope/confirm_single_red_envelope.html")) {// 确认单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            // The three confirm endpoints all update the same two message flags.
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html")) {//v196.确认TZ单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/confirm_single_red_envelope.html")) {// 确认购物币单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/im/get_sixin_msg_config.html")) {// 获取私信消息条数
            MsgStatusVo msgStatusVo = (MsgStatusVo) data;
            // The send permission is only updated when a tip is present. An is_send_msg of "0"
            // blocks sending and any other value allows it.
            if (!TextUtils.isEmpty(msgStatusVo.send_msg_count_tip)) {
                mChatLayout.getMessageListAdapter().addTipsTop(msgStatusVo.send_msg_count_tip);
                if (msgStatusVo.is_send_msg.equals("0")) {
                    inputLayout.setSiXinSendMsg(false);
                } else {
                    inputLayout.setSiXinSendMsg(true);
                }
            }
        } else if (requestUrl.contains("api/im/post_sixin_msg_statistics.html")) {// 上报私信消息条数
            MsgStatusVo msgStatusVo = (MsgStatusVo) data;
            if (msgStatusVo.is_send_msg.equals("0")) {
                inputLayout.setSiXinSendMsg(false);
            } else {
                inputLayout.setSiXinSendMsg(true);
            }
            // This runs after is_send_msg has been applied, so an empty tip removes the top tip
            // and re-enables sending even when is_send_msg was "0".
            if (TextUtils.isEmpty(msgStatusVo.send_msg_count_tip)) {
                mChatLayout.getMessageListAdapter().deleteTipsTop();
                inputLayout.setSiXinSendMsg(true);
            } else {
                mChatLayout.getMessageListAdapter().addTipsTop(msgStatusVo.send_msg_count_tip);

            }
        } else if (requestUrl.contains("api/live/get_live_status.html")) {// 获取直播状态
            LiveStatusVo liveStatusVo = (LiveStatusVo) data;
            mChatLayout.getMessageListAdapter().updateListStatus(liveMsgStatus, liveStatusVo.getElementMap(), thisPageMessageList);
            if (liveMsgStatus == 2) {
                // With liveMsgStatus 2, rid must be set and present as a key in elementMap, and
                // "1" there means the stream is live. The activity is reached by an action string
                // built from RecognitionState.APP_PACKAGE rather than by class.
                if (liveStatusVo.elementMap.get(rid.toString()).equals("1")) {//直播中
                    Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".LookLiveActivityV2.action.ENTER"));
                    intent.putExtra("live_id", live_id.toString());
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {//直播已结束
                    showToast(getString(R.string.s_live_finish));
                }
            }
            //清空数据
            live_id = null;
            // Both buffers are cleared after every live-status response, so each new request has
            // to fill them again.
            rid = null;
        } else if (requestUrl.contains("api/v227.im_group_message/complete_notice.html")) {//完成
            showToast("完成");
            // position must index the notice being completed in groupGgList. Both flags are set to
            // "0" and the whole notice object is written back as JSON under "group_noticce" before
            // the notice views are hidden.
            groupNoticeVoMMKV.groupGgList.get(position).isShow = "0";
            groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "0";
            String s = new Gson().toJson(groupNoticeVoMMKV);
            mmkv.encode("group_noticce", s);
            isShowChatLayoutTopGroupNotice(false, "");
            isShowInputLayoutGroupNotice(false, false);
        }

    }

    /**
     * 撤回群主的管理员
     *
     * @param msgID 消息id
     */
    public void withdrawGroupLeaderAdministrator(long msgID) {
        // The loading dialog is enabled before posting. group_id and msgID are signed together
        // into rand_str. showContentView has no branch for this URL, so a success changes nothing
        // on screen there.
        presenter.setNeedDialog(true);
        ((CommonPresenter) this.presenter).postData("api/v216.im/return_group_msg.html", new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", new SignBuilder().init().put("group_id", mChatInfo.getId()).put("msgid", msgID).sign()).build(), BaseVo.class);
    }

}

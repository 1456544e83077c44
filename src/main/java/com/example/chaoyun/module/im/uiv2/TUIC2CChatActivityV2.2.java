package com.example.chaoyun.module.im.uiv2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.GroupBgDataVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.vo.CurrencyVo;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import java.util.ArrayList;
import java.util.List;
import codec.ByteStringUtil;

public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ChatView.dianji {


    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;

    private ChatInfo mChatInfo;


    //群内朋友
    public static List<FriendVo> groupFriendVoList;

    /**
     * chatType 1 builds a one-to-one chat and 2 a group chat. Any other type, or a missing or
     * empty chatId, returns null. Audio, video and room default to enabled when the extras are
     * absent.
     */
    private com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo getChatInfo(Intent intent) {
        com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo chatInfo = null;
        int chatType = intent.getIntExtra("chatType", 0);
        if (chatType == 1) {
            chatInfo = new C2CChatInfo();
        } else if (chatType == 2) {
            chatInfo = new GroupChatInfo();
        } else {
            return chatInfo;
        }
        chatInfo.setType(chatType);
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));

        DraftInfo draftInfo = new DraftInfo();
        draftInfo.setDraftText(intent.getStringExtra("draftText"));
        draftInfo.setDraftTime(intent.getLongExtra("draftTime", 0L));
        chatInfo.setDraft(draftInfo);

        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
        chatInfo.setLocateMessage(ChatMessageBuilder.buildMessage((V2TIMMessage) intent.getSerializableExtra("locateMessage")));
        chatInfo.setAtInfoList((List) intent.getSerializableExtra("atInfoList"));
        chatInfo.setFaceUrl(intent.getStringExtra("faceUrl"));
        chatInfo.setEnableAudioCall(intent.getBooleanExtra("enableAudioCall", true));
        chatInfo.setEnableVideoCall(intent.getBooleanExtra("enableVideoCall", true));
        chatInfo.setEnableRoom(intent.getBooleanExtra("enableRoom", true));

        if (chatType == 2) {
            GroupChatInfo groupChatInfo = ((GroupChatInfo) chatInfo);
            groupChatInfo.setGroupName(intent.getStringExtra("groupName"));
            groupChatInfo.setGroupType(intent.getStringExtra("groupType"));
            groupChatInfo.setNotice(intent.getStringExtra("notice"));
            // The unread count is copied only for group chats, from the "getTotalUnreadCount"
            // extra.
            chatInfo.setUnreadCount(intent.getIntExtra("getTotalUnreadCount", 0));
        }
        if (TextUtils.isEmpty(chatInfo.getId())){
            return null;
        }
        return chatInfo;
    }

    /**
     * 自定义消息：发出的单个红包
     */
    private CustomVo getCustomRedSend(TUIMessageBean msg) {
        if (msg.getV2TIMMessage().getCustomElem() != null) {
            if (msg.getV2TIMMessage().getCustomElem().getData() != null) {
                String json = ByteStringUtil.bytesToString(msg.getV2TIMMessage().getCustomElem().getData());
                Gson gson = new Gson();
                CustomVo customVo = gson.fromJson(json, CustomVo.class);
                // Only the five single-envelope send methods qualify; open methods and group
                // envelopes return null. A malformed payload throws from fromJson here, since
                // nothing catches it in this method.
                if (customVo.method.equals("send_single_small_change_red_envelope")
                        ||customVo.method.equals("send_single_block_chain_red_envelope")
                        ||customVo.method.equals("send_single_block_chain_red_envelope_196")
                        ||customVo.method.equals("send_single_gouwubi_red_envelope")
                        ||customVo.method.equals("send_single_yptlq_red_envelope")
                ) {
                    return customVo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the parsed payload whatever its method is, so both send and open envelope messages
     * pass through.
     */
    private CustomVo getCustomRedSendAndOpen(TUIMessageBean msg) {
        if (msg.getV2TIMMessage().getCustomElem() != null) {
            if (msg.getV2TIMMessage().getCustomElem().getData() != null) {
                String json = ByteStringUtil.bytesToString(msg.getV2TIMMessage().getCustomElem().getData());
                Gson gson = new Gson();
                CustomVo customVo = gson.fromJson(json, CustomVo.class);
                return customVo;

            }
        }
        return null;
    }

    /**
     * Maps a custom payload to a type code: 136 for a group notice, 129 for the red-envelope and
     * transfer methods listed below, 2 for a payload containing "av_call", and -1 otherwise,
     * including when the message has no custom element or data.
     */
    static int getCustomType(V2TIMMessage v2TIMMessage) {
        String json = "";
        if (v2TIMMessage.getCustomElem() != null) {
            if (v2TIMMessage.getCustomElem().getData() != null) {
                CustomVo customVo = null;
                CurrencyVo currencyVo = null;
                // Both parses share one try block. If the first one throws, customVo stays null
                // and the av_call check runs on the raw text. If decoding throws, json stays ""
                // and the result is -1.
                try {
                    json = ByteStringUtil.bytesToString(v2TIMMessage.getCustomElem().getData());
                    currencyVo = new Gson().fromJson(json, CurrencyVo.class);
                    customVo = new Gson().fromJson(json, CustomVo.class);
                } catch (Exception e) {
                }
                // The group notice check comes before the switch, so a payload whose method is
                // send_group_notice returns 136 whichever model it also parses into.
                if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)) {
                    if (currencyVo.method.equals("send_group_notice")) {
                        return 136;
                    }
                }
                if (customVo != null && !TextUtils.isEmpty(customVo.method)) {
                    switch (customVo.method) {
                        case "send_group_block_chain_red_envelope"://群币链红包
                        case "send_group_block_chain_red_envelope_196"://群币链红包
                        case "send_group_gouwubi_red_envelope"://群购物币红包
                        case "send_group_small_change_red_envelope"://群零钱红包
                        case "send_group_yptlq_red_envelope"://群yptlq红包
                        case "send_single_small_change_red_envelope"://单个零钱红包
                        case "send_single_block_chain_red_envelope_196"://单个币链红包
                        case "send_single_gouwubi_red_envelope"://单个购物币红包
                        case "send_single_block_chain_red_envelope"://单个币链红包
                        case "send_single_yptlq_red_envelope"://单个yptlq红包
                        case "send_gouwubi_transfer_accounts": //购物币转账
                        case "confirm_gouwubi_transfer_accounts": //确认购物币 转账
                        case "return_gouwubi_transfer_accounts": //退回 购物币
                        case "send_jifen_transfer_accounts": //积分 转账
                        case "confirm_jifen_transfer_accounts": //确认积分 转账
                        case "return_jifen_transfer_accounts": //退回 积分
                        case "send_small_change_transfer_accounts": //零钱 转账
                        case "confirm_small_change_transfer_accounts": //确认零钱 转账
                        case "return_small_change_transfer_accounts": //退回 零钱
                        case "send_block_chain_transfer_accounts"://币链转账
                        case "confirm_block_chain_transfer_accounts"://确认 币链转账
                        case "return_block_chain_transfer_accounts": //退回 币链转账
                        case "send_block_chain_transfer_accounts_196"://币链转账
                        case "confirm_block_chain_transfer_accounts_196"://确认 币链转账
                        case "return_block_chain_transfer_accounts_196": //退回 币链转账
                        case "open_single_gouwubi_red_envelope"://打开单个购物币红包
                        case "open_single_small_change_red_envelope"://打开单个零钱红包
                        case "open_single_yptlq_red_envelope"://打开单个yptlq红包
                        case "open_single_block_chain_red_envelope"://打开单个币链红包
                        case "open_single_block_chain_red_envelope_196"://打开单个币链红包
                        case "open_group_block_chain_red_envelope"://打开群币链红包
                        case "open_group_block_chain_red_envelope_196"://打开群币链红包
                        case "open_group_yptlq_red_envelope"://打开群yptlq红包
                        case "open_group_small_change_red_envelope"://打开群零钱红包
                        case "open_group_gouwubi_red_envelope"://打开群购物币红包
                            return 129;
                    }
                } else {
                    // The av_call check runs only when no method could be read. A payload with an
                    // unlisted method returns -1 even if it contains "av_call".
                    if (json.contains("av_call"))
                        return 2;
                }
            }
        }
        return -1;
    }

    private MMKV mmkv;

    /**
     * 获取聊天背景
     */
    private void getGroupBg() {
        // Reads a JSON array of background entries stored in MMKV. The first entry whose group_id
        // equals the current chat id wins. An empty stored string leaves list null, so no
        // background is set at all.
        String this_sel_group_bg = mmkv.decodeString("this_sel_group_bg","");
        boolean isBgSuccess = false;
        List<GroupBgDataVo> list = null;
        if (!TextUtils.isEmpty(this_sel_group_bg)) {
            list = JSON.parseArray(this_sel_group_bg, GroupBgDataVo.class);
            for (int i = 0;i<list.size();i++){
                GroupBgDataVo vo = list.get(i);
                if (mChatInfo.getId().equals(vo.group_id)){
                    isBgSuccess = true;
                    // Type 1 uses the bundled mipmap_id with no URL. Any other type passes 0 and
                    // the remote group_bg_img_url.
                    if (vo.type == 1){
                        if (chatGroupFragment!=null){
                            chatGroupFragment.setBg(vo.mipmap_id,"");
                        }
                        if (chatFragment!=null){
                            chatFragment.setBg(vo.mipmap_id,"");
                        }
                    }else {
                        if (chatGroupFragment!=null){
                            chatGroupFragment.setBg(0,vo.group_bg_img_url);
                        }
                        if (chatFragment!=null){
                            chatFragment.setBg(0,vo.group_bg_img_url);
                        }
                    }
                    break;
                }
            }
        }
        if (!isBgSuccess){
            // The "-1" default applies only when it is the first element of the array; a "-1"
            // entry at any other position is never used as the fallback.
            if (list!=null&&list.size()!=0&&list.get(0).group_id.equals("-1")){
                GroupBgDataVo vo =list.get(0);
                if (vo.type == 1){
                    if (chatGroupFragment!=null) {
                        chatGroupFragment.setBg(vo.mipmap_id, "");
                    }
                    if (chatFragment!=null){
                        chatFragment.setBg(vo.mipmap_id,"");
                    }
                }else {
                    if (chatGroupFragment!=null) {
                        chatGroupFragment.setBg(0, vo.group_bg_img_url);
                    }
                    if (chatFragment!=null){
                        chatFragment.setBg(0,vo.group_bg_img_url);
                    }
                }
            }
        }
    }

    private boolean isJsGroup = false;

    private String groupMinId;
    private boolean isGroupLeaderAdministrator;

    /**
     * 获取群详情
     */
    private void getGroupDetails() {
        //群详情：
        List<String> groupList = new ArrayList<>();
        groupList.add(mChatInfo.getId());
        //开始查询
        WrapperApplication.initImIfNeeded();
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TimGroupInfoResults) {
                if (v2TimGroupInfoResults.size() != 0) {
                    V2TIMGroupInfoResult gi = v2TimGroupInfoResults.get(0);
                    V2TIMGroupInfo info = gi.getGroupInfo();
                    groupMinId = info.getOwner();
                    // Only the first result is used. The owner, and a member whose is_manager is
                    // 1, both get an empty input hint. Everyone else gets disable_txt. This
                    // assumes userDisableStateVo and its data were loaded before this callback
                    // runs.
                    if (groupMinId.equals(WrapperApplication.getUser().user_id)) {
                        isGroupLeaderAdministrator = true;
                        if (chatGroupFragment != null) {
                            chatGroupFragment.setInputText("");
                        }
                    }else {
                        if (userDisableStateVo.data.is_manager!=1){
                            //普通群成员：显示禁言提示
                            if (chatGroupFragment != null) {
                                chatGroupFragment.setInputText(userDisableStateVo.data.disable_txt);
                                getAdapter().delJoinGroup(true);
                            }
                        }else {
                            //群管理员
                            isGroupLeaderAdministrator = true;
                            if (chatGroupFragment != null) {
                                chatGroupFragment.setInputText("");
                            }
                        }
                    }
                    showGroupNotice();
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 分页获取所有群成员
     *
     * @param index 拉取起点，首次为 0
     */
    private void getGroupFriendList(long index) {
        WrapperApplication.initImIfNeeded();
        // Each page result holds the next sequence to fetch. The method calls itself with that
        // value until it is 0, then writes the title with the total count. For a chat named "Team"
        // with 25 members, the title is "Team(25)".
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 0, index, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                for (int i = 0; i < list.size(); i++) {
                    final V2TIMGroupMemberFullInfo item = list.get(i);
                    FriendVo vo = new FriendVo();
                    vo.identifier = item.getUserID();
                    // A friend remark, when present, replaces the member's own nickname, and the
                    // head letter is taken from whichever name was chosen.
                    vo.nickName = TextUtils.isEmpty(item.getFriendRemark()) ? item.getNickName() : item.getFriendRemark();
                    vo.faceUrl = item.getFaceUrl();
                    vo.role = item.getRole();
                    vo.JoinTime = item.getJoinTime();
                    vo.headLetter = HeadLetterUtil.getHeadLetter(vo.nickName);
                    vo.headLetterStr = String.valueOf(vo.headLetter);

                    // groupFriendVoList is static and must already be non-null. Pages only append
                    // to it, so restarting from 0 without clearing it counts members twice.
                    groupFriendVoList.add(vo);
                }
                //不为0 就说明还没拉取完 需要继续拉取
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                }else {
                    if (chatGroupFragment!=null){
                        chatGroupFragment.setTitle(String.format("%1$s(%2$s)",mChatInfo.getChatName(),groupFriendVoList.size()), ITitleBarLayout.Position.MIDDLE);
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                // Only error code 10010 sets isJsGroup; other errors leave it unchanged and stop
                // paging.
                if (i == 10010) {
                    isJsGroup = true;
                }
            }
        });

    }



    /**
     * Stores the extras under "chatInfo" and "type".
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int chatType) {
        Intent intent = new Intent(context, TUIC2CChatActivityV2.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("type", chatType);
        return intent;
    }

    public String sid;

    private void getLQRed(String sid) {
        // State queries turn the loading dialog off, so these checks run without a dialog.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * 单个购物币红包状态
     */
    private void getGWBRed(String sid) {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * 单个币链红包状态
     */
    private void getTZRed(String sid) {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * The open calls read the sid field, not a parameter, so sid must be assigned before any of
     * them runs. They leave the loading dialog setting as the last call left it.
     */
    final void getOpenRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }

    final void getTZOpenRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }

    final void getTZOpenRedEnvelope196() {
        ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }

    final void getGWBOpenRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }


    final void getOpenGroupRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }

    final void getGWBOpenGroupRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().add("sid", sid).build(), BaseVo.class);
    }


    ////////——————————————————————————红包————————————————————————————/////////////


    private List<String> YYSBList = new ArrayList<>();
    private List<TUIMessageBean> list = new ArrayList<>();


    private CustomVo customVo;

    //获取红包状态
    private TUIMessageBean msg;
    private int indexRedStatusPosition = -1;

    /**
     * indexRedStatusPosition starts at -1 and is increased before the read, so the first call
     * reads list[0]. Each later call moves on to the next message.
     */
    private void getRedStatus() {
        if (list.size()==0){
            return;
        }
        customVo = null;
        indexRedStatusPosition += 1;
        msg = list.get(indexRedStatusPosition);
        customVo = getCustomRedSendAndOpen(msg);
        // An unknown method maps to 0 and only shows a toast; no state request is sent for that
        // message.
        switch (getRedType()) {
            case 1:
                getLQRed(customVo.sid);
                break;
            case 2:
                getTZRed(customVo.sid);
                break;
            case 3:
                getGWBRed(customVo.sid);
                break;
            case 4:
                getYPTLQRed(customVo.sid);
                break;
            default:
                showToast(getString(R.string.s_hblxyw));
                break;

        }
    }

    /**
     * Send and open methods of the same currency share one code. Code 2 covers both the plain and
     * the _196 block-chain methods, so both query the v196 state endpoint.
     */
    private int getRedType() {

        switch (customVo.method) {
            case "send_single_small_change_red_envelope":
            case "open_single_small_change_red_envelope":
                return 1;
            case "send_single_block_chain_red_envelope":
            case "send_single_block_chain_red_envelope_196":
            case "open_single_block_chain_red_envelope":
            case "open_single_block_chain_red_envelope_196":
                return 2;
            case "open_single_gouwubi_red_envelope":
            case "send_single_gouwubi_red_envelope":
                return 3;
            case "send_single_yptlq_red_envelope":
            case "open_single_yptlq_red_envelope":
                return 4;
        }
        return 0;
    }


    private int liveMsgStatus;

    /**
     * 获取直播状态
     *
     * @param merchant_group_chat_id im群id
     */
    private void getRid(String live_user_id, String merchant_group_chat_id) {
        // Nothing is sent unless both ids are non-empty. The dialog is switched on only when
        // liveMsgStatus is 2; otherwise it keeps whatever setting was last used.
        if (!TextUtils.isEmpty(live_user_id) && !TextUtils.isEmpty(merchant_group_chat_id)) {
            if (liveMsgStatus == 2) {
                presenter.setNeedDialog(true);
            }
            ((CommonPresenter) presenter).postData("api/live/get_live_status.html", new HeaderParams().getParams(), new ParamsBuilder().add("live_id", live_user_id).add("rid", merchant_group_chat_id).build(), LiveStatusVo.class);
        }

    }

    // 拼接 YYSBList 中的全部文本
    private String getText() {
        // An empty YYSBList yields "".
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        for (int i = 0; i < YYSBList.size(); i++) {
            buffer.append(YYSBList.get(i));
        }
        return buffer.toString();
    }

    private void getTimesTamp() {
        // Sends no body parameters, only the header parameters.
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }


    public UserDisableStateVo userDisableStateVo;
}

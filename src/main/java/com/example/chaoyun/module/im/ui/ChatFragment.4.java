package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.groupnotice.GroupNoticeDetailsActivity;
import com.example.chaoyun.module.im.vo.ChatRedVo;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.MsgListVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.im.vo.YJHSBVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.google.gson.Gson;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback,
    InputLayout.ChatInput,
    MessageListAdapter.HandleDDataSource,
    SendMessageSuccessImi,
    MessageListAdapter.CurrentPageMessageListInterface {

    private List<MessageInfo> mDataSource;
    private InputLayout inputLayout;
    private int addNewMsgType;
    //添加自定义类型消息
    private MessageInfo msg;
    private CustomVo customVo;//自定义类型消息data
    private boolean isOnTouch2;//长按说话
    private WrapperDialog authoritysDialog;
    private MMKV mmkv;
    private int position;
    private ImCustomEvent imCustomEvent;
    private String nid;
    private int timestampType;
    private String groupNoticeId;
    private boolean YJHSB;
    private GroupNoticeVo groupNoticeVoMMKV;
    private UserInfoVo memberVo;
    ChatLayout mChatLayout;

    private void getUserDisableState() {
        // This only runs for chats of type 2, whose id is sent as group_id. The loading dialog is
        // turned off because this is a background query.
        if (mChatInfo.getType() == 2) {
            if (presenter != null) {
                ((CommonPresenter) presenter).setNeedDialog(false);
                ((CommonPresenter) presenter).postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("group_id", mChatInfo.getId()).put("user_id", WrapperApplication.getUserInfo().user_id).build(), UserDisableStateVo.class);
            }
        }
    }

    private void getWhetherRealName(){
        // When the system requires verification, memberVo is loaded once and then reused. A user
        // whose auth_status is not 1 goes to authStatus() instead of jumpType().
        if (WrapperApplication.getSystemConfig().system_auth_must == 1) {//系统是否开启会员认证
            if (memberVo == null){
                memberVo = WrapperApplication.getUserInfo();
            }
            if (memberVo.auth_status == 1){//已实名
                jumpType();
            }else {
                authStatus();
            }
        }else {
            jumpType();
        }
    }

    public int jump_type;
    public String sid;
    public String qianbao_id;

    private void jumpType() {

        // jump_type picks the action. 0 and 1 open dialogs. 6 reads imCustomEvent, so that field
        // must be non-null. The other known values post the current sid to one endpoint each. Any
        // unlisted value does nothing.
        switch (jump_type) {
            case 0:
                showRedEnvelopeDialog();
                break;
            case 1:
                showThroughRedEnvelopeDialog();
                break;
            case 2:
                //单个红包详情
                ((CommonPresenter) presenter).postData("api/red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 3:
                //群红包领取
                ((CommonPresenter) presenter).postData("api/red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 4:
                //区块链单个红包详情
                ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 5:
                //区块链群红包领取
                ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 6:
                //转账领取详情跳转
                startActivity(TransferDetailsActivity.getIntent(_mActivity, imCustomEvent.type, imCustomEvent.sid,
                        imCustomEvent.qianbao_id, imCustomEvent.isOneself, mChatInfo.getChatName()));
                break;
            case 7:
                //购物币单个领取
                ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 8:
                //购物币群领取
                ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 12:
                //ypt群红包领取
                ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 9:
                //区块链单个领取（v196）
                ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 10:
                //区块链群领取（v196）
                ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

            case 11:
                //ypt单个红包详情
                ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            default:
                break;
        }
    }

    private void getYPTLQRed(String qsid) {
        // This uses the qsid argument rather than the sid field, with no loading dialog.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", qsid).build(), SingleRedVo.class);
    }

    private void onInputMoreActionClick(int actionId, String id, int type) {
        //type为1时发起单聊通话，否则发起群通话
        if (type == 1) {
            ProfileManager.getInstance().getUserInfoByUserId(id, new ProfileManager.GetUserInfoCallback() {
                @Override
                public void onSuccess(UserModel data) {
                    List<UserModel> userModelList = new ArrayList<>();
                    userModelList.add(data);
                    startC2CCall(actionId, userModelList);
                }

                @Override
                public void onFailed(int code, String msg) {
                    new StringBuilder().append("onInputMoreActionClick error ").append(msg).append(" actionId : ")
                            .append(actionId);
                }
            });
        } else {
            startGroupCall(actionId, id);
        }
    }

    //开启红包
    private void openChatRed() {
        // A loading dialog is shown while the request runs.
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/chat_red_package/open_chat_red.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", new SignBuilder().begin()
                        .put("action", "open_chat_red").sign().build()).build(), ChatRedVo.class);

    }

    ChatInfo mChatInfo;

    private void openWallet() {
        // A loading dialog is shown while the wallet request runs.
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }

    private void showChatRed(ChatRedVo vo) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_chat_red;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_chat_red_je, vo.money);
                helper.setText(R.id.tv_chat_red_dw, vo.unit);
                helper.setText(R.id.tv_chat_red_type, vo.bh_name);
                helper.setText(R.id.tv_chat_red_dit, vo.brief);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.iv_chat_red_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_chat_red_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Tapping outside does not dismiss the dialog, so the close icon is the only way
                // out.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();

    }

    @BindView(R.id.chat_layout)
    ChatLayout chatLayout;

     /**
      * This returns true for a null activity and for one that is finishing or already destroyed.
      */
     public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void isShowChatLayoutTopGroupNotice(boolean isShow, String content) {
        chatLayout.setGroupNotice(isShow, content, new ChatLayout.GroupNoticeOnClick() {
            @Override
            public void onClick() {
                //标记为已读并保存，然后进入公告详情
                groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                String noticeJson = new Gson().toJson(groupNoticeVoMMKV);
                mmkv.encode("group_noticce", noticeJson);
                startActivity(GroupNoticeDetailsActivity.getIntent(_mActivity, nid, groupNoticeId));
                // This switches the input-area notice into its shown, read state.
                isShowInputLayoutGroupNotice(true, true);
            }
        });
    }

    private void isShowInputLayoutGroupNotice(boolean isShow, boolean isRead) {
        inputLayout.groupNotice(isShow, isRead, new InputLayoutUI.InputLayoutUiGroupNoticeOnClick() {
            @Override
            public void onClickDetails() {
                //标记为已读并保存，然后进入公告详情
                groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                String noticeJson = new Gson().toJson(groupNoticeVoMMKV);
                mmkv.encode("group_noticce", noticeJson);
                startActivity(GroupNoticeDetailsActivity.getIntent(_mActivity, nid, groupNoticeId));
                isShowInputLayoutGroupNotice(true, true);
            }

            @Override
            public void onClickOk() {
                // The type is set before the call, so getTimesTamp sees 1.
                timestampType = 1;
                getTimesTamp();
            }
        });
    }

    final void getYPTLqHb(){
        ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/open_single_red_envelope.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getYPTLQGroupRedEnvelope() {
        ((CommonPresenter)presenter).postData("api/ypt_money_red_envelope/open_group_red_envelope.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void resultReportActivity(List<MessageInfo> msgList) {
        // A null or empty selection shows a toast and sets no result.
        if (msgList == null || msgList.size() == 0) {
            showToast(getString(R.string.s_select_chat_content));
            return;
        }

        List<MsgListVo> voList = new ArrayList<>();
        for (int i = 0; i < msgList.size(); i++) {
            MessageInfo info = msgList.get(i);
            MsgListVo msgVo = new MsgListVo();
            msgVo.user_id = info.getFromUser();
            // Message types map as 2 → 1 (text), 32 → 2 (image) and 64 → 3 (video). Any other type
            // is still added, carrying only user_id and the default msg_type.
            switch (info.getMsgType()) {
                case 2:
                    msgVo.msg_type = 1;
                    msgVo.content = (String) info.getExtra();
                    break;
                case 32:
                    msgVo.msg_type = 2;
                    List<V2TIMImageElem.V2TIMImage> image = info.getTimMessage().getImageElem().getImageList();
                    //选取原图
                    for (int j = 0; j < image.size(); j++) {
                        V2TIMImageElem.V2TIMImage timImage = image.get(j);
                        if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            msgVo.content = timImage.getUrl();
                            break;
                        }

                    }
                    break;
                case 64:
                    msgVo.msg_type = 3;
                    V2TIMVideoElem videoElem = info.getTimMessage().getVideoElem();
                    videoElem.getVideoUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String s1) {
                            msgVo.content = s1;
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    break;
            }
            voList.add(msgVo);
        }

        String msgStr = new Gson().toJson(voList);
        Intent intent = new Intent();
        intent.putExtra("msg_list", msgStr);
        // Every message adds one entry, so this count equals the size of the serialized list.
        intent.putExtra("msg_list_number", msgList.size());
        // The caller must check for result code 1122 to read msg_list. The activity finishes right
        // after.
        _mActivity.setResult(1122, intent);
        getActivity().finish();

    }

    private QCloudOneSentenceRecognizerListener sent() {
        return new QCloudOneSentenceRecognizerListener() {
            @Override
            public void didStartRecord() {
                //开启录音
                YJHSB = true;
            }

            @Override
            public void didStopRecord() {
                //结束录音
                YJHSB = false;
            }

            @Override
            public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception e) {
                // A failed recognition only shows the not-recognized state if nothing has been
                // recognized yet. Earlier results stay in YYSBList.
                if (e != null) {
                    // 识别错误
                    if(YYSBList.size()==0){
                        weiShiBieDao(true);
                    }
                } else {
                    YJHSBVo yjhsbVo = new Gson().fromJson(result, YJHSBVo.class);
                    if (yjhsbVo != null && yjhsbVo.response != null) {
                        new StringBuilder().append("一句话识别recognizeResult=").append(yjhsbVo.response.result);
                        if (!TextUtils.isEmpty(yjhsbVo.response.result)) {
                            // Results accumulate across callbacks, and the list is never cleared
                            // in this class.
                            YYSBList.add(yjhsbVo.response.result);
                            weiShiBieDao(false);
                        }else {
                            if (YYSBList.size() == 0) {
                                weiShiBieDao(true);
                            }
                        }
                        // The text box is only refreshed while the long-press flag is set and the
                        // view is bound.
                        if (tv_shibie != null && isOnTouch2) {
                            tv_shibie.setText(getText());
                        }
                    }
                }
            }
        };
    }

    private List<String> YYSBList=new ArrayList<>();

    @BindView(R.id.tv_shibie)
    EditText tv_shibie;

    private void setSingleRed(SingleRedVo vo) {
        // This is a chained assignment: show_confirm takes vo.show_confirm, and is_confirm then
        // takes the same value.
        customVo.is_confirm = customVo.show_confirm = vo.show_confirm;
        customVo.is_white = vo.is_white;
        // For types 7 and 8 the message to update is found by sid in the adapter's list, and only
        // the first match is rewritten. Every other type rewrites msg directly, so msg must be
        // non-null there. customVo.sid must be non-null here, because equals is called on it.
        if (addNewMsgType == 7 || addNewMsgType == 8) {
            List<MessageInfo> mInfoList = mChatLayout.getMessageListAdapter().mDataSource;
            if (mInfoList != null && mInfoList.size() != 0) {
                for (int i = 0; i < mInfoList.size(); i++) {//循环遍历消息找到是这个红包的
                    MessageInfo info = mInfoList.get(i);
                    CustomVo customVo1 = getCustomRedSend(info);
                    if (customVo != null && customVo1 != null) {
                        if (customVo.sid.equals(customVo1.sid)) {
                            customVo1.is_confirm = customVo1.show_confirm = vo.show_confirm;
                            customVo1.is_white = vo.is_white;
                            String data = new Gson().toJson(customVo1);
                            // getBytes() without a charset uses the platform default, which is
                            // UTF-8 on Android. Whatever decodes this data must use the same
                            // charset.
                            info.getTimMessage().getCustomElem().setData(data.getBytes());
                            break;
                        }
                    }
                }
            }
        } else {//其他红包
            String data = new Gson().toJson(customVo);
            msg.getTimMessage().getCustomElem().setData(data.getBytes());
        }
        // This runs after either branch, so it always sees the updated custom data.
        getRedStatus();
    }

    private boolean isshowauthoritys = true;

    private void showAuthoritysDialog(String param1,String param2) {
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                // The title is the app name followed by param1. The body is the prefix string,
                // then param2, then "。".
                helper.setText(R.id.tv_authority_title, ChatFragment.this.getString(R.string.app_name)+param1);
                helper.setText(R.id.tv_authority_src, ChatFragment.this.getString(R.string.s_xiafanyunxu)+param2+"。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The dialog fills the screen and is anchored to the top.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        //延迟显示权限说明弹窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isshowauthoritys){
                    if(authoritysDialog!=null){
                        authoritysDialog.show();
                    }

                }
            }
        },240*2);
    }
}

package com.example.chaoyun.module.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.kainuokongjian.kainuokongjian.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import java.util.List;

import dimens.DensityUtils;

/**
 * 聊天界面
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi,
        PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource,
        SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    ChatLayout mChatLayout;
    ChatInfo mChatInfo;

    /**
     * Static, so one dialog is shared by every instance of this fragment. It is built only on the
     * first call to showPermissionDialog; later calls only replace its message. Its button
     * listeners therefore keep the context and requestCode from that first call.
     */
    private static AlertDialog mPermissionDialog;

    /**
     * Defaults to true. Only request code 18 in showPermissionDialog switches it off.
     */
    private boolean inputLayoutPermiss = true;

    private MMKV mmkv;

    /**
     * 删除消息弹框.
     *
     */
    private void showDeleteMessage(final List<MessageInfo> messageInfo) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_delete_message;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_del_msg_cancel:
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_delete_msg:
                                // Deletes first, then leaves the current screen, then closes the
                                // dialog. Touching outside closes the dialog without deleting.
                                mChatLayout.getChatManager().deleteMessage(messageInfo);
                                onBackPressedSupport();
                                dismiss();
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_delete_msg, com.example.chaoyun.R.id.tv_del_msg_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 展示群公告
     */
    private void showGroupNotice() {

        // mmkv must already be assigned before this runs. With nothing stored, the empty string
        // makes Gson return null, and the block below is skipped.
        String mgroupNoticcev1 = mmkv.decodeString("group_noticce", "");
        groupNoticeVoMMKV = new Gson().fromJson(mgroupNoticcev1, GroupNoticeVo.class);
        new StringBuilder().append("群公告1=" + mmkv.decodeString("group_noticce"));
        // The list is walked to the end without breaking. When several entries match, nid,
        // groupNoticeId and position keep the values of the last matching entry.
        if (groupNoticeVoMMKV != null && groupNoticeVoMMKV.groupGgList.size() != 0) {
            for (int i = 0; i < groupNoticeVoMMKV.groupGgList.size(); i++) {
                grgoupGd = groupNoticeVoMMKV.groupGgList.get(i);
                // 只处理当前群且自己不是群主的公告
                if (grgoupGd.thisGroupId.equals(mChatLayout.getChatInfo().getId()) &&
                        !WrapperApplication.getUserInfo().user_id.equals(grgoupGd.groupOwnerId)) {
                    // Set for every matching entry, even when isShow is not "1".
                    position = i;
                    if (grgoupGd.isShow.equals("1")) {
                        nid = grgoupGd.nid;
                        groupNoticeId = grgoupGd.groupId;
                        String thisMsg = "";
                        // A msg_type other than 1, 2 or 3 leaves thisMsg empty, but the notice bar
                        // is still shown with that empty text.
                        switch (grgoupGd.msg_type) {
                            case 1:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + grgoupGd.msg_text;
                                break;
                            case 2:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + getString(com.example.chaoyun.R.string.s_picture);
                                break;
                            case 3:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + getString(com.example.chaoyun.R.string.s_group_gonggao_video);
                                break;
                        }
                        isShowChatLayoutTopGroupNotice(true, thisMsg);
                        // The second flag is true only when isShowOk is exactly "1". Null or any
                        // other value gives false.
                        isShowInputLayoutGroupNotice(true, grgoupGd.isShowOk.equals("1"));
                    }
                }
            }
        }
    }

    private void showJDRedDialog() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_title, getString(com.example.chaoyun.R.string.s_ok_jd));
                viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_content, getString(com.example.chaoyun.R.string.s_ok_jd_df));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_cancel:
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_determine:
                                // getTimesTamp runs before dismiss, and only from the confirm
                                // button. Touching outside does not close this dialog.
                                getTimesTamp();
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_cancel, com.example.chaoyun.R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 红包类型弹框
     */
    private void showRedEnvelopeDialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {

                return getViewLayoutStyle(com.example.chaoyun.R.layout.dialog_red_envelope, com.example.chaoyun.R.layout.dialog_red_envelope_template_one);
            }

            @Override
            public void help(ViewHelper viewHelper) {
                // Reads redEnvelopeVo.config and its four sub-configs with no null check, so
                // redEnvelopeVo must be loaded before this dialog opens.
                viewHelper.setText(com.example.chaoyun.R.id.tv_through_red_envelopes, getString(R.string.s_through_red_envelopes, WrapperApplication.getAppConfig().tz_name));
                // Each option is visible only when its config has open_hongbao == 1. An empty
                // gwb_name falls back to the default label.
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_gwb_hb, redEnvelopeVo.config.gwb_config.open_hongbao == 1);
                viewHelper.setText(com.example.chaoyun.R.id.tv_gwb_hb, !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + getString(com.example.chaoyun.R.string.s_red_bao) : getString(R.string.s_gwb_hb));
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_red_bao, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_ypt_red_envelopes, redEnvelopeVo.config.yptlq_config.open_hongbao == 1);
                viewHelper.setText(com.example.chaoyun.R.id.tv_ypt_red_envelopes, getString(R.string.s_through_red_envelopes, redEnvelopeVo.config.yptlq_config.hb_name));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option passes a fixed type to the next screen: tv_red_bao 0,
                        // tv_through_red_envelopes 1, tv_gwb_hb 2, tv_ypt_red_envelopes 3. Private
                        // chats open SingleChatRedEnvelopeActivity. All other chats open
                        // GroupRedEnvelopeActivity, which also gets the member count.
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_gwb_hb:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 2));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 2));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_red_bao:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 0));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 0));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_through_red_envelopes:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 1));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 1));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_ypt_red_envelopes:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 3));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 3));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_gwb_hb, com.example.chaoyun.R.id.tv_red_bao, com.example.chaoyun.R.id.tv_through_red_envelopes, com.example.chaoyun.R.id.tv_ypt_red_envelopes, com.example.chaoyun.R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touching outside does not close the dialog. It closes only after an option is
                // picked or cancel is pressed.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread.
     */
    private void showOpenTzDialog(String message) {
        // 延迟 200ms 弹出领取失败提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new WrapperDialog(_mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return com.example.chaoyun.R.layout.dialog_prompt_v5;
                    }

                    @Override
                    public void help(ViewHelper viewHelper) {
                        viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_title, "领取失败");
                        viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_content, message);
                        viewHelper.setText(com.example.chaoyun.R.id.tv_cancel, "下次再说");
                        viewHelper.setText(com.example.chaoyun.R.id.tv_determine, "立即开通");
                        viewHelper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case com.example.chaoyun.R.id.tv_determine:
                                        // Assigned here before the permission request. Request
                                        // code 40 matches the case 40 message in
                                        // showPermissionDialog.
                                        mmkv = WrapperApplication.getMmkv();
                                        PermissionUtils.requestPermissions(getContext().getPackageManager(), 40,
                                                ChatFragment.this, AppConstants2.REQUEST_PERMISSIONS);
                                        break;
                                    case com.example.chaoyun.R.id.tv_cancel:
                                        break;
                                }
                                dismiss();
                            }
                        }, com.example.chaoyun.R.id.tv_cancel, com.example.chaoyun.R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        // Neither an outside touch nor the back key closes this prompt, so only
                        // the two buttons can close it. Both of them dismiss it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    }
                }.show();
            }
        }, 200);
    }

    /**
     * Must be set before showRedEnvelopeDialog runs, because that dialog reads its config without
     * checking for null.
     */
    private RedEnvelopeVo redEnvelopeVo;

    private void showNoSendMsg(final List<MessageInfo> messageInfo, final int type) {
        // Passes this fragment so the dialog can call back into it, along with the messages and
        // the type it was given.
        new NoSendMsgDialog(ChatFragment.this, getActivity(), messageInfo, type).show();

    }

    private void showOpenPhone(String phoneNumber) {
        new OpenPhoneDialog(ChatFragment.this, getActivity(), phoneNumber).show();
    }

    private void showOpenRedEnvelopeDialog(RedEnvelopeDetailVo vo, int hbType) {
        new OpenRedEnvelopeDialog(ChatFragment.this, getActivity(), vo, hbType).show();
    }

    private void showGroupOpenRedEnvelopeDialog(GroupRedEnvelopeDetailsVo vo, int hbType) {
        new GroupOpenRedEnvelopeDialog(ChatFragment.this, getActivity(), vo, hbType).show();
    }


    /*开红包弹框 V2*/
    private void showOpenRedEnvelopeV2Dialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_open_red_envelope_v2;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.iv_close:
                                dismiss();
                                break;
                            // Opens the details screen but leaves this dialog open, so the user
                            // comes back to it.
                            case com.example.chaoyun.R.id.ll_collection_details:
                                startActivity(RedEnvelopeGetDetailsActivityV2.getIntent(getActivity()));
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_open_red, com.example.chaoyun.R.id.ll_collection_details, com.example.chaoyun.R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // Fixed size scaled from design values 610 by 1090. Touching outside closes it.
                setDialogParams(dialog, DensityUtils.scaleWidth(610), DensityUtils.scaleHeight(1090), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 显示申请权限提示窗
     */
    private void showPermissionDialog(Context context, final int requestCode) {
        // Request codes other than 40, 36, 34, 32 and 18 leave the message empty, and the dialog
        // is still shown.
        String msg = "";
        switch (requestCode) {
            case 40:
                msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_kaxcqx);
                break;
            case 36:
                // Gives the same text as plain concatenation of the three strings, in the same
                // order.
                msg = String.format("%1$s%2$s%3$s", getString(com.example.chaoyun.R.string.s_this_app_setting),
                        getString(com.example.chaoyun.R.string.app_name), getString(com.example.chaoyun.R.string.s_chdztsfshy));
                break;
            case 34:
                msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_kaxccuqx);
                break;
            case 32:
                // S_V2 is API level 32, so devices on that level or newer get a different wording
                // than older ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_shooting_audioss);
                } else {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_shooting_audio);
                }
                break;
            case 18:
                // 提示期间暂时禁用输入栏权限，关闭弹框后恢复
                inputLayoutPermiss = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_microphone_permissionsss);
                } else {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_microphone_permission);
                }
                break;
        }
        // Reuses the shared dialog. Only the message changes here, so the listeners still check
        // the requestCode they were first built with.
        if (mPermissionDialog != null) {
            mPermissionDialog.setMessage(msg);
        } else {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(getString(com.example.chaoyun.R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            if (18 == requestCode) {
                                inputLayoutPermiss = true;
                            }
                        }
                    })
                    .setNegativeButton(getString(com.example.chaoyun.R.string.s_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            if (18 == requestCode) {
                                inputLayoutPermiss = true;
                            }
                        }
                    }).create();
        }
        // Skipped once the host activity is destroyed or finishing. The shared dialog has still
        // had its message replaced at this point.
        if (isDestroy(getActivity()) || getActivity().isFinishing()) {
            return;
        }
        mPermissionDialog.show();
    }

    /**
     * Written by showGroupNotice from the last matching notice entry. Until that runs they stay
     * null or 0.
     */
    private String nid;
    private String groupNoticeId;
    private int position;
    private GroupNoticeVo.GrgoupGd grgoupGd;
    private GroupNoticeVo groupNoticeVoMMKV;

}

package com.example.chaoyun.module.im.uiv2;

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
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import java.util.ArrayList;
import java.util.List;

import constant.NamingConstant;

import util.DensityUtils;

/**
 * Chat screen that shows the group notice banner, the permission prompts and the red-envelope
 * dialogs. It also serves as the PermissionUtils.PermissionCallback and ChatView.dianji for its
 * views.
 */
public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback,ChatView.dianji{
    /**
     * Index in groupGgList of the last entry matching this chat whose owner is not the current
     * user. It stays unchanged when nothing matches.
     */
    private int position;
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;
    private boolean inputLayoutPermiss = true;//当按住说话时是否有录音权限
    private MMKV mmkv;
    private GroupNoticeVo groupNoticeVoMMKV;
    private String nid;
    private GroupNoticeVo.GrgoupGd grgoupGd;
    private String groupNoticeId;
    /**
     * Static, so one dialog is shared by every instance of this activity. It is built on first
     * use, and later calls only replace its message.
     */
    private static AlertDialog mPermissionDialog;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;
    private List<TUIMessageBean> list = new ArrayList<>();


    /**
     * Builds a full-screen, top-aligned dialog whose title is the app name followed by title, and
     * whose body ends with huquxiq and a full stop. It is shown 480 ms later, and only if
     * isshowauthoritys is still true then. Clearing the flag within that window suppresses it.
     */
    private void showAuthoritysDialog(String title, String huquxiq) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {//找到弹窗布局
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {//展示窗体内部
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + huquxiq + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {//设置弹窗宽高、位置
                dialog.setCanceledOnTouchOutside(false);
                // -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT values.
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay expires, not when the task is posted. A dialog
                // built here may therefore never appear.
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480L);
    }

    /**
     * Reads the cached notice list from MMKV under "group_noticce", with empty as the default.
     * Gson returns null for empty input, so a missing key skips the whole method.
     */
    private void showGroupNotice() {
        String group_noticce = mmkv.decodeString("group_noticce", "");
        groupNoticeVoMMKV = new Gson().fromJson(group_noticce, GroupNoticeVo.class);
        new StringBuilder().append("群公告1=").append(mmkv.decodeString("group_noticce"));
        if (groupNoticeVoMMKV != null && groupNoticeVoMMKV.groupGgList.size() != 0) {
            for (int i = 0; i < groupNoticeVoMMKV.groupGgList.size(); i++) {
                grgoupGd = groupNoticeVoMMKV.groupGgList.get(i);
                // Only entries for this chat count, and the group owner never sees their own
                // notice. The loop does not stop at the first match, so with several matches the
                // last one decides position, nid and groupNoticeId.
                if (grgoupGd.thisGroupId.equals(mChatInfoV2.getId()) && !WrapperApplication.getInstance().user_id.equals(grgoupGd.groupOwnerId)) {
                    position = i;
                    // isShow and isShowOk are compared as the string "1", not as numbers.
                    if (grgoupGd.isShow.equals("1")) {
                        nid = grgoupGd.nid;
                        groupNoticeId = grgoupGd.groupId;
                        int msg_type = grgoupGd.msg_type;
                        String qungg =getString(R.string.s_qungg);
                        String str = "";
                        // 1 shows the notice text, 2 a picture label and 3 a video label. Any
                        // other type leaves str empty, but the banner is still shown.
                        switch (msg_type) {
                            case 1:
                                str = "【"+qungg+"】"+ grgoupGd.msg_text;
                                break;
                            case 2:
                                str="【"+qungg+"】"+getString(R.string.s_picture);
                                break;
                            case 3:
                                str="【"+qungg+"】"+getString(R.string.s_group_gonggao_video);
                                break;
                        }
                        isShowChatLayoutTopGroupNotice(true,str);
                        // The second flag follows isShowOk, independently of msg_type.
                        isShowInputLayoutGroupNotice(true, grgoupGd.isShowOk.equals("1"));

                    }
                }
            }
        }
    }



    private void showGroupOpenRedEnvelopeDialog(GroupRedEnvelopeDetailsVo bean, int timestamp) {
        new GroupOpenRedEnvelopeDialog(this, mActivity, bean, timestamp).show();
    }

    /**
     * Confirmation dialog. Confirm calls getTimesTamp() and then dismisses; cancel only dismisses.
     * Outside taps are ignored.
     */
    private void showJDRedDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_ok_jd));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_ok_jd_df));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_determine) {
                            getTimesTamp();
                            dismiss();
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The width is 620 dp converted to pixels, and the height wraps its content.
                setDialogParams(dialog, DensityUtils.dpToPx(620), -2, Gravity.CENTER);
            }
        }.show();
    }

    private void showNoSendMsg(List<TUIMessageBean> bean, int timestamp) {
        new NoSendMsgDialog(this, mActivity, bean, timestamp).show();
    }

    private void showOpenRedEnvelopeDialog(RedEnvelopeDetailVo bean, int timestamp) {
        new OpenRedEnvelopeDialog(this, mActivity, bean, timestamp).show();
    }

    // type 为权限请求码
    private void showPermissionDialog(Context context, int type) {

        // Any code not listed below leaves the message empty, and the dialog is still shown.
        String message = "";
        switch (type) {
            case 34:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxccuqx);
                break;
            case 32:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio);
                // From API 32 (S_V2) on, the alternative wording is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audioss);
                }
                break;
            case 40:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                break;
            case 18:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_microphone_permission);
                // Code 18 marks the microphone as unavailable for push-to-talk until the user
                // picks either button, which both set it back to true.
                inputLayoutPermiss = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_microphone_permissionsss);
                }
                break;
            case 36:
                message =String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting),getString(R.string.app_name),getString(R.string.s_chdztsfshy));
                break;
        }
        // Reuse keeps a single dialog on screen. Only the text is refreshed here; the listeners
        // below stay as they were when it was built.
        if (mPermissionDialog != null) {
            mPermissionDialog.setMessage(message);
        } else {

            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before the settings screen opens, so it is not
                            // left over this activity on return.
                            mPermissionDialog.cancel();
                            // 跳转到应用设置界面
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            if (18 == type) {
                                inputLayoutPermiss = true;
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            if (18 == type) {
                                inputLayoutPermiss = true;
                            }
                        }
                    }).create();
        }
        // Showing a dialog on a finishing activity would fail with a window token error, so it is
        // skipped.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Bottom sheet listing the red-envelope kinds. Each row is visible only when its config has
     * open_hongbao == 1.
     */
    private void showRedEnvelopeDialog() {
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return getViewLayoutStyle(com.kainuokongjian.kainuokongjian.R.layout.dialog_red_envelope_v2, com.kainuokongjian.kainuokongjian.R.layout.dialog_red_envelope_template_one_v2);
            }

            @Override
            public void help(ViewHelper helper) {
                RedEnvelopeVo redEnvelopeVo = TuiConversationApplications.getRedEnvelope();
                helper.setText(R.id.tv_through_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, TuiConversationApplications.getConfigsVoBean().tz_name));
                helper.setVisible(R.id.tv_gwb_hb, redEnvelopeVo.config.gwb_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_red_bao, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                // Uses the configured gwb_name plus the red-envelope suffix, and falls back to the
                // fixed label when the name is empty.
                helper.setText(R.id.tv_gwb_hb, !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name+getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb_hb));
                helper.setVisible(R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_ypt_red_envelopes, redEnvelopeVo.config.yptlq_config.open_hongbao == 1);
                helper.setText(R.id.tv_ypt_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, redEnvelopeVo.config.yptlq_config.hb_name));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Every row opens the single-chat or the group red-envelope screen through
                        // an implicit action built from NamingConstant.APP_PACKAGE. The "type"
                        // extra tells the kinds apart: 2 for this row, 0 for tv_red_bao, 1 for
                        // tv_through_red_envelopes and 3 for tv_ypt_red_envelopes. A chat info
                        // that is neither C2C nor group opens nothing.
                        if (id == R.id.tv_gwb_hb) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 2);
                                // NEW_TASK is set on each of these intents.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                // The group screen also receives groupFriendNumber, always 0 from
                                // this dialog.
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_red_bao) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_through_red_envelopes) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_ypt_red_envelopes) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", NamingConstant.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (id == R.id.tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_gwb_hb, R.id.tv_red_bao, R.id.tv_through_red_envelopes, R.id.tv_ypt_red_envelopes, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Full width, content height, anchored to the bottom. Outside taps do not close
                // it.
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

}

/*
 * Bottom-sheet chooser for publishing news, video, live, a note, or a social circle post or video.
 * Most buttons only post a request through the presenter, and showContentView routes each response
 * by its URL: it opens a release screen, sends the next request in a chain, or shows a prompt.
 * onError maps refusal codes to PromptDialog2 types. Fields written before a request and read when
 * its response arrives (type, isOne, releasePengyouqunType, userInfoVo) carry state between these
 * steps. When the config enables exactly one option, initView clicks that option itself and hides
 * the panel.
 */
package com.example.chaoyun.module.home.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperDialogFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.LiveAuthVo;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.live.LiveActivity;
import com.example.chaoyun.module.live.ui.AnchorAgreementActivity;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.RealShowDataActivity;
import com.example.chaoyun.module.me.ui.social.ui.ReleaseSocialCircleActivity;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.note.ui.ReleaseNoteActivity;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.ReleasedVideoActivity;
import com.example.chaoyun.videoplayer.vo.VideoConfigVo;
import com.tencent.mmkv.MMKV;

import permission.PermissionRequester;

import events.PermissionRefreshEvent;

import network.ApiError;

import density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

public class SelLiveOrVideoDialogV2 extends WrapperDialogFragment<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(R.id.tv_release_consulting)
    TextView tvReleaseConsulting;
    @BindView(R.id.tv_release_video)
    TextView tvReleaseVideo;
    @BindView(R.id.tv_release_live)
    TextView tv_release_live;
    /**
     * Global config snapshot taken in initView; the video config handler changes it in place and
     * writes it back.
     */
    ConfigsVo configsVo;
    /**
     * Read by the get_user_info response handler to choose a branch; the live button sets it to 2
     * before requesting user info.
     */
    private int type;
    /**
     * Values for the "type_Status" argument, applied after the config-based visibility so they
     * override it: TYPE_NEWS_AND_VIDEO hides live, and TYPE_NEWS_LIVE hides news and video and
     * forces live visible.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEWS_AND_VIDEO = 1;
    public static final int TYPE_NEWS_LIVE = 2;

    /**
     * No note config is stored, so initView finds null and hides the note button.
     */
    public static SelLiveOrVideoDialogV2 newInstance(int type_Status) {
        Bundle args = new Bundle();
        args.putInt("type_Status", type_Status);
        SelLiveOrVideoDialogV2 fragment = new SelLiveOrVideoDialogV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The note config travels as a Serializable under "getNoteConfigVo", and initView reads it
     * back to decide whether the note button shows.
     */
    public static SelLiveOrVideoDialogV2 newInstance(int type_Status, GetNoteConfigVo getNoteConfigVo) {
        Bundle args = new Bundle();
        args.putInt("type_Status", type_Status);
        args.putSerializable("getNoteConfigVo", getNoteConfigVo);
        SelLiveOrVideoDialogV2 fragment = new SelLiveOrVideoDialogV2();
        fragment.setArguments(args);
        return fragment;

    }


    @BindView(R.id.tv_release_note)
    TextView tv_release_note;
    @BindView(R.id.ll_sel_live_or_video)
    LinearLayout llSelLiveOrVideo;
    @BindView(R.id.tv_issued_by_jide)
    TextView tv_issued_by_jide;

    @BindView(R.id.tv_released_video_jide)
    TextView tv_released_video_jide;
    /**
     * Set when initView auto-clicks the only enabled option. It hides the panel, clears the window
     * dim, and turns off the loading dialog for the user info and video config requests. In the
     * certification prompt, cancel also dismisses getDialog() when it is set.
     */
    private boolean isOne;
    private int type_Status;
    private GetNoteConfigVo getNoteConfigVo;
    private UserInfoVo userInfoVo;
    private VideoConfigVo videoConfigVo;

    /**
     * Only cancel and note act at once; every other button starts a request, and its response or
     * error in showContentView/onError decides what happens next.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_release_consulting, R.id.tv_release_video, R.id.tv_release_live, R.id.tv_release_note, R.id.tv_issued_by_jide, R.id.tv_released_video_jide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_release_consulting: //发布资讯
                // Either way the news config is requested; a response with open_submit 0 or an
                // error code becomes a PromptDialog2, and otherwise the release screen opens.
                if (configsVo.adver_status == 1) {
                    getNewsConfig();
                } else {
                    getNewsConfig();
                }
                break;
            case R.id.tv_release_video: //发布视频

                checkVip();
                break;
            case R.id.tv_release_live: //发布直播
                // Marks the live flow so the user info response takes the live branch. !isOne
                // skips the loading dialog when this click was simulated in initView.
                type = 2;
                getUserInfo(!isOne);
                break;
            case R.id.tv_issued_by_jide: //发布到社交圈
                // Remembered until the day-limit response arrives, where showReleaseType turns 0
                // into mode 1 and 1 into mode 2.
                releasePengyouqunType = 0;
                getDisableSocialCircleState();

                break;
            case R.id.tv_released_video_jide: //发布视频到社交圈
                releasePengyouqunType = 1;
                getDisableSocialCircleState();
                break;
            case R.id.tv_release_note: //发布笔记
                // The note button shows only for a non-null config with bj_submit_state 1, and the
                // auto-click at initView has the same requirement, so this intent gets that
                // config.
                startActivity(ReleaseNoteActivity.getIntent(getActivity(), getNoteConfigVo));
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取VIP会员权限
     */
    private void checkVip() {
        // Sends flg 4; a result of 1 continues to the video config, and any other result opens the
        // VIP dialog.
        presenter.postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams(), new ParamsBuilder().put("flg", 4).build(), CheckVipPermissionVo.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_sel_live_or_video;
    }

    private MMKV mmkv;

    @Override
    public void initView(Bundle arg0) {
        // Null when the fragment came from the single-argument newInstance.
        getNoteConfigVo = (GetNoteConfigVo) getArguments().getSerializable("getNoteConfigVo");
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        type_Status = getArguments().getInt("type_Status", TYPE_ALL);
        // A flag of 0 hides a button, and any other value shows it.
        tvReleaseConsulting.setVisibility(configsVo.open_submit_news == 0 ? View.GONE : View.VISIBLE);
        tvReleaseVideo.setVisibility(configsVo.open_submit_video == 0 ? View.GONE : View.VISIBLE);
        // If these conditions fail, the live button keeps whatever visibility the layout gives it.
        if (configsVo.is_saas != 1 && (configsVo.open_live == 1 || configsVo.open_jy_live == 1)) {
            tv_release_live.setVisibility(View.VISIBLE);
        }


        tv_release_note.setVisibility(getNoteConfigVo == null || getNoteConfigVo.bj_submit_state != 1 ? View.GONE : View.VISIBLE);

        // Each of the four checks matches exactly one enabled option; the first requires
        // open_submit_news 1 and the rest require 0, so at most one fires. performClick runs
        // onViewClicked at once, so that option's request is sent while initView is still running.
        // For example, news 0, video 0, open_live 1, open_jy_live 0 and no note config auto-clicks
        // live. These checks use the raw config, before the type_Status overrides below.
        if (configsVo.open_submit_news == 1 && configsVo.open_submit_video == 0
                && configsVo.open_live == 0 && configsVo.open_jy_live == 0
                && getNoteConfigVo == null) {
            isOne = true;
            tvReleaseConsulting.performClick();
        }
        if (configsVo.open_submit_news == 0 && configsVo.open_submit_video == 1
                && configsVo.open_live == 0 && configsVo.open_jy_live == 0
                && getNoteConfigVo == null) {
            isOne = true;
            tvReleaseVideo.performClick();
        } else if (configsVo.open_submit_news == 0 && configsVo.open_submit_video == 0
                && (configsVo.open_live == 1 || configsVo.open_jy_live == 1)
                && getNoteConfigVo == null) {
            isOne = true;
            tv_release_live.performClick();
        } else if (configsVo.open_submit_news == 0 && configsVo.open_submit_video == 0
                && configsVo.open_live == 0 && configsVo.open_jy_live == 0
                && getNoteConfigVo != null && getNoteConfigVo.bj_submit_state == 1) {
            isOne = true;
            tv_release_note.performClick();
        }

        // With an auto-click in progress, the panel is hidden and only the flow it started stays
        // visible.
        llSelLiveOrVideo.setVisibility(isOne ? View.GONE : View.VISIBLE);
        // The overrides come after the auto-click logic, so they change only visibility and cannot
        // undo a request already sent.
        if (type_Status == TYPE_NEWS_AND_VIDEO) {
            tv_release_live.setVisibility(View.GONE);
        }
        if (type_Status == TYPE_NEWS_LIVE) {
            tvReleaseConsulting.setVisibility(View.GONE);
            tvReleaseVideo.setVisibility(View.GONE);
            tv_release_live.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData(Bundle arg0) {
    }

    /**
     * get Info
     */
    private void getUserInfo(boolean show) {
        // show controls whether the presenter shows its loading dialog for this request.
        presenter.setNeedDialog(show);
        presenter.postData("api/user/get_user_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), UserInfoVo.class);
    }


    /**
     * 获取资讯配置
     */
    private void getNewsConfig() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v181.news/get_submit_news_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NewsConfigVo.class);
    }


    /**
     * 获取视频配置
     */
    private void getVideoData(boolean show) {
        presenter.setNeedDialog(show);
        // Posted with null body params; the response syncs open_submit_video and either opens the
        // video release screen or shows a toast.
        presenter.postData("api/v181.video/get_post_config.html", new HeaderParams().getParams(), null, VideoConfigVo.class);
    }

    private DisableVo disableVo;

    /**
     * 获取社交圈是否被禁用
     */
    private void getDisableSocialCircleState() {
        // A disable_state of 1 in the response shows the disable dialog; any other value moves on
        // to the daily limit check.
        presenter.postData("api/social_circle/get_disable_social_circle_state.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), DisableVo.class);
    }

    /**
     * The social circle name fills both placeholders of s_sjqjy. Back and outside touches are both
     * blocked, so only tv_i_know closes the dialog.
     */
    private void showAppDisableDialog() {
        new WrapperDialog(getActivity()) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_app_disable;
            }

            @Override
            public void help(ViewHelper helper) {
                String socialCircleName = WrapperApplication.getUserInfo().social_circle_name;
                TextView tv_title = helper.getView(R.id.tv_disable_title);
                tv_title.setText(String.format(getString(R.string.s_sjqjy), socialCircleName, socialCircleName));
                tv_title.setTextColor(getActivity().getColor(R.color.textMain));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_i_know:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_i_know);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 获取每日限制发送
     */

    private void getDayLimit() {
        // Posted with null params; is_submit 0 shows the server's tip, and otherwise
        // video_compression goes to showReleaseType.
        presenter.postData("api/v182.social_circle/get_user_day_max_limit.html", new HeaderParams().getParams(), null, DayMaxLimitVo.class);
    }

    /**
     * Sizes the fragment's window as a full-width sheet at the bottom; when isOne is set the
     * background dim is turned off, since the panel is hidden.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (isOne) {
            window.setDimAmount(0.0F);
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Reuses the dialog_pwd_error layout: tv_forget_passwords becomes cancel and tv_retry becomes
     * go-to-certification. Retry routes on the stored auth_status: 0 opens RealActivity, 1 opens
     * RealShowDataActivity, 2 and 3 open RealActivity for request code 21 with no transition, and
     * 4 shows a toast. Any status closes the dialogs afterwards.
     */
    final void showRealAuthentication(String content) {
        new WrapperDialog(getContext()) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, content);
                helper.setText(R.id.tv_forget_passwords, getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, getString(com.easyder.wrapper.R.string.s_go_to_certification));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords: //取消
                                if (isOne) {
                                    getDialog().dismiss();
                                }
                                dismiss();
                                break;
                            case R.id.tv_retry:
                                int authState = WrapperApplication.getUserInfo().auth_status;
                                switch (authState) {
                                    case 0:
                                        startActivity(RealActivity.getIntent(SelLiveOrVideoDialogV2.this.getContext(), authState));
                                        break;
                                    case 1:
                                        startActivity(RealShowDataActivity.getIntent(SelLiveOrVideoDialogV2.this.getContext()));
                                        break;
                                    case 2:
                                    case 3:
                                        startActivityForResult(RealActivity.getIntent(SelLiveOrVideoDialogV2.this.getContext(), authState), 21);
                                        getActivity().overridePendingTransition(0, 0);
                                        break;
                                    case 4:
                                        SelLiveOrVideoDialogV2.this.showToast(SelLiveOrVideoDialogV2.this.getContext(), getString(R.string.s_verification_progress));
                                        break;
                                }

                                getDialog().dismiss();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(290), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 获取开启直播授权
     */
    private void getOpenLiveAuth() {
        // A state of 1 in the response starts the camera and audio permission request with code
        // 32; any other value shows the no-permission dialog.
        presenter.postData("api/v197.live/get_user_open_live_authority.html", new HeaderParams().getParams(), new ParamsBuilder().build(), LiveAuthVo.class);
    }

    /**
     * Routes by URL substring, so order matters: the check for "api/user/get_user_info" would also
     * match "api/user/get_user_info.html". Keeping the ".html" check first sends that response to
     * the UserInfoVo branch.
     */
    @Override
    public void showContentView(String allUrl, BaseVo bean) {
        if (allUrl.contains("api/v181.video/get_post_config.html")) {
            videoConfigVo = (VideoConfigVo) bean;
            // Keeps the global config in line with the server. For example, a cached 1 with a
            // server 0 stores 0, shows the toast and closes the sheet.
            if (configsVo.open_submit_video != videoConfigVo.open_submit_video) {
                configsVo.open_submit_video = videoConfigVo.open_submit_video;
                WrapperApplication.setConfigs(configsVo);
            }
            if (videoConfigVo.open_submit_video == 0) {
                showToast(getContext(), getString(R.string.s_no_send_videos));
            } else {
                startActivity(ReleasedVideoActivity.getIntent(getContext(), videoConfigVo));
            }
            // The sheet closes whether the release screen opened or the toast was shown.
            dismiss();
        } else if (allUrl.contains("api/user/get_user_info.html")) {
            userInfoVo = (UserInfoVo) bean;
            // Stored globally first, so the auth_status read back below and in
            // showRealAuthentication comes from this response.
            WrapperApplication.setUserInfo(userInfoVo);
            if (type == 1) {
                if (userInfoVo.auth_status == 1) {
                    dismiss();
                } else {
                    int authState = WrapperApplication.getUserInfo().auth_status;
                    if (authState == 0) {
                        startActivityForResult(RealActivity.getIntent(getContext(), authState), 21);
                        dismiss();
                    } else if (authState == 4) {
                        showToast(getActivity(), getString(R.string.s_verification_progress));
                        dismiss();
                    } else {
                        showRealAuthentication(String.format("%1$s%2$s", getString(R.string.s_can_they_become), WrapperApplication.getConfigs().adver_name));
                    }
                }
            } else if (type == 2) {
                // A verified user (auth_status 1) goes on to the live authority check. Otherwise 0
                // opens certification for request code 21, 4 shows a toast, and any other status
                // opens the certification prompt while this sheet stays open.
                if (userInfoVo.auth_status == 1) {
                    getOpenLiveAuth();
                } else {
                    int authState = WrapperApplication.getUserInfo().auth_status;
                    if (authState == 0) {
                        startActivityForResult(RealActivity.getIntent(getContext(), authState), 21);
                        dismiss();
                    } else if (authState == 4) {
                        showToast(getActivity(), getString(R.string.s_verification_progress));
                        dismiss();
                    } else {
                        showRealAuthentication(getString(R.string.s_broadcast_performed));
                    }
                }
            }
        } else if (allUrl.contains("api/v181.news/get_submit_news_config.html")) {
            NewsConfigVo newsConfigVo = (NewsConfigVo) bean;
            // Disabled news shows a type-4 prompt (no cancel button) and leaves the sheet open;
            // otherwise the release screen opens and the sheet closes.
            if (newsConfigVo.open_submit == 0) {
                showAcDialog(4, getString(R.string.s_information_disabled));
            } else {
                startActivity(ReleaseConsultingActivity.getIntent(getActivity(), newsConfigVo));
                dismiss();
            }
        } else if (allUrl.contains("api/user/get_user_info")) {
            UserInfoIdVo userInfoIdVo = (UserInfoIdVo) bean;
            UserInfoVo userInfo = WrapperApplication.getUserInfo();
            userInfo.auth_status = userInfoIdVo.auth_status;
            WrapperApplication.setUserInfo(userInfo);
        } else if (allUrl.contains("api/v197.live/get_user_open_live_authority.html")) {
            LiveAuthVo liveAuthVo = (LiveAuthVo) bean;
            // The permission outcome returns through havePermission or applyPermission with the
            // same code, 32.
            if (liveAuthVo.state == 1) {
                PermissionUtils.requestVideoWith(getActivity().getPackageManager(), 32, this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            } else {
                showVideoStateDialog();
                dismiss();
            }
        } else if (allUrl.contains("api/social_circle/get_disable_social_circle_state.html")) {
            disableVo = (DisableVo) bean;
            // A disabled circle stops here; otherwise the daily limit is checked before any
            // release screen opens.
            if (disableVo.disable_state == 1) {
                showAppDisableDialog();
            } else {
                getDayLimit();
            }
        } else if (allUrl.contains("api/v182.social_circle/get_user_day_max_limit.html")) {
            DayMaxLimitVo dayMaxLimitVo = (DayMaxLimitVo) bean;
            if (dayMaxLimitVo.is_submit == 0) {
                showToast(getActivity(), dayMaxLimitVo.tip);
            } else {
                showReleaseType(dayMaxLimitVo.video_compression);
            }
        } else if (allUrl.contains("api/v216.user_vip/check_vip_permission.html")) {
            CheckVipPermissionVo vipPermissionVo = (CheckVipPermissionVo) bean;
            // A result of 1 passes the VIP check and fetches the video config, with !isOne
            // deciding the loading dialog; any other result offers the VIP named in the response.
            if (vipPermissionVo.result == 1) {
                if (configsVo.adver_status == 1) {
                    getVideoData(!isOne);
                } else {
                    getVideoData(!isOne);
                }
            } else {
                showVipDialog(vipPermissionVo.vip_name);
            }

        }
    }

    /**
     * tv_forget_passwords and view_failure are hidden, leaving only the confirm button, which
     * dismisses; touching outside also closes it.
     */
    private void showVideoStateDialog() {
        new WrapperDialog(getContext()) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_no_permission));
                helper.setText(R.id.tv_prompt_name, getString(R.string.s_broadcast));
                helper.setGone(R.id.tv_forget_passwords);
                helper.setGone(R.id.view_failure);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Kept as a field so onCloseEvent can dismiss the explanation dialog after the system
     * permission flow refreshes.
     */
    private WrapperDialog authoritysDialog;

    /**
     * Builds a full-screen dialog at the top naming the module and its use, and shows it 480 ms
     * later only if isshowauthoritys is still true. If a PermissionRefreshEvent arrives within
     * those 480 ms, it never appears.
     */
    private void showAuthoritysDialog(String moduleName, String moduleUse) {

        authoritysDialog = new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + moduleName);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + moduleUse + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };

        // The no-argument Handler posts to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);


    }


    /**
     * 控制权限弹窗消失
     */
    @Subscribe
    public void onCloseEvent(PermissionRefreshEvent event) {
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
    }

    private int releasePengyouqunType = 0;

    /**
     * The argument is video_compression from the day-limit response; releasePengyouqunType 0 opens
     * the release screen in mode 1 and any other value in mode 2.
     */
    private void showReleaseType(String urlOrsCantet) {
        if (releasePengyouqunType == 0) {
            startActivity(ReleaseSocialCircleActivity.getIntent(getActivity(), urlOrsCantet, 1, true));
        } else {
            startActivity(ReleaseSocialCircleActivity.getIntent(getActivity(), urlOrsCantet, 2, true));
        }
        dismiss();
    }

    /**
     * Only code 32, the live permission, is handled. userInfoVo comes from the earlier user info
     * response in the live flow. Without live_agreement the anchor agreement opens first.
     * Otherwise the two live flags pick the screen: both set opens LiveTypeActivity and each one
     * alone opens its own activity. With neither set nothing opens, but the sheet still closes.
     */
    @Override
    public void havePermission(int code) {
        if (code == 32) {
            if (userInfoVo.live_agreement == 0) {
                startActivity(AnchorAgreementActivity.getIntent(getContext()));
            } else {
                if (configsVo.open_live == 1 && configsVo.open_jy_live == 1) {
                    startActivity(LiveTypeActivity.getIntent(getContext()));
                } else if (configsVo.open_live == 1 && configsVo.open_jy_live == 0) {
                    startActivity(LiveActivity.getIntent(getContext()));
                } else if (configsVo.open_live == 0 && configsVo.open_jy_live == 1) {
                    startActivity(EducationLiveActivity.getIntent(getContext()));
                }
            }
            dismiss();

        }
    }


    /**
     * Starts true and is set true again before each request; onCloseEvent clears it to cancel the
     * delayed explanation dialog.
     */
    private boolean isshowauthoritys = true;

    /**
     * With app_verify 0, permissions are requested at once and the explanation dialog is queued.
     * Otherwise a stored "CAMERA_STR" flag delays another request until more than
     * AppConstants2.CAMERA_PERMISSION_INTERVAL has passed since "CAMERA_STR_TIME", measured in
     * currentTimeMillis milliseconds; a missing time reads as 0, so the difference is large and
     * the request proceeds. This method only reads those keys.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            //如果没有权限，申请权限
            PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
        } else {
            if (mmkv.decodeBool("CAMERA_STR", false)) {
                long currentTime = System.currentTimeMillis();
                long saveTime = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                long intervalTime = currentTime - saveTime;
                if (intervalTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
                } else {
                    String str = getString(R.string.s_camera_permissions);
                    showToast(getContext(), str);
                }
            } else {
                new PermissionRequester();
                //如果没有权限，申请权限
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
            }

        }
    }

    /**
     * The code becomes the PromptDialog2 type, which sets its buttons; this fragment is passed in
     * for string lookups.
     */
    private void showAcDialog(int code, String desc) {
        PromptDialog2 promptDialog2 = new PromptDialog2(SelLiveOrVideoDialogV2.this,
                getActivity(), code, desc);
        promptDialog2.show();
    }

    /**
     * The base handling runs first, and only errors with a URL are routed. For news and video,
     * 31002 maps to type 1, 31004 to 2 and 31003 to 3. 31001 maps to 4 for news and 5 for video.
     * Other codes get only the base handling.
     */
    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (!TextUtils.isEmpty(error.getUrl())) {
            if (error.getUrl().contains("api/v181.news/get_submit_news_config.html")) {
                //发布资讯
                int code = error.getCode();
                switch (code) {
                    case 31002:
                        showAcDialog(1,
                                String.format("%1$s%2$s%3$s", getString(R.string.s_release_informations)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_after_can_publish)));
                        break;
                    case 31004:
                        showAcDialog(2
                                , String.format("%1$s%2$s%3$s", getString(R.string.s_the_current)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_please_renew)));
                        break;
                    case 31003:
                        showAcDialog(3
                                , String.format("%1$s%2$s%3$s", getString(R.string.s_the_current)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_disabled_administrator)));
                        break;
                    case 31001:
                        showAcDialog(4, getString(R.string.s_information_disabled));
                        break;
                }
            } else if (error.getUrl().contains("api/v181.video/get_post_config.html")) {
                //发布视频
                int code = error.getCode();
                switch (code) {
                    case 31002:
                        showAcDialog(1,
                                String.format("%1$s%2$s%3$s", getString(R.string.s_fabu_shiping_need)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_after_can_publish)));
                        break;
                    case 31004:
                        showAcDialog(2
                                , String.format("%1$s%2$s%3$s", getString(R.string.s_the_current)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_please_renew)));
                        break;
                    case 31003:
                        showAcDialog(3
                                , String.format("%1$s%2$s%3$s", getString(R.string.s_the_current)
                                        , WrapperApplication.getConfigs().adver_name, getString(R.string.s_disabled_administrator)));
                        break;
                    case 31001:
                        showAcDialog(5, getString(R.string.s_no_send_videos));
                        break;
                }
            }
        }
    }

    /**
     * Shown through the child fragment manager, so it belongs to this fragment, with no title and
     * the bottom dialog style.
     */
    private void showVipDialog(String vipName) {
        DialogFragment vipOpenDialog = VipOpenDialog.newInstance(vipName);
        vipOpenDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        vipOpenDialog.show(getChildFragmentManager(), "SelLiveOrVideoDialogV2");
    }
}

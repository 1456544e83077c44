/*
 * Shows a creator's profile page: the header (avatar, name, ID, level, like/fan/follow counts), a
 * follow toggle, and one of two tab fragments below. Every anchor_info response replaces
 * anchorInfo and redraws the header. It also selects a tab, which rebuilds the fragments. Requests
 * go through the presenter, and every response comes back to showContentView, which dispatches on
 * the request URL. On the user's own profile, the avatar can be changed by a chain of calls. A
 * permission check opens the picker, then obtainMediaResult, then the image upload, then the
 * account update, then the header edit. Each step is started by the previous step's response.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.me.vo.CompleteOrderTipVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.UploadImageVo;
import com.example.chaoyun.util.FileUtils;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;
import com.example.chaoyun.videoplayer.vo.LikeStatusVo;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import me.winds.widget.autolayout.BaseTextView;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import event.FocusEvent;
import event.SyVideoOperateEvent;
import event.UserInfoEditEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnchorHomeActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    /**
     * A type of 1, the value of this constant, makes setAnchorInfo open the second tab (ll_ta_cc)
     * instead of the first.
     */
    public static final int TYPE_TASK_BUY = 1;
    @BindView(R.id.iv_head_sy)
    SelectableRoundedImageView ivHeadSy;
    @BindView(R.id.iv_iv_leve_anchor)
    ImageView iv_iv_leve_anchor;
    @BindView(R.id.tv_leve_anchor)
    TextView tv_leve_anchor;
    @BindView(R.id.rl_leve_anchor)
    RelativeLayout rl_leve_anchor;
    @BindView(R.id.tv_anchor_name_c)
    TextView tvAnchorNameC;
    @BindView(R.id.tv_anchor_id)
    TextView tvAnchorId;
    @BindView(R.id.tv_won_praise_anchor)
    TextView tvWonPraiseAnchor;
    @BindView(R.id.tv_focus_onss)
    TextView tvFocusOnss;
    @BindView(R.id.tv_anchor_fans)
    TextView tvAnchorFans;
    @BindView(R.id.tv_ta_zp)
    TextView tvTaZp;
    @BindView(R.id.iv_ta_zp)
    ImageView ivTaZp;
    @BindView(R.id.ll_ta_zp)
    LinearLayout ll_ta_zp;
    @BindView(R.id.tv_ta_cc)
    TextView tvTaCc;
    @BindView(R.id.iv_ta_cc)
    ImageView ivTaCc;
    @BindView(R.id.ll_ta_cc)
    LinearLayout ll_ta_cc;
    @BindView(R.id.rl_ac_top)
    RelativeLayout rlAcTop;
    @BindView(R.id.ll_freeze)
    LinearLayout ll_freeze;
    @BindView(R.id.tv_dongjie)
    TextView tv_dongjie;
    @BindView(R.id.ll_anchor_shop_works)
    LinearLayout ll_anchor_shop_works;
    @BindView(R.id.ll_fensi)
    LinearLayout ll_fensi;
    @BindView(R.id.tv_anchor_center_title)
    TextView tv_anchor_center_title;
    //对方主页时显示
    @BindView(R.id.tv_add_book)
    BaseTextView tvAddBook;
    @BindView(R.id.tv_focused)
    TextView tv_focused;
    @BindView(R.id.ll_np_user_img)
    LinearLayout ll_np_user_img;
    @BindView(R.id.iv_up_name)
    ImageView iv_up_name;
    @BindView(R.id.tv_complete_order_tip)
    TextView tv_complete_order_tip;

    /**
     * Every factory puts this extra, and initView and several handlers call equals on it, so a
     * null value would throw there.
     */
    private String creator_id;
    private String condition;
    /**
     * Local file of the chosen avatar. uploadImage reads it first, and updateHead() reads it again
     * later in the upload chain, so it must not change in between.
     */
    private String path;
    /**
     * Stays -1 when the intent was not built by getIntentV2; any other value also requests the
     * order tip in loadData.
     */
    private int type;

    private AnchorInfoVo anchorInfo;
    private AnchorShowcaseFragment anchorShowcaseFragment;
    private AnchorWorksFragment anchorWorksFragment;
    private AnchorLikeOrCollectFragment likeFragment, collectFragment;
    /**
     * Kept from the upImg response until the plat_user_change response, which loads its show_url
     * into the avatar view.
     */
    private UploadImageVo uploadImageVo;
    private WrapperDialog authoritysDialog;
    /**
     * The dialog's buttons cancel whatever this field holds when they are pressed.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Set by each request and cleared by its permission result.
     */
    private boolean isshowauthoritys = true;
    private boolean isMeFragment;
    private MMKV mmkv;


    /**
     * Only this factory sets isMeFragment. When it is true, initView hides the level row.
     */
    public static Intent getIntent(Context context, String creator_id, boolean isMeFragment) {
        Intent intent = new Intent(context, AnchorHomeActivity.class);
        intent.putExtra("creator_id", creator_id);
        intent.putExtra("isMeFragment", isMeFragment);
        return intent;
    }


    /**
     * The other two extras are left unset, so type reads -1 and condition reads null.
     */
    public static Intent getIntent(Context context, String creator_id) {
        Intent intent = new Intent(context, AnchorHomeActivity.class);
        intent.putExtra("creator_id", creator_id);
        return intent;
    }

    /**
     * condition is passed on to the works and showcase fragments in switchView.
     */
    public static Intent getIntentV2(Context context, String creator_id, String condition, int type) {
        Intent intent = new Intent(context, AnchorHomeActivity.class);
        intent.putExtra("creator_id", creator_id);
        intent.putExtra("condition", condition);
        intent.putExtra("type", type);
        return intent;
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_anchor_center;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        isMeFragment = getIntent().getBooleanExtra("isMeFragment", false);
        creator_id = getIntent().getStringExtra("creator_id");
        condition = getIntent().getStringExtra("condition");
        // -1 is the marker for no type.
        type = getIntent().getIntExtra("type", -1);
        mmkv = WrapperApplication.getMmkv();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init(); //初始化

        // Own profile: the title and tab labels use own-profile strings, the follow buttons are
        // hidden, and the avatar and name edit controls are shown.
        if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
            tv_anchor_center_title.setText(getString(R.string.s_grzy));
            tvTaZp.setText(getString(R.string.s_likes));
            tvTaCc.setText(getString(R.string.s_focus_on));
            tv_dongjie.setText(getString(R.string.s_ybdj));
            tvAddBook.setVisibility(View.GONE);
            tv_focused.setVisibility(View.GONE);
            ll_np_user_img.setVisibility(View.VISIBLE);
            iv_up_name.setVisibility(View.VISIBLE);
        }
        if (isMeFragment) {
            rl_leve_anchor.setVisibility(View.GONE);
        }

    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
        // The order tip is only requested when a type was passed, as getIntentV2 does.
        if (type != -1) {
            getCompleteOrderTip();
        }
    }


    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Only the first selected item is used. An empty or null result leaves path unchanged and
        // uploads nothing.
        if (result == null || result.size() == 0) {
            return;
        }
        LocalMedia localMedia = result.get(0);
        path = localMedia.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = localMedia.getCutPath();
        }
        // With no compressed or cropped file, the real path is used. Its extension is replaced,
        // e.g. photo.heic becomes photo.jpg, and the upload only runs if the file rename
        // succeeded.
        if (TextUtils.isEmpty(path)) {
            String src = localMedia.getCompressPath();
            if (TextUtils.isEmpty(src)) {
                src = localMedia.getRealPath();
            }
            File file = new File(src);
            String newFilePath = src.substring(0, src.lastIndexOf('.') + 1) + "jpg";
            boolean renamed = FileUtils.renameFile(src, newFilePath);
            if (renamed) {
                path = src.substring(0, src.lastIndexOf('.') + 1) + "jpg";
                uploadImage();
            }
        } else {
            uploadImage();
        }
    }

    /**
     * Last step of the avatar chain, run after the plat_user_change response. It sends the local
     * file at path as a multipart field along with the header params; the response is handled
     * under edit_header_image.
     */
    private void updateHead() {
        presenter.postData("api/user/edit_header_image.html", new HeaderParams().getParams(), new ParamsBuilder().asMultipart()
                .put("header_image", new File(path))
                .build(), BaseVo.class);
    }

    /**
     * Second step of the avatar chain. It sends the uploaded image URL from the upImg response;
     * the response triggers updateHead().
     */
    private void updateHead(String imgUrl) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("headimgurl", imgUrl);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=plat_user_change", null, paramsBuilder.build(), BaseVo.class);
    }

    /**
     * status "1" follows and "0" unfollows. The response updates is_attention and then reloads the
     * profile.
     */
    private void focus(String attention_user, String status) {
        if (TextUtils.isEmpty(attention_user)) return;
        presenter.setNeedDialog(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("attention_user", attention_user);
        paramsBuilder.put("status", status);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=attention", null, paramsBuilder.build(), LikeStatusVo.class);
    }


    /**
     * The response shows the tip only when is_show is 1. Otherwise the tip view keeps its layout
     * visibility.
     */
    private void getCompleteOrderTip() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=complete_order_tip", null, paramsBuilder.build(), CompleteOrderTipVo.class);
    }

    /**
     * Called on load, after a follow change, and when a child screen returns resultCode 1. Each
     * response runs setAnchorInfo again, which reselects a tab.
     */
    private void getData() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("anchor_id", creator_id);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=anchor&a=anchor_info", null, paramsBuilder.build(), AnchorInfoVo.class);
    }


    @SuppressLint("SetTextI18n")
    private void setAnchorInfo() {

        ImageManager.loadImage(mActivity, ivHeadSy, anchorInfo.user_img, TextData.getImageHead());
        tvAnchorNameC.setText(anchorInfo.user_name);
        tvAnchorId.setText("ID:" + anchorInfo.user_id);
        ImageManager.loadImage(mActivity, iv_iv_leve_anchor, "", TextData.getAnchorLevel(anchorInfo.level_id));
        // A level_id of "-1" hides the whole level row. Any other id picks the background, text
        // and colour from TextData; parseColor throws if that colour string is not a valid colour.
        if (anchorInfo.level_id.equals("-1")) {
            rl_leve_anchor.setVisibility(View.GONE);
        } else {
            tv_leve_anchor.setBackgroundResource(TextData.getAnchorLevelDrawable(anchorInfo.level_id));
            tv_leve_anchor.setText(anchorInfo.level_name);
            tv_leve_anchor.setTextColor(Color.parseColor(TextData.getAnchorLevelColor(anchorInfo.level_id)));
        }
        tvWonPraiseAnchor.setText(anchorInfo.dianzan_num);
        tvAnchorFans.setText(anchorInfo.fans_num);
        tvFocusOnss.setText(anchorInfo.attention_num);
        showIsFocus();
        // On another user's profile, status "1" shows the content and fan rows and selects a tab.
        // Status "0" shows the freeze panel instead. Any other status changes neither the
        // visibility nor the tab.
        if (!anchorInfo.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
            if (anchorInfo.status.equals("1")) {
                ll_anchor_shop_works.setVisibility(View.VISIBLE);
                ll_freeze.setVisibility(View.GONE);
                ll_fensi.setVisibility(View.VISIBLE);

                // performClick goes through onClick to switchView. A type of 1 gives
                // switchView(1); anything else, including -1, gives switchView(0).
                if (type == 1) {
                    ll_ta_cc.performClick();
                } else {
                    ll_ta_zp.performClick();
                }
            } else if (anchorInfo.status.equals("0")) {
                ll_anchor_shop_works.setVisibility(View.GONE);
                ll_freeze.setVisibility(View.VISIBLE);
                ll_fensi.setVisibility(View.GONE);
            }
        } else {
            // The user's own profile always shows content, whatever its status.
            ll_anchor_shop_works.setVisibility(View.VISIBLE);
            ll_freeze.setVisibility(View.GONE);
            ll_fensi.setVisibility(View.VISIBLE);

            if (type == 1) {
                ll_ta_cc.performClick();
            } else {
                ll_ta_zp.performClick();
            }
        }

    }


    @OnClick({R.id.iv_return, R.id.tv_ta_zp, R.id.ll_ta_zp, R.id.tv_ta_cc, R.id.ll_ta_cc, R.id.ll_anchor_fans, R.id.ll_anchor_focus, R.id.tv_add_book, R.id.tv_focused, R.id.ll_np_user_img, R.id.iv_up_name, R.id.tv_leve_anchor})
    public void onClick(View v) {
        switch (v.getId()) {
            // The follow and fan lists open only on the user's own profile. Both use request code
            // 1, and onActivityResult reloads when they return resultCode 1.
            case R.id.ll_anchor_focus:
                //关注数
                if (anchorInfo == null) {
                    return;
                }
                if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
                    startActivityForResult(AnchorFocusActivity.getIntent(mActivity, anchorInfo.user_id), 1);
                }
                break;
            case R.id.ll_anchor_fans:
                //粉丝数
                if (anchorInfo == null) {
                    return;
                }
                if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
                    startActivityForResult(AnchorFansActivity.getIntent(mActivity, anchorInfo.user_id), 1);
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_ta_zp:
            case R.id.tv_ta_zp:
                switchView(0);
                break;
            case R.id.ll_ta_cc:
            case R.id.tv_ta_cc:
                switchView(1);
                break;
            // The two follow buttons send opposite statuses. showIsFocus makes only one of them
            // visible at a time.
            case R.id.tv_add_book:
                //关注
                focus(creator_id, "1");
                break;
            case R.id.tv_focused:
                focus(creator_id, "0");
                break;
            case R.id.ll_np_user_img:
                // Request code 37 is matched again in onRequestPermissionsResult. The camera and
                // storage permissions are asked for together, so denying either one counts as a
                // denial.
                PermissionUtils.requestPermissions(getPackageManager(), 37, this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.iv_up_name:
                if (anchorInfo == null) {
                    return;
                }
                // A changed name comes back through UserInfoEditEvent with code 0, handled in
                // onEditorUserInformation.
                startActivity(EditorAnchorUsernameActivity.getIntent(mActivity, anchorInfo.user_name));
                break;
            // The level task screen opens only for the user's own profile and receives the whole
            // loaded anchorInfo.
            case R.id.tv_leve_anchor:
                if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
                    startActivity(AnchorTaskEnterActivity.getIntent(mActivity, anchorInfo));
                }
                break;
        }
    }

    private void showIsFocus() {
        // Only "0" counts as not following; any other value shows the followed state.
        if (anchorInfo.is_attention.equals("0")) {
            tvAddBook.setVisibility(View.VISIBLE);
            tv_focused.setVisibility(View.GONE);
        } else {
            tvAddBook.setVisibility(View.GONE);
            tv_focused.setVisibility(View.VISIBLE);
        }
        // Checked last, so on the user's own profile both buttons stay hidden whatever
        // is_attention holds.
        if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
            tvAddBook.setVisibility(View.GONE);
            tv_focused.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing until anchorInfo is loaded. Each call creates fresh fragments and shows one of
     * them with replace, so fragments from earlier calls are removed from the container.
     */
    private void switchView(int i) {
        if (anchorInfo == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        // The own profile uses the same fragment class for both tabs, with argument 1 for the
        // first and 2 for the second. Another user's profile uses the works and showcase
        // fragments, built for that user and condition.
        if (creator_id.equals(WrapperApplication.getUserInfo().user_id)) {
            likeFragment = null;
            likeFragment = AnchorLikeOrCollectFragment.getIntent(1);
            collectFragment = null;
            collectFragment = AnchorLikeOrCollectFragment.getIntent(2);
            if (i == 0) {
                transaction2.replace(R.id.ll_ac_fragment, likeFragment);
                ivTaZp.setVisibility(View.VISIBLE);
                ivTaCc.setVisibility(View.GONE);
                tvTaZp.setTypeface(Typeface.DEFAULT_BOLD);
                tvTaCc.setTypeface(Typeface.DEFAULT);
            } else {
                transaction2.replace(R.id.ll_ac_fragment, collectFragment);
                ivTaZp.setVisibility(View.GONE);
                ivTaCc.setVisibility(View.VISIBLE);
                tvTaZp.setTypeface(Typeface.DEFAULT);
                tvTaCc.setTypeface(Typeface.DEFAULT_BOLD);
            }

        } else {
            anchorWorksFragment = null;
            anchorWorksFragment = AnchorWorksFragment.getIntent(anchorInfo.user_id, condition);
            anchorShowcaseFragment = null;
            anchorShowcaseFragment = AnchorShowcaseFragment.getIntent(anchorInfo.user_id, condition);
            if (i == 0) {
                transaction2.replace(R.id.ll_ac_fragment, anchorWorksFragment);
                ivTaZp.setVisibility(View.VISIBLE);
                ivTaCc.setVisibility(View.GONE);
                tvTaZp.setTypeface(Typeface.DEFAULT_BOLD);
                tvTaCc.setTypeface(Typeface.DEFAULT);
            } else {
                transaction2.replace(R.id.ll_ac_fragment, anchorShowcaseFragment);
                ivTaZp.setVisibility(View.GONE);
                ivTaCc.setVisibility(View.VISIBLE);
                tvTaZp.setTypeface(Typeface.DEFAULT);
                tvTaCc.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // commitAllowingStateLoss lets a tab change run even when a network response arrives after
        // the activity state was saved. A commit at that point would throw. The cost is that the
        // change can be lost if the activity is restored.
        transaction2.commitAllowingStateLoss();
    }


    @Override
    public void showContentView(String url, BaseVo vo) {
        // Checks use contains on the request URL, so each branch matches its own endpoint name.
        if (url.contains("siyu_video/api/index.php?m=anchor&a=anchor_info")) {
            //创作者信息
            anchorInfo = (AnchorInfoVo) vo;
            setAnchorInfo();
        } else if (url.contains("siyu_video/api/index.php?m=video&a=attention")) {//关注 取消关注
            LikeStatusVo likeStatusVo = (LikeStatusVo) vo;
            // The server's returned status, not the requested one, becomes is_attention. The event
            // carries 1 when that status is "1" and 0 otherwise.
            anchorInfo.is_attention = likeStatusVo.status;
            showIsFocus();
            EventBus.getDefault().post(new FocusEvent(likeStatusVo.status.equals("1") ? 1 : 0, anchorInfo.user_id));
            getData();
        } else if (url.contains("siyu_video/api/index.php?m=video&a=upImg")) {//上传头像
            // First upload response. It must be stored before updateHead(url) runs, because the
            // next response handler reads show_url from it.
            uploadImageVo = (UploadImageVo) vo;
            updateHead(uploadImageVo.up_url);
        } else if (url.contains("siyu_video/api/index.php?m=video&a=plat_user_change")) {
            // The avatar view is updated before the final header upload is even sent.
            ImageManager.loadImage(mActivity, ivHeadSy, uploadImageVo.show_url, TextData.getImageHead());
            updateHead();
        } else if (url.contains("siyu_video/api/index.php?m=video&a=complete_order_tip")) {
            CompleteOrderTipVo completeOrderTipVo = (CompleteOrderTipVo) vo;
            if (completeOrderTipVo.is_show == 1 ) {
                tv_complete_order_tip.setVisibility(View.VISIBLE);
                tv_complete_order_tip.setText(completeOrderTipVo.tip);
            }
        }else if (url.contains("api/user/edit_header_image.html")) {
            // The response's dataStr becomes the cached member's header_image and is sent out with
            // code 1. onEditorUserInformation here only handles code 0.
            MemberVo member = WrapperApplication.getMemberVo();
            member.header_image = vo.dataStr;
            WrapperApplication.setMember(member);
            EventBus.getDefault().post(new UserInfoEditEvent(1, vo.dataStr));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child screen that finishes with 1 triggers a reload.
        if (resultCode == 1) {
            getData();
        }

    }


    @Subscribe
    public void onSYVideoOperateEvent(SyVideoOperateEvent event) {

    }


    @Subscribe
    public void onEditorUserInformation(UserInfoEditEvent event) {
        // Code 0 carries a new user name. It is applied to anchorInfo and the name view without a
        // new request.
        if (event.code == 0) {
            anchorInfo.user_name = event.userName;
            tvAnchorNameC.setText(anchorInfo.user_name);
        }
    }

    /**
     * First step of the avatar chain: sends the local file as img. The upImg branch of
     * showContentView continues the chain.
     */
    private void uploadImage() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("img", new File(path));
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=upImg", null, paramsBuilder.build(), UploadImageVo.class);
    }


    //请求摄像机权限
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // When app_verify is 0, the permission request is always made. Otherwise a recent denial
        // stored in MMKV blocks new requests until CAMERA_PERMISSION_INTERVAL has passed.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean camera = mmkv.decodeBool("CAMERA_STR", false);
            long camera_time = mmkv.decodeLong("CAMERA_STR_TIME",0);
            if (camera) {
                // For example, after a denial recorded at time T, a tap before T plus the interval
                // only shows a toast and asks nothing. A tap after that asks again.
                if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    AnchorHomeActivity.this.showToast(getString(R.string.s_camera_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            }
        }

    }

    @Override
    public void havePermission(int requestCode) {
        // Opens the picture selector. The chosen media arrives in obtainMediaResult, which starts
        // the upload.
        showPictureSelector(1, true, true, true, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag here stops the delayed explainer dialog from appearing if the result
        // arrives within its 480 ms delay.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults != null && grantResults.length == 0) {
            return;
        }
        boolean granted;
        // A null grantResults counts as granted, because the loop leaves granted true.
        if (grantResults != null) {
            granted = true;
            for (int grant : grantResults) {
                if (grant == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
        } else
            granted = true;

        switch (requestCode) {
            case 37:
                if (granted) {
                    // A grant clears both MMKV keys, so the next applyPermission call requests
                    // normally.
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(37);
                } else {
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog();
                    } else {
                        // The stored time is read before it is overwritten below, so the first
                        // denial (stored time 0) always gets the settings dialog. A second denial
                        // inside the interval gets only a toast.
                        long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                        if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog();
                        } else {
                            AnchorHomeActivity.this.showToast(getString(R.string.s_qkapzccqx));
                        }
                        // Records this denial and its time. applyPermission uses them to hold back
                        // repeat requests.
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }

                }
                break;


        }
    }

    private void showPermissionDialog() {
        // The message joins two string resources, the app name and a fixed Chinese sentence.
        String msg = getString(R.string.s_this_app_setting) + getString(R.string.app_name)
                + "-权限中开启相机和存储权限,以正常使用拍照、选取图片上传头像功能";
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // A package: URI with the app's own package name opens this app's details
                        // page in system settings, where the user can grant the permission.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Showing a dialog on a finishing activity can throw a window-token error, so it is
        // skipped then.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showAuthoritysDialog() {
        // Set before the delayed show below, so the dialog appears only if no permission result
        // has come in by then.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, AnchorHomeActivity.this.getString(R.string.app_name) + AnchorHomeActivity.this.getString(R.string.s_sqhqxjhccqx));
                helper.setText(R.id.tv_authority_src,"在下方弹窗中选择允许后，你可以使用相机拍摄照片或相册选取照片上传头像。");

                }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The dialog sits at the top of the screen and cannot be dismissed by an outside
                // touch. It closes only when onRequestPermissionsResult dismisses it.
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // The no-argument Handler runs on the calling thread's looper. A result that arrives
        // within 480 ms, such as an immediate system reply, means this dialog is never shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }
}

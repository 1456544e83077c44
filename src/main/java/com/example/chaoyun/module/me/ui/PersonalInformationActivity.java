/*
 * Shows and edits the signed-in user's profile. It loads user info with the presenter's postData,
 * fills the views, and posts edits for gender, region, avatar, or WeChat nickname and avatar
 * through the same presenter. Every server reply arrives in showContentView, which matches the
 * request path inside the key. Multi-step flows therefore move forward one response at a time: a
 * WeChat code leads to an access token, then a refresh token, then user info, then a profile
 * update, and an avatar upload leads to the SY image upload and then the SY head update. Before
 * the avatar picker opens, a permission check runs through PermissionUtils, using the CAMERA and
 * WRITE_EXTERNAL flags plus denial timestamps kept in MMKV to throttle repeated prompts.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.UploadImageVo;
import com.example.chaoyun.module.me.vo.WxAccessTokenVo;
import com.example.chaoyun.module.me.vo.WxRefreshTokenVo;
import com.example.chaoyun.module.me.vo.WxUserInfoVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.FileUtils;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ImageCornerHelper;
import com.joooonho.SelectableRoundedImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import net.TabState;

import permission.PermissionRequester;

import event.UserInfoEditEvent;
import event.WxShareEvent;

import cache.FriendListCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends WrapperPickerActivity<CommonPresenter> implements WheelViewDialog.WheelItemListener, SelectedAreaDialog.SelectedAreaListener, PermissionUtils.PermissionCallback {
    /**
     * CAMERA and WRITE_EXTERNAL are set in onRequestPermissionsResult and read to choose which
     * permission message or toast to show; CAMERA is also passed to the picture selector as its
     * camera option.
     */
    public boolean CAMERA = false;
    public boolean WRITE_EXTERNAL;
    /**
     * Holds the latest get_user_info response and stays null until that first reply arrives; the
     * editor click handlers and the WeChat update branch read fields from it.
     */
    private UserInfoVo userInfoVo;
    /**
     * Set by the SY image upload reply; its up_url is sent to updateSYHead and its show_url goes
     * into the UserInfoEditEvent after the SY head change succeeds.
     */
    private UploadImageVo uploadImageVo;//私语数据
    /**
     * Keeps the picked region text so the region label is updated only once the edit_local_addr
     * request succeeds.
     */
    private String selAreaStr;
    /**
     * Wheel index for gender: 0 secret, 1 male, 2 female. It equals the gender code sent to the
     * server, so it both preselects the wheel and becomes the request value.
     */
    private int wheelViewSelectedPosition;

    private WrapperDialog authoritysDialog;
    /**
     * Cleared when permission results come back, so that the delayed authority dialog is not shown
     * after the system prompt has already been answered.
     */
    private boolean isshowauthoritys = true;
    private AlertDialog mPermissionDialog;

    private WxUserInfoVo wxUserInfoVo;
    private IWXAPI iwxapi;
    private MMKV mmkv;
    private BroadcastReceiver wxRefreshReceiver;

    public static Intent getIntent(Context context) {
        return new Intent(context, PersonalInformationActivity.class);
    }

    @BindView(R.id.iv_head)
    SelectableRoundedImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_app_id)
    TextView tvAppId;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_region)
    LinearLayout ll_region;
    @BindView(R.id.tv_region)
    TextView tvRegion;

    @Override
    public int getViewLayout() {
        // Template type 2 selects the alternate layout here and title style 3 below; any other
        // template value uses the default layout and title style 1.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return R.layout.activity_personal_information;
        } else {
            return R.layout.activity_personal_information_template_one;
        }
    }

    @Override
    public int isTitleStyle() {
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The MMKV store is kept for the permission-denial flags and timestamps read in
        // applyPermission and onRequestPermissionsResult.
        mmkv = WrapperApplication.getMmkv();
        titleView.setTitle(getString(R.string.s_edit_data));
        ImageCornerHelper.setCornerRadius(ivHead, 4);

        // The WeChat API must be registered before the login request in onViewClicked can be sent;
        // the receiver below registers the app again each time the refresh broadcast arrives.
        iwxapi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, true);
        iwxapi.registerApp(AppConstants.WX_APP_ID);
        // 将该app注册到微信
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 the receiver is registered as exported, so a broadcast sent by another
            // app can reach it; on older versions the not-exported flag is passed instead. The
            // receiver is kept in wxRefreshReceiver so onDestroy can unregister it.
            registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    iwxapi.registerApp(AppConstants.WX_APP_ID);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);

        } else {
            registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    iwxapi.registerApp(AppConstants.WX_APP_ID);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_NOT_EXPORTED);
        }

        // Both the shipping-address row and the region row appear only when the config value
        // show_user_addr is 1; any other value hides them.
        ll_address.setVisibility(WrapperApplication.getConfigs().show_user_addr == 1 ? View.VISIBLE : View.GONE);
        ll_region.setVisibility(WrapperApplication.getConfigs().show_user_addr == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        // The loading dialog is turned off so the first load and later reloads run silently; the
        // reply is handled under the get_user_info key in showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/user/get_user_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), UserInfoVo.class);
    }


    /**
     * The app number, nickname and signature rows open editor screens with request code 2, so
     * onActivityResult reloads the profile when they return. These rows read userInfoVo, so they
     * rely on the first load having finished.
     */
    @OnClick({R.id.tv_get_wechat, R.id.ll_app_no, R.id.ll_address, R.id.ll_head, R.id.ll_region, R.id.ll_sex, R.id.ll_nickname, R.id.ll_signature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_app_no:
                startActivityForResult(EditorAppNoActivity.getIntent(mActivity, userInfoVo.app_number), 2);
                break;
            case R.id.ll_nickname:
                startActivityForResult(EditorNicknameActivity.getIntent(mActivity, userInfoVo.nick_name), 2);
                break;
            case R.id.ll_address:
                startActivity(ShippingAddressActivity.getIntent(mActivity));
                break;
            case R.id.ll_head:   //头像
                // Request code 37 links this request to the branch in onRequestPermissionsResult
                // that opens the picker. PermissionUtils reports back through havePermission or
                // applyPermission.
                PermissionUtils.requestPermissions(getPackageManager(), 37, this, Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION);

                break;
            case R.id.tv_get_wechat:
                // Starts a WeChat login with the userinfo scope; the resulting authorization code
                // comes back as a WxShareEvent, which onWxEvent turns into the token chain.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                iwxapi.sendReq(req);
                break;
            case R.id.ll_sex:          //性别
                showSexDialog();
                break;
            case R.id.ll_signature:          //签名
                startActivityForResult(SignatureActivity.getIntent(mActivity, userInfoVo.autograph), 2);
                break;
            case R.id.ll_region:  //地区
                showVerifyPasswordDialog();
                break;
        }
    }

    @Subscribe
    public void onWxEvent(WxShareEvent event) {
        // The code from WeChat is the first step of the chain that ends in set_info_from_wechat.
        wxGetAccessToken(event.code);
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // When app_verify is 0, the system request is always made. Otherwise, a stored denial
        // (CAMERA_STR true) blocks a new request until more than CAMERA_PERMISSION_INTERVAL ms
        // have passed since CAMERA_STR_TIME, and until then only a toast names the missing
        // permission. Example: with an interval of 1000 and a denial stored at 5000, a tap at 5500
        // only shows a toast, while a tap at 6100 requests again.
        if (WrapperApplication.getConfigs().app_verify == 0) {

            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            // The authority dialog explains the request while the system prompt is up;
            // showAuthoritysDialog delays it so a fast answer can stop it from appearing.
            showAuthoritysDialog();
        } else {
            boolean mPermission_camera = mmkv.decodeBool("CAMERA_STR", false);
            long mPermission_camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0L);
            if (mPermission_camera) {
                if (System.currentTimeMillis() - mPermission_camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();

                } else {
                    if (!CAMERA && !WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (!CAMERA) {   //没有摄像头权限
                        showToast(getString(R.string.s_plase_xiangji));
                    } else if (!WRITE_EXTERNAL) {  //没有内存卡权限
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            } else {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();

            }


        }
    }

    @Override
    public void havePermission(int requestCode) {
        ConfigsVo application = WrapperApplication.getConfigs();
        // The picker is opened for one image with CAMERA passed as the camera option. The last
        // flag requests the round shape when configs are missing or app_theme_icon_shape is 1.
        showPictureSelector(1, true, CAMERA, true, application == null || application.app_theme_icon_shape == 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result, granted or not, cancels the pending authority dialog and closes one that is
        // already open.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                // Each flag is re-read from PackageManager, where 0 equals PERMISSION_GRANTED,
                // instead of from grantResults, so the flags follow the actual current grant state
                // of every permission in the request.
                if (getPackageManager().checkPermission(permissions[i], getPackageName()) == 0) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }

                }
            }
        }
        // Only write permission decides whether the picker opens; a denied camera still opens it
        // with CAMERA false. On success the stored denial is cleared. On denial, the settings
        // dialog appears when app_verify is 0 or the interval has passed, otherwise a toast.
        if (requestCode == 37) {
            if (WRITE_EXTERNAL) {
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(37);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        if (!CAMERA && !WRITE_EXTERNAL) {
                            showToast(getString(R.string.s_open_camera_chunchu_permissions));
                        } else if (!CAMERA) {   //没有摄像头权限
                            showToast(getString(R.string.s_camera_permissions));
                        } else if (!WRITE_EXTERNAL) {  //没有内存卡权限
                            showToast(getString(R.string.s_store_permissions));
                        }
                    }
                }
                // Writing the denial flag and the current time starts a new throttling window,
                // which both applyPermission and the branch above check on the next tap.
                mmkv.encode("CAMERA_STR", true);
                mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
            }
        }
    }


    /**
     * Builds a full-screen dialog at the top whose title and text match the flags. When both flags
     * are already true, no branch sets text and the layout's own text remains.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper LayoutHelper) {

                if (!CAMERA && !WRITE_EXTERNAL) {   //没有摄像头和内存卡权限
                    String app_name = getString(R.string.app_name);
                    LayoutHelper.setText(R.id.tv_authority_title, app_name + getString(R.string.s_sqhqxjhccqx));
                    LayoutHelper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctx));
                } else if (!CAMERA) {   //没有摄像头权限
                    String app_name = getString(R.string.app_name);
                    LayoutHelper.setText(R.id.tv_authority_title, app_name + getString(R.string.s_sqhqxjqx));
                    LayoutHelper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxss));
                } else if (!WRITE_EXTERNAL) {  //没有内存卡权限
                    String app_name = getString(R.string.app_name);
                    LayoutHelper.setText(R.id.tv_authority_title, app_name + getString(R.string.s_sqhqcuqx));
                    LayoutHelper.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxsctx));
                }

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touches outside are ignored, so the dialog stays until the permission result
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };


        //延迟显示，权限结果返回后不再显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 480 ms the dialog is shown only if no permission result has arrived yet,
                // because onRequestPermissionsResult clears isshowauthoritys and dismisses it.
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);


    }

    /**
     * The message names the missing permissions. The settings button opens the system app-details
     * page for this package so the user can grant access there. The isFinishing check keeps the
     * dialog off an activity that is closing.
     */
    private void showPermissionDialog() {
        String content = "";
        if (!CAMERA && !WRITE_EXTERNAL) {   //没有摄像头和内存卡权限
            String s_this_app_setting = getString(R.string.s_this_app_setting);
            String app_name = getString(R.string.app_name);
            content = s_this_app_setting + app_name + getString(R.string.s_qxzpzxqtpsc);
        } else if (!CAMERA) {   //没有摄像头权限
            String s_this_app_setting = getString(R.string.s_this_app_setting);
            String app_name = getString(R.string.app_name);
            content = s_this_app_setting + app_name + getString(R.string.s_qxzpzsc);
        } else if (!WRITE_EXTERNAL) {  //没有内存卡权限
            String s_this_app_setting = getString(R.string.s_this_app_setting);
            String app_name = getString(R.string.app_name);
            content = s_this_app_setting + app_name + getString(R.string.s_qxzxtosc);
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(content).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPermissionDialog.cancel();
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
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * @desc：显示修改性别
     */
    private void showSexDialog() {
        // Entries follow the order secret, male, female, so the wheel position matches the gender
        // code used by updateSex and setData.
        List<String> aDate = new ArrayList<>();
        aDate.add(getString(R.string.s_secret));
        aDate.add(getString(R.string.s_male));
        aDate.add(getString(R.string.s_female));
        // The current wheelViewSelectedPosition preselects the stored gender; the choice comes
        // back through selectedItem.
        DialogFragment dialogFragment = WheelViewDialog.newInstance(PersonalInformationActivity.this, SelectedAreaDialog.TYPE_PERSONAL, aDate, wheelViewSelectedPosition);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), PersonalInformationActivity.class.getSimpleName());
    }

    /**
     * @desc：显示修改地址
     */
    private void showVerifyPasswordDialog() {
        // The picked area ids and joined text come back through selectedArea.
        DialogFragment dialogFragment = SelectedAreaDialog.newInstance(this, SelectedAreaDialog.TYPE_ADDRESS);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), PersonalInformationActivity.class.getSimpleName());
    }

    /**
     * dialog的回调 --修改性别
     */
    @Override
    public void selectedItem(String item, int position) {
        // The position becomes the gender value; for example, picking male sends "1". On success
        // showContentView reloads the profile so the label and wheel follow the server.
        wheelViewSelectedPosition = position;
        updateSex(String.valueOf(position));
    }

    /**
     * @desc：修改性别
     */
    private void updateSex(String sex) {
        presenter.postData("api/user/edit_gender.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults()
                        .put("gender", sex)
                        .build(),
                BaseVo.class);
    }

    /**
     * dialog的回调 --修改地址
     */
    @Override
    public void selectedArea(String[] aAreaId, String aAreaStr) {
        selAreaStr = aAreaStr;
        // With fewer than two ids a toast asks for a new choice and nothing is sent; the text is
        // still kept in selAreaStr.
        if (aAreaId.length < 2) {
            showToast(getString(R.string.s_please_reselect));
            return;
        }
        updateRegion(aAreaId);
    }

    /**
     * @desc：修改地址
     */
    private void updateRegion(String[] addr) {
        // Array positions 0 to 3 are sent as province, city, district and street.
        presenter.postData("api/user/edit_local_addr.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults()
                        .put("province", addr[0])
                        .put("city", addr[1])
                        .put("district", addr[2])
                        .put("street", addr[3])
                        .build(),
                BaseVo.class);
    }


    /**
     * File path of the chosen avatar image; updateHead and uploadSYImage both wrap it in a File,
     * so it must be set before either runs.
     */
    private String path;

    /**
     * 接收选中图片地址集合
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> selectList) {
        // Only the first selected item is used. The compressed path comes first, then the cropped
        // path. If both are empty, the real path is copied to a file of the same name with its
        // extension changed to jpg, for example img.png to img.jpg, and the upload starts only if
        // the copy succeeds.
        if (selectList == null || selectList.size() == 0) {
            return;
        }
        LocalMedia localMedia = selectList.get(0);
        path = localMedia.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = localMedia.getCutPath();
        }
        if (TextUtils.isEmpty(path)) {
            String url = localMedia.getCompressPath();
            if (TextUtils.isEmpty(url)) {
                url = localMedia.getRealPath();
            }
            File file = new File(url);
            boolean isSuccess = FileUtils.copyFile(url, url.substring(0, url.lastIndexOf('.') + 1) + "jpg");
            if (isSuccess) {
                path = url.substring(0, url.lastIndexOf('.') + 1) + "jpg";
                updateHead();
            }
        } else {
            updateHead();
        }
    }


    /**
     * 更新头像
     */
    private void updateHead() {
        // The image file is uploaded as header_image; the reply's dataStr carries the new image
        // URL used in showContentView.
        presenter.postData("api/user/edit_header_image.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults()
                        .put("header_image", new File(path))
                        .build(),
                BaseVo.class);
    }

    /**
     * 上传私语视频头像
     */
    private void uploadSYImage() {
        // Runs only after the avatar upload succeeds and TabState.action is "uploadSYImage". It
        // sends the same file to the SY endpoint with no header params, and the reply's up_url
        // then goes to updateSYHead.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("img", new File(path));
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=upImg", null,
                paramsBuilder.build(), UploadImageVo.class);
    }

    /**
     * 更新私语视频头像
     */
    private void updateSYHead(String url) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("headimgurl", url);
        // Turns off the loading dialog for this last step; its reply triggers the
        // UserInfoEditEvent.
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=plat_user_change", null,
                paramsBuilder.build(), BaseVo.class);
    }

    /**
     * 获取微信access_token
     */
    private void wxGetAccessToken(String code) {
        // Trades the authorization code, together with the app id and app secret, for an access
        // token; the reply leads to wxGetRefreshToken.
        presenter.postData("sns/oauth2/access_token",
                new ParamsBuilder()
                        .put("appid", AppConstants.WX_APP_ID)
                        .put("secret", AppConstants.WX_APP_SECRET)
                        .put("code", code)
                        .put("grant_type", "authorization_code")
                        .build(), WxAccessTokenVo.class);
    }

    /**
     * 获取微信refresh_token
     */
    private void wxGetRefreshToken(WxAccessTokenVo data) {
        // Uses the refresh_token from the access-token reply; the refreshed access_token and
        // openid then feed wxGetUserInfo.
        presenter.postData("sns/oauth2/refresh_token",
                new ParamsBuilder()
                        .put("appid", AppConstants.WX_APP_ID)
                        .put("grant_type", "refresh_token")
                        .put("refresh_token", data.refresh_token)
                        .build(), WxRefreshTokenVo.class);
    }

    /**
     * 获取微信个人信息
     */
    private void wxGetUserInfo(WxRefreshTokenVo data) {
        // The reply is stored in wxUserInfoVo and passed to updateHeadAndName.
        presenter.postData("sns/userinfo",
                new ParamsBuilder()
                        .put("appid", AppConstants.WX_APP_ID)
                        .put("access_token", data.access_token)
                        .put("openid", data.openid)
                        .build(), WxUserInfoVo.class);
    }

    /**
     * 用微信头像和昵称更新资料
     */
    private void updateHeadAndName() {
        // Both the WeChat avatar URL and the nickname must be non-empty; otherwise the chain ends
        // here and nothing is sent.
        if (TextUtils.isEmpty(wxUserInfoVo.headimgurl) || TextUtils.isEmpty(wxUserInfoVo.nickname))
            return;
        presenter.postData("api/user/set_info_from_wechat.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("header_image", wxUserInfoVo.headimgurl)
                        .put("nick_name", wxUserInfoVo.nickname)
                        .build(),
                BaseVo.class);
    }

    /**
     * 回调
     */
    @Override
    public void showContentView(String key, BaseVo data) {
        // Each branch matches on the request path inside the key, so every request made in this
        // class has its own branch, and the WeChat and SY steps move forward from here.
        if (key.contains("api/user/get_user_info.html")) {
            userInfoVo = (UserInfoVo) data;
            setData();
        } else if (key.contains("api/user/edit_header_image.html")) {
            showToast(getString(R.string.s_save_success));
            // The new URL in dataStr updates the avatar view, the cached MemberVo and the
            // ProfileManager user model, and at the end also the friend-list cache entry keyed by
            // the member's phone.
            ImageManager.loadImage(mActivity, ivHead, data.dataStr, TextData.getImageHead());
            MemberVo memberVo = WrapperApplication.getMemberVo();
            memberVo.header_image = data.dataStr;
            WrapperApplication.setMember(memberVo);
            setResult(1);
            setResult(55);

            UserModel userModel = ProfileManager.getInstance().getUserModel();
            userModel.userAvatar = memberVo.header_image;
            ProfileManager.getInstance().setUserModel(userModel);
            // The SY upload continues only when TabState.action equals "uploadSYImage"; equals is
            // called on that field, so it must be non-null here.
            if (TabState.action.equals("uploadSYImage")) {
                uploadSYImage();
            }
            FriendListCache.updateAvatar(memberVo.phone, data.dataStr);
        } else if (key.contains("api/user/edit_local_addr.html")) {
            showToast(getString(R.string.s_save_success));
            // The label shows the text saved at selection time, not a value read back from the
            // server.
            tvRegion.setText(selAreaStr);
        } else if (key.contains("api/user/edit_gender.html")) {
            showToast(getString(R.string.s_save_success));
            setResult(1);
            setResult(55);
            // Reloading makes setData refresh the gender label and the wheel position from the
            // server.
            getData();
        } else if (key.contains("sns/oauth2/access_token")) {  //获取token
            wxGetRefreshToken((WxAccessTokenVo) data);
        } else if (key.contains("sns/oauth2/refresh_token")) {  //刷新token
            wxGetUserInfo((WxRefreshTokenVo) data);
        } else if (key.contains("sns/userinfo")) {  //个人信息
            wxUserInfoVo = (WxUserInfoVo) data;
            updateHeadAndName();
        } else if (key.contains("api/user/set_info_from_wechat.html")) {  //从微信获取数据
            // Uses the wxUserInfoVo saved by the userinfo step and writes into userInfoVo, so both
            // the first load and the WeChat chain must have finished.
            tvNickname.setText(wxUserInfoVo.nickname);
            userInfoVo.nick_name = wxUserInfoVo.nickname;
            userInfoVo.header_image = wxUserInfoVo.headimgurl;
            ImageManager.loadImage(mActivity, ivHead, userInfoVo.header_image, R.mipmap.default_avatar_comment);

            MemberVo memberVo = WrapperApplication.getMemberVo();
            memberVo.header_image = wxUserInfoVo.headimgurl;
            memberVo.nick_name = wxUserInfoVo.nickname;
            WrapperApplication.setMember(memberVo);
            setResult(55);
        } else if (key.contains("siyu_video/api/index.php?m=video&a=upImg")) {  //上传私语头像
            uploadImageVo = (UploadImageVo) data;
            // The URL returned by the SY upload becomes the SY head image.
            updateSYHead(uploadImageVo.up_url);
        } else if (key.contains("siyu_video/api/index.php?m=video&a=plat_user_change")) {  //更新私语头像
            // Other screens receive the displayable URL from the earlier upload through this
            // event.
            EventBus.getDefault().post(new UserInfoEditEvent(1, uploadImageVo.show_url));
        }
    }


    /*
     * 设置数据
     * */
    private void setData() {
        // Besides filling the views, the nickname is copied into the cached MemberVo so other
        // screens see it.
        ImageManager.loadImage(mActivity, ivHead, userInfoVo.header_image, TextData.getImageHead());
        tvNickname.setText(userInfoVo.nick_name);
        tvAppId.setText(userInfoVo.app_number);
        MemberVo memberVo = WrapperApplication.getMemberVo();
        memberVo.nick_name = userInfoVo.nick_name;
        WrapperApplication.setMember(memberVo);
        // Gender 0 shows secret, 1 shows male, and any other value shows female.
        tvSex.setText(userInfoVo.gender == 0 ? getString(R.string.s_secret) : userInfoVo.gender == 1 ? getString(R.string.s_male) : getString(R.string.s_female));
        tvSignature.setText(userInfoVo.autograph);
        // Only province and city are shown, joined by a space.
        tvRegion.setText(String.format("%1$s %2$s", userInfoVo.province, userInfoVo.city));
        // 选项顺序为 保密、男、女，与性别值一致
        wheelViewSelectedPosition = userInfoVo.gender == 1 || userInfoVo.gender == 2 ? userInfoVo.gender : 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the app number, nickname and signature editors. Whatever the
        // resultCode, the result is set to 1 and the profile is reloaded.
        if (requestCode == 2) {
            setResult(1);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the WeChat refresh receiver from initView; setting the field to null makes a
        // second pass skip the unregister call.
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
            wxRefreshReceiver = null;
        }
        super.onDestroy();
    }
}

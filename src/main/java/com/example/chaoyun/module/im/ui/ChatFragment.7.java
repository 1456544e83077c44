package com.example.chaoyun.module.im.ui;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.map.SelectedMapActivity;
import com.example.chaoyun.util.PermissionUtils;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.OnTouchEvent;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.BaseTextViewV3;

import permissions.PermissionRequester;

import display.DensityUtils;
import events.Subscribe;

/**
 * This is the chat screen fragment. It also hosts the press-and-hold speech recognition overlay
 * and sends runtime permission requests and grants by request code.
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback , InputLayout.ChatInput, MessageListAdapter.HandleDDataSource , SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.chat_fragment_app, R.layout.chat_fragment_template_one);
    }

    /**
     * getId is called on this field in havePermission, so it must be set before any permission
     * grant arrives.
     */
    ChatInfo mChatInfo;
    public UserDisableStateVo userDisableStateVo;
    @BindView(R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;

    /**
     * Used only in the app_verify != 0 paths of applyPermission. It must be initialised before
     * those paths run.
     */
    private MMKV mmkv;



    @Subscribe
    public void OnTouchEventE(OnTouchEvent onTouchEvent){
        isOnTouch2=onTouchEvent.isOnTouch2;
        // Once a touch with isOnTouch2 has set this flag, every later event takes this branch and
        // returns early, so the recognizer stop and start logic below is skipped. Only
        // defaultYYSBUI clears the flag.
        if (fanRenleiSheJi){
            tv_shibie.setText(getText());
            // In the send state the text box is 650dp wide. The isOnTouch1 branch narrows it to
            // 350dp.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(650), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.toPx(15));

            iv_shibie_img.setVisibility(View.GONE);
            ll_yysb_zwz.setVisibility(View.GONE);
            tv_yysb_send.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.toPx(60), 1);
            view_yysb.setLayoutParams(params);
            view_yysb1.setVisibility(View.VISIBLE);
            ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
            iv_ont_3.setVisibility(View.INVISIBLE);
            if (onTouchEvent.isOnTouch1){
                iv_ont_1.setSelected(true);


                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.toPx(350), LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(layoutParams2);
                tv_shibie.setTextSize(DensityUtils.toPx(15));
            }else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
            // The input layout's recording is stopped on every event in this state.
            inputLayout.stopRecord();
            return;
        }

        if (onTouchEvent.isOnTouch1){
            iv_ont_1.setSelected(true);


            rl_yysb_wz.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(350), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.toPx(15));
        }else {
            iv_ont_1.setSelected(false);
            rl_yysb_wz.setVisibility(View.VISIBLE);
        }


        if (onTouchEvent.isOnTouch2){
            fanRenleiSheJi=true;
            iv_ont_2.setSelected(true);
            tv_shibie.setText(getText());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(650), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.toPx(15));
            iv_shibie_img.setVisibility(View.GONE);
        }else {
            iv_ont_2.setSelected(false);
        }


        if (onTouchEvent.isOnTouch3){
            // The fully opaque white marks the isOnTouch3 button as active. The else branch sets a
            // translucent white.
            iv_ont_3.setBackGround_color(Color.parseColor("#FFFFFF"));
            iv_ont_3.setSelected(true);
            tv_shibie.setText("");
            iv_shibie_img.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.toPx(350), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.toPx(15));

            weiShiBieDao(false);
        }else {
            iv_ont_3.setBackGround_color(Color.parseColor("#4DFFFFFF"));
            iv_ont_3.setSelected(true);
            iv_shibie_img.setVisibility(View.GONE);
        }





        // This switch runs before the start and stop block below, so a release or cancel first
        // stops recording and hides or switches the overlay. After that the current touch flags
        // decide which recognizer stays active.
        switch (onTouchEvent.Action) {
            // 抬起 / 移到外部
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // YJHSB is cleared before stopRecognizeWithRecorder is called, so repeated UP or
                // CANCEL events call stop only once per recording.
                if (YJHSB) {
                    YJHSB = false;
                    recognizer.stopRecognizeWithRecorder();
                }
                if (onTouchEvent.isOnTouch3) {
                    rl_yysb.setVisibility(View.GONE);
                }else if (onTouchEvent.isOnTouch1){
                    rl_yysb.setVisibility(View.GONE);
                }else if (onTouchEvent.isOnTouch2){


                    ll_yysb_zwz.setVisibility(View.GONE);
                    tv_yysb_send.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.toPx(60), 1);
                    view_yysb.setLayoutParams(params);
                    view_yysb1.setVisibility(View.VISIBLE);
                    ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
                    iv_ont_3.setVisibility(View.INVISIBLE);
                }

                break;
            // 按下
            case MotionEvent.ACTION_DOWN:
                // Each press starts with an empty result string and list, so text from the
                // previous press does not carry into the new one.
                yysbStr = "";
                YYSBList.clear();
                rl_yysb.setVisibility(View.VISIBLE);
                break;
        }




        // Priority is isOnTouch3, then isOnTouch2, then isOnTouch1. Under isOnTouch3 the
        // one-sentence recognizer runs and the SSYYSB path is cancelled. Under isOnTouch2 only the
        // one-sentence recognizer is stopped and SSYYSB is left as it is. Under isOnTouch1 both
        // are stopped.
        if (onTouchEvent.isOnTouch3){
            if (!YJHSB) {
                startYJHSB();
            }

            if (SSYYSB) {
                SSYYSB = false;
                cancelSSYYSB();
            }
        }else  if (onTouchEvent.isOnTouch2){
            if (YJHSB) {
                YJHSB = false;
                recognizer.stopRecognizeWithRecorder();
            }

        }else  if (onTouchEvent.isOnTouch1){
            if (YJHSB) {
                YJHSB = false;
                recognizer.stopRecognizeWithRecorder();
            }

            if (SSYYSB) {
                SSYYSB = false;
                cancelSSYYSB();
            }
        }


    }

    /**
     * True while the one-sentence recognizer is recording with its recorder.
     */
    private boolean YJHSB;
    /**
     * Set by an isOnTouch2 touch and cleared only in defaultYYSBUI.
     */
    private boolean fanRenleiSheJi;
    private boolean  isOnTouch2;



    private boolean isshowauthoritys =true;

    @Override
    public void applyPermission(String[] permissionList, int requestCode ) {
        // This is reset to true on every call, before any branch runs, including the branches that
        // only show a toast.
        isshowauthoritys=true;

        // The request codes 40, 36, 34, 18 and 32 must match the cases in havePermission. A code
        // that is not listed here does nothing, and no request is made.
        switch (requestCode) {
            case 40:   // 钱包（读写存储卡）
                // When app_verify is 0, the permission is requested and the explanation dialog is
                // shown every time, with no check of past denials.
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    // The MMKV keys hold a "denied before" flag and the time of that denial.
                    // Missing keys read as false and 0, so a permission that was never denied goes
                    // straight to a request. A stored time of 0 also counts as far past the
                    // interval.
                    boolean decodeBool2 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long decodeLong2 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (decodeBool2) {// 已拒绝过
                        // After a denial, the system prompt is shown again only once
                        // CAMERA_PERMISSION_INTERVAL milliseconds have passed. Until then the user
                        // gets only a toast. Every request code uses this same interval.
                        if (System.currentTimeMillis() - decodeLong2 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {// 没有拒绝过
                        new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;

            case 36:   // 地址定位
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                } else {
                    boolean decodeBool3 = mmkv.decodeBool("LOCATION_STR", false);
                    long decodeLong3 = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (decodeBool3) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong3 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_location_permissions));
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                    }
                }
                break;


            case 34:   // 观看图片和视频
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                } else {
                    boolean decodeBool4 = mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR", false);
                    long decodeLong4 = mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (decodeBool4) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong4 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                    }
                }
                break;

            case 18:   // 录音
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    // On API level 32 and above, a different dialog text is used for the
                    // microphone request. The same level split picks the toast text when the
                    // interval has not yet passed.
                    if (Build.VERSION.SDK_INT>=32) {
                        showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                    }else {
                        showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                    }
                } else {
                    boolean decodeBool5 = mmkv.decodeBool("RECORDING_PERMISSIONS_STR", false);
                    long decodeLong5 = mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0);
                    if (decodeBool5) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong5 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            if (Build.VERSION.SDK_INT>=32) {
                                showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                            }else {
                                showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                            }
                        } else {// 时间间隔不够  提示用户开启权限
                            if (Build.VERSION.SDK_INT>=32) {
                                showToast(getString(R.string.s_microphone_permissionss));
                            }else {
                                showToast(getString(R.string.s_microphone_permissions));
                            }
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        if (Build.VERSION.SDK_INT>=32) {
                            showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                        }else {
                            showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                        }
                    }
                }
                break;


            case 32:   // 拍摄音频
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    if (Build.VERSION.SDK_INT>=32) {
                        showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                    }else {
                        showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                    }
                } else {
                    boolean decodeBool5 = mmkv.decodeBool("CAMERA_STR", false);
                    long decodeLong5 = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (decodeBool5) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong5 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            if (Build.VERSION.SDK_INT>=32) {
                                showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                            }else {
                                showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                            }
                        } else {// 时间间隔不够  提示用户开启权限
                            if (Build.VERSION.SDK_INT>=32) {
                                showToast(getString(R.string.s_filming_audio_rightss));
                            }else {
                                showToast(getString(R.string.s_filming_audio_rightsss));
                            }
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        if (Build.VERSION.SDK_INT>=32) {
                            showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                        }else {
                            showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void havePermission(final int requestCode) {
        switch (requestCode) {
            case 36:// 地址定位
                startActivity(SelectedMapActivity.getIntent(_mActivity,mChatInfo));
                break;

            case 18:// 录音
                // The microphone grant replays the pending input action only when sendType is 2.
                // Any other sendType grants the permission without running an action.
                if (sendType==2){
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }
                break;
            case 32:// 拍摄
                if (sendType==2){
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }else {
                    inputLayout.startCaptureAndVideoRecord();
                }
                break;
            case 34:   // 观看图片和视频
                // This is set before the picker opens. It is only ever set to true here.
                theFirstTime=true;
                // 选择 大于30M不让选择
                showPictureSelectorFileSize(1024 * 30, false);
                break;

            case 40://钱包授权
                openWallet();
                break;

        }
    }




    /**
     * Returns 1 while no disable state has been loaded. Once userDisableStateVo is set, its data
     * field must be non-null or this call throws.
     */
    public int getAdd_friend_state(){
        if ( userDisableStateVo==null){
            return 1;
        }
        return  userDisableStateVo.data.add_friend_state;
    }


    /**
     * These values are kept across the permission round trip, so havePermission can replay the
     * same action with the same target after the grant.
     */
    private int actionId;
    private int sendType;
    private int chatType;


    /**
     * Restores the overlay to its first state. Clearing fanRenleiSheJi sends the next touch event
     * through the full handling path again.
     */
    public void defaultYYSBUI() {
        fanRenleiSheJi = false;
        /*
          *    rl_yysb   语音识别 里界面
          *    ll_yysb_zwz  文字进度布局
          *    tv_yysb_send 发送按钮
          *    rl_yysb_wz  语音试听 文字
          *
          *    iv_ont_3    左按钮
          * */
        rl_yysb.setVisibility(View.GONE);

        ll_yysb_zwz.setVisibility(View.VISIBLE);
        tv_yysb_send.setVisibility(View.GONE);
        // The divider goes back to 240dp wide, the width used before the send layout narrows it to
        // 60dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.toPx(240), 1);
        view_yysb.setLayoutParams(params);
        iv_ont_3.setVisibility(View.VISIBLE);
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the EditText in the overlay, so the keyboard it opened is the one
        // dismissed.
        imm.hideSoftInputFromWindow(tv_shibie.getWindowToken(), 0); //强制隐藏键盘
        //还原颜色
        rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
        // 隐藏view
        view_yysb1.setVisibility(View.GONE);
        //关闭
        ll_yysb_yuan_yu_ying.setVisibility(View.GONE);
        //关闭听不清
        weiShiBieDao(false);
    }


    @BindView(R.id.rl_yysb)
    RelativeLayout rl_yysb;
    //语音识别
    @BindView(R.id.iv_ont_1)//点击显示
    ImageView iv_ont_1;

    @BindView(R.id.rl_yysb_wz)// 语音试听
    RelativeLayout rl_yysb_wz;
    @BindView(R.id.iv_ont_2)//圆形按钮
    ImageView iv_ont_2;
    @BindView(R.id.iv_ont_3)//左按钮
    BaseTextViewV3 iv_ont_3;
    @BindView(R.id.view_yysb)
    View view_yysb;
    @BindView(R.id.ll_yysb_zwz)
    LinearLayout ll_yysb_zwz;
    @BindView(R.id.view_yysb1)
    View view_yysb1;
    @BindView(R.id.tv_shibie)
    EditText tv_shibie;


    InputLayout inputLayout;
    @BindView(R.id.iv_shibie_img)
    ImageView iv_shibie_img;
    @BindView(R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;
    //语音识别

    private QCloudOneSentenceRecognizer recognizer;
    private String yysbStr="";
    private List<String> YYSBList=new ArrayList<>();

    /**
     * True while the path cancelled by cancelSSYYSB is active. It is cleared before that cancel
     * call is made.
     */
    private boolean SSYYSB;





    private boolean theFirstTime;
}

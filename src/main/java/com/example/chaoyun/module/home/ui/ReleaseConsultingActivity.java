/*
 * Builds and publishes a news post from a title, a category, a location, text-and-image blocks, an
 * optional promotion link and an optional red packet, all collected in submitConsultationVo.
 * submitNews checks the form and then either fetches red-packet payment details or posts the form
 * directly; the payment-details path opens a six-digit password dialog that calls submitNews
 * again. Picked images upload one at a time, each server reply starting the next, and submitting
 * is refused while that chain runs. Location comes from configured or cached city data, a manual
 * city picker, or a one-shot Tencent fix after the permission is granted, with repeat prompts
 * throttled by denial times kept in MMKV.
 */
package com.example.chaoyun.module.home.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.adapter.ConsultingContentAdapter;
import com.example.chaoyun.module.home.adapter.LinkImgAdapter;
import com.example.chaoyun.module.home.vo.ConsultingContentVo;
import com.example.chaoyun.module.home.vo.ContentsVo;
import com.example.chaoyun.module.home.vo.LinkImgVo;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.home.vo.SubmitConsultationVo;
import com.example.chaoyun.module.home.vo.SubmitConsultingVo;
import com.example.chaoyun.module.home.vo.TzRedPayInfoVo;
import com.example.chaoyun.module.note.vo.ImageVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.ReleasedSuccessActivity;
import com.example.chaoyun.videoplayer.adapter.SelectedAdapter;
import com.example.chaoyun.videoplayer.event.SelectedConnection;
import com.example.chaoyun.videoplayer.view.WheelViewCityDialog;
import com.example.chaoyun.videoplayer.vo.VideoVo;
import com.example.chaoyun.widget.MyLinearLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import codec.ByteDecoder;
import format.MoneyFormatter;

import event.NewsReleasedEvent;

import keyboard.SoftKeyboardWatcher;

import network.ApiError;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布资讯
 */
public class ReleaseConsultingActivity extends WrapperPickerActivity<CommonPresenter> implements WheelViewCityDialog.CitySelectListener,
        ConsultingContentAdapter.OnAddImageListener, TencentLocationListener, PermissionUtils.PermissionCallback {
    @BindView(R.id.tv_consulting_add_position)
    TextView tvConsultingAddPosition;
    @BindView(R.id.tv_consulting_classification)
    TextView tvConsultingClassification;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView_link)
    RecyclerView mRecyclerViewLink;
    @BindView(R.id.tv_input_link)
    TextView tvInputLink;
    @BindView(R.id.ll_sel_linkss)
    LinearLayout ll_sel_linkss;
    @BindView(R.id.vp_tv_link_type)
    TextView vpTvLinkType;
    @BindView(R.id.ll_sel_links)
    LinearLayout ll_sel_links;
    @BindView(R.id.ll_tglianjie)
    LinearLayout ll_tglianjie;
    /**
     * Shows either the name of the picked favorite (from onMemberEvent) or the typed URL (from the
     * fill-in-link dialog); with extend_type 2, submitNews reads this text as extend_url.
     */
    @BindView(R.id.vp_tv_choose_link)
    TextView vpTvChooseLink;
    /**
     * Made visible only when the custom-link promotion is chosen, because only that mode needs a
     * link title typed by the user.
     */
    @BindView(R.id.vp_ll_input_link)
    LinearLayout vpLLinputLink;
    /**
     * Its text becomes extend_title when extend_type is 2, and submitNews refuses to post if it is
     * empty.
     */
    @BindView(R.id.vp_et_input_choose_link)
    EditText vpEtInputChooseLink;
    @BindView(R.id.tv_red_choose_link)
    TextView tvRedChooseLink;
    /**
     * Shown in initView only when the news config enables red packets and allows at least one
     * red-packet kind.
     */
    @BindView(R.id.ll_red_set)
    LinearLayout llRedSet;
    @BindView(R.id.tv_cl_promote_links)
    TextView tvClPromoteLinks;
    @BindView(R.id.sl_consulting)
    NestedScrollView sl_consulting;
    @BindView(R.id.et_input_consulting_title)
    EditText etInputConsultingTitle;
    @BindView(R.id.ll_add_weizhi)
    LinearLayout ll_add_weizhi;
    /**
     * Read from the "type" extra in initView, defaulting to 0 when the two-argument getIntent was
     * used.
     */
    private int type;
    private ConfigsVo configsVo;
    private VideoVo videoVo;
    private WrapperDialog wrapperDialog;
    private LinkImgAdapter adapter;
    private WrapperDialog fillInLinkDialog;
    /**
     * Accumulates every choice made on this screen (category, city, link, red packet, password,
     * coordinates); submitNews fills the remaining fields and posts it.
     */
    private SubmitConsultationVo submitConsultationVo = new SubmitConsultationVo();
    private WrapperDialog authoritysDialog;
    /**
     * Gate for the delayed permission-explanation dialog: applyPermission sets it to true, and the
     * permission result sets it to false so a late-posted dialog does not appear after the system
     * prompt is answered.
     */
    private boolean isshowauthoritys = true;
    private TencentLocationManager locationManager;
    /**
     * 实时定位请求对象
     */
    private TencentLocationRequest locationRequest;
    private NewsConfigVo newsConfigVo;
    private ConsultingContentAdapter consultingContentAdapter;
    /**
     * Holds the content blocks; obtainMediaResult, onError and showContentView index it by
     * thisAddImgPosition, so it must stay in step with the adapter's data.
     */
    private List<ConsultingContentVo> consultingContentVoList = new ArrayList<>();
    /**
     * Set from the red-pay-info reply and read by the password dialog for the total, fee and rate
     * it shows.
     */
    private TzRedPayInfoVo tzRedPayInfoVo;
    private EditText etPassword;
    /**
     * Latest text of the password field, read 200 ms after the sixth digit when the delayed submit
     * runs.
     */
    private String mPassword;
    /**
     * True while coordinates from MMKV should be sent with the post; choosing a city by hand turns
     * it off so only the city code identifies the place.
     */
    private boolean isUploadLongitudeLatitude = true;
    private MMKV mmkv;
    /**
     * Camera grant state as last seen by onRequestPermissionsResult for request 69; it picks the
     * explanation texts and is passed on to the picture selector.
     */
    public boolean CAMERA = false;
    /**
     * Storage grant state, updated next to CAMERA; when true after a partial denial, the picker is
     * still opened.
     */
    public boolean WRITE_EXTERNAL;
    private AlertDialog mPermissionDialog;
    /**
     * Index of the content block whose add button was tapped; picked images, upload results and
     * upload errors all go to this block.
     */
    private int thisAddImgPosition;
    /**
     * True while the upload chain runs; submitNews refuses to post until the last upload reply
     * resets it.
     */
    private boolean isYouReleaseImage = false;
    /**
     * Index, inside the block's images list, of the image whose upload is in flight.
     */
    private int releaseIndex = 0;
    /**
     * Number of real images in the block (images size minus the trailing add placeholder); the
     * chain stops when releaseIndex reaches it.
     */
    private int releaseIndexAll;

    /**
     * Builds the launch intent without a "type" extra, so initView reads type as 0; the
     * NewsConfigVo must be present because initView reads its fields without a null check.
     */
    public static Intent getIntent(Context context, NewsConfigVo newsConfigVo) {
        return new Intent(context, ReleaseConsultingActivity.class).putExtra("newsConfigVo", newsConfigVo);
    }

    /**
     * Same as the one-argument form but also stores the given type under "type".
     */
    public static Intent getIntent(Context context, NewsConfigVo newsConfigVo, int type) {
        return new Intent(context, ReleaseConsultingActivity.class).putExtra("newsConfigVo", newsConfigVo).putExtra("type", type);
    }

    /**
     * Appends a new empty content block whose images list starts with one item flagged isAdd; that
     * trailing placeholder stays last, since new images are inserted before it and submitNews
     * skips the final entry.
     */
    private void addContent() {
        ConsultingContentVo consultingContentVo = new ConsultingContentVo();
        List<ConsultingContentVo.ImgList> list = new ArrayList<>();
        ConsultingContentVo.ImgList img = new ConsultingContentVo.ImgList();
        img.isAdd = true;
        list.add(img);
        consultingContentVo.images = list;
        consultingContentVoList.add(consultingContentVo);
        // The whole list is handed to the adapter again and redrawn, so the new block shows up at
        // the end.
        consultingContentAdapter.setNewInstance(consultingContentVoList);
        consultingContentAdapter.notifyDataSetChanged();

        // The list may start hidden in the layout, so it is revealed as soon as one block exists.
        if (mRecyclerView.getVisibility() == View.GONE) mRecyclerView.setVisibility(View.VISIBLE);


    }

    /**
     * 获取数据
     */
    private void getData() {
        // Loads the category list; the reply reaches showContentView, which stores it in videoVo
        // and opens the category dialog.
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        // A blocking progress dialog is wanted here because the category dialog can only open
        // after the reply.
        presenter.setNeedDialog(true);
        presenter.postData("api/news/get_category_list.html", AdNavigator.getHeaders(), params, VideoVo.class);
    }

    /**
     * Asks the server what the chosen red packet will cost; the reply fills tzRedPayInfoVo and
     * opens the password dialog, so this runs only from submitNews when a red packet is set and no
     * password is held yet.
     */
    private void getRedPayInfo() {
        presenter.postData("api/v181.news/get_red_pay_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("hb_money", submitConsultationVo.hb_money)
                .put("hb_mode", submitConsultationVo.hb_mode)
                .put("hb_num", submitConsultationVo.hb_num)
                .put("hb_type", submitConsultationVo.hb_type)
                .build(), TzRedPayInfoVo.class);
    }

    /**
     * 启动实时定位。
     */
    private void initLocation() {

        // Sets up periodic location updates; the listener is this activity, and onLocationChanged
        // calls deactivate after the first good fix, so in practice one fix is used.
        locationManager = TencentLocationManager.getInstance(mActivity);
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        // 设置定位周期(位置监听器回调周期)为3s
        locationRequest.setInterval(3 * 1000);
        // Callbacks are delivered on the looper of the calling thread; this runs inside a
        // main-thread Handler from havePermission, so onLocationChanged can update views directly.
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());

    }

    /**
     * Uploads one local image file; the reply or error comes back to showContentView or onError,
     * which store the result and start the next image.
     */
    private void releaseImage(String url) {
        isYouReleaseImage = true;
        // No per-request dialog, since obtainMediaResult already showed one loading view for the
        // whole chain.
        presenter.setNeedDialog(false);
        presenter.postData("api/user/upload_temp_img.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("images", new File(url))
                .build(), ImageVo.class);
    }

    /**
     * Builds a full-screen explanation dialog for a permission request that is shown only after a
     * delay and only if the request is still unanswered.
     */
    private void showAuthoritysDialog(String authorityname, String authorityuse) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + " " + authorityname);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + authorityuse + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);

                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };

        // The 480 ms delay lets a fast answer to the system prompt arrive first;
        // onRequestPermissionsResult then clears isshowauthoritys, and this runnable returns
        // without showing anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isshowauthoritys) return;
                if (authoritysDialog == null) return;
                // Skipped when the activity is finishing, since showing a dialog on a finishing
                // activity is not wanted.
                if (!isFinishing()) authoritysDialog.show();
            }
        }, 480);

    }

    /**
     * 选择分类
     */
    private void showClassificationDialog() {
        // The dialog is built once and reused, so the category list it binds is the one loaded by
        // the first successful getData call.
        if (wrapperDialog == null)
            wrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return getViewLayoutStyle(R.layout.vp_dialog_selected_fl, R.layout.vp_dialog_selected_fl_template_one);
                }

                @Override
                public void help(ViewHelper helper) {
                    RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.vp_mRecyclerView_cl);
                    SelectedAdapter selectedAdapter = new SelectedAdapter();
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                    mRecyclerView.setAdapter(selectedAdapter);
                    // videoVo is non-null here because this method is only called after the
                    // category reply was stored, either directly from showContentView or from
                    // onClick once videoVo exists.
                    selectedAdapter.setNewInstance(videoVo.data);
                    selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            selectedAdapter.selected(position);
                        }
                    });
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                // Only the save button commits the choice; closing leaves the
                                // earlier category_id and label unchanged.
                                submitConsultationVo.category_id = selectedAdapter.getCategoryId();
                                tvConsultingClassification.setText(selectedAdapter.getCateName());
                                dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650), Gravity.CENTER);
                }
            };

        wrapperDialog.show();
    }

    /**
     * 填写链接弹窗
     */
    private void showFillInLinkDialog() {
        // Built once and reused, so the typed text stays in the field between openings.
        if (fillInLinkDialog == null)
            fillInLinkDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.vp_dialog_fill_in_link;
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText inputTitle = (EditText) helper.getView(R.id.vp_et_fill_in_link);
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                String inputTitleStr = inputTitle.getText().toString();
                                // An empty link keeps the dialog open with a hint instead of
                                // clearing an earlier value.
                                if (TextUtils.isEmpty(inputTitleStr)) {
                                    showToast(getString(R.string.s_please_fill_in_link));
                                    return;
                                } else {
                                    // The typed URL lives only in this TextView; submitNews later
                                    // reads it back as extend_url.
                                    vpTvChooseLink.setText(inputTitleStr);
                                }
                                // 获取InputMethodManager
                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                                // 隐藏软键盘
                                imm.hideSoftInputFromWindow(inputTitle.getWindowToken(), 0);

                                dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(460), Gravity.CENTER);
                }
            };

        fillInLinkDialog.show();
    }

    /**
     * Shown after a permission denial; the positive button opens this app's system settings page
     * through a package: URI so the user can grant the permission there.
     */
    private void showPermissionDialog(String permissionText) {
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permissionText)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        // mPermissionDialog always holds the dialog built last.
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                })
                .create();

        mPermissionDialog.show();
    }

    /**
     * 推广对话框
     */
    private void showPromoteDialog() {
        // Chooses the promotion mode: 1 links to a favorite picked in another screen, 2 uses a
        // title and URL typed here.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {
                // When the config closes custom links (open_link is 0), only the favorites option
                // is offered.
                if (newsConfigVo.open_link == 0)
                    helper.setVisible(R.id.vp_tv_custom_link, false);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.vp_tv_favorites) {
                            // Switching mode clears the chosen-link text, so a value from the
                            // other mode is never sent with the new extend_type.
                            submitConsultationVo.extend_type = 1;
                            tvClPromoteLinks.setText(getString(R.string.s_favorites));
                            tvInputLink.setText(getString(R.string.s_choose_link));
                            vpTvChooseLink.setHint(getString(R.string.s_choose_links));
                            vpLLinputLink.setVisibility(View.GONE);
                            vpTvChooseLink.setText("");
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {
                            submitConsultationVo.extend_type = 2;
                            tvClPromoteLinks.setText(getString(R.string.s_custom_link));
                            tvInputLink.setText(getString(R.string.s_fill_in_links));
                            vpTvChooseLink.setHint(getString(R.string.s_fill_in_link));
                            vpLLinputLink.setVisibility(View.VISIBLE);
                            vpTvChooseLink.setText("");
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.vp_tv_favorites, R.id.vp_tv_custom_link, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT: full width,
                // content height, anchored at the bottom.
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 选择发送红包 对话框
     */
    private void showRedEnvelopeDialog() {
        // Lets the user pick a red-packet kind and opens the red-packet editor for result code 2,
        // handled in onActivityResult.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                // The token name from the global configs is inserted into this option's label.
                helper.setText(R.id.tv_through_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                helper.setVisible(R.id.tv_red_bao, newsConfigVo.show_lq_hb == 1);
                helper.setVisible(R.id.tv_through_red_envelopes, newsConfigVo.show_tz_hb == 1);
                // The current red-packet settings are copied into a fresh object, so the editor
                // starts from them while submitConsultationVo changes only when onActivityResult
                // copies the result back.
                SubmitConsultationVo goldRed = new SubmitConsultationVo();
                goldRed.has_hb = submitConsultationVo.has_hb;
                goldRed.hb_money = submitConsultationVo.hb_money;
                goldRed.hb_mode = submitConsultationVo.hb_mode;
                goldRed.hb_num = submitConsultationVo.hb_num;
                goldRed.hb_remark = submitConsultationVo.hb_remark;
                goldRed.hb_time_len = submitConsultationVo.hb_time_len;
                goldRed.pay_password = submitConsultationVo.pay_password;
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_cancel) {
                            dismiss();
                        } else if (v.getId() == R.id.tv_red_bao) {
                            // hb_type 1 marks the ordinary red packet, and 0 below marks the token
                            // one; the same values choose the texts in the password dialog.
                            goldRed.hb_type = 1;
                            startActivityForResult(SetConsultingRedEnvelopeActivity.getIntent(mActivity, goldRed), 2);
                            dismiss();
                        } else if (v.getId() == R.id.tv_through_red_envelopes) {
                            // The token red packet needs the block-chain wallet open; otherwise a
                            // toast is shown and the editor is not started, though the dialog
                            // still closes.
                            if (newsConfigVo.is_open_block_chain == 0) {
                                showToast(getString(R.string.s_token_wallet_first, WrapperApplication.getConfigs().tz_name));
                            } else {
                                goldRed.hb_type = 0;
                                startActivityForResult(SetConsultingRedEnvelopeActivity.getIntent(mActivity, goldRed), 2);
                            }

                            dismiss();
                        }
                    }
                }, R.id.tv_red_bao, R.id.tv_through_red_envelopes, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 输入支付密码
     */
    private void showTransferPwdDialog() {
        // Payment password dialog opened after the red-pay-info reply; typing the sixth digit
        // stores the password and calls submitNews again, which now posts the form because a
        // password is present.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            @Override
            public void help(ViewHelper helper) {
                if (submitConsultationVo.hb_type == 0) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                } else {
                    helper.setText(R.id.tv_title, getString(R.string.s_lq_red_bao));
                }
                // tzRedPayInfoVo was set just before this dialog was opened by showContentView, so
                // its total, fee and rate are available here.
                helper.setText(R.id.tv_pay_money, MoneyFormatter.format(tzRedPayInfoVo.total));
                ImageView iv_type = (ImageView) helper.getView(R.id.iv_type);
                ImageView iv_type_v2 = (ImageView) helper.getView(R.id.iv_type_v2);
                // Both icons are marked selected only for the token red packet (hb_type 0).
                iv_type.setSelected(submitConsultationVo.hb_type == 0);
                iv_type_v2.setSelected(submitConsultationVo.hb_type == 0);
                helper.setVisible(R.id.ll_poundage_and_rate, true);
                helper.setText(R.id.tv_poundage_money, MoneyFormatter.format(tzRedPayInfoVo.recharge_amount));
                helper.setText(R.id.tv_rate_money, tzRedPayInfoVo.recharge_rate);

                ImageView[] img = new ImageView[6];
                img[0] = (ImageView) helper.getView(R.id.img01);
                img[1] = (ImageView) helper.getView(R.id.img02);
                img[2] = (ImageView) helper.getView(R.id.img03);
                img[3] = (ImageView) helper.getView(R.id.img04);
                img[4] = (ImageView) helper.getView(R.id.img05);
                img[5] = (ImageView) helper.getView(R.id.img06);

                etPassword = (EditText) helper.getView(R.id.etPassword);
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mPassword = editable.toString();
                        // Exactly six characters completes input; shorter text only updates the
                        // dots.
                        if (editable.length() == 6) {
                            //输入完成

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs 200 ms later and reads mPassword at that moment,
                                    // so it uses whatever the field holds then.
                                    submitConsultationVo.pay_password = mPassword;
                                    submitNews();
                                    dismiss();
                                }
                            }, 200);


                        }


                        // One dot per typed character: with three characters, img[0] to img[2] are
                        // visible and img[3] to img[5] are invisible.
                        for (int i = 0; i < img.length; i++) {
                            if (i < editable.length()) {
                                img[i].setVisibility(View.VISIBLE);
                            } else {
                                img[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                // 获取 InputMethodManager 实例
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // 显示输入法键盘
                imm.showSoftInput(etPassword, 0);

                helper.setText(R.id.iv_terms_payment, submitConsultationVo.hb_type == 0 ? (getString(R.string.s_through_account, WrapperApplication.getConfigs().tz_name)) : (getString(R.string.s_change_account)));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.iv_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // 获取 Dialog 的 Window 对象

                Window window = dialog.getWindow();
                // 设置 Dialog 居中显示
                window.setGravity(Gravity.CENTER);
                // 设置 Dialog 的宽度和高度
                window.setLayout(DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 显示键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) ReleaseConsultingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        // The keyboard is toggled once the dialog is on screen, since a
                        // showSoftInput call made before the window shows may not take effect.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 关闭键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) ReleaseConsultingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard against the activity window when the dialog closes,
                        // whether by the close button or after the password was used.
                        inputMethodManager.hideSoftInputFromWindow(ReleaseConsultingActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });


            }
        }.show();
    }

    /**
     * Validates the form in a fixed order, stopping at the first problem with a toast: title, text
     * of every block, category, city, and the custom link fields. It then refuses while uploads
     * run, builds the contents JSON, and either requests red-pay info or posts the news.
     */
    private void submitNews() {
        submitConsultationVo.title = ByteDecoder.decode(etInputConsultingTitle.getText().toString());
        if (TextUtils.isEmpty(submitConsultationVo.title)) {
            showToast(getString(R.string.s_please_enter_title));
            return;
        }
        // Trimming happens after the empty check, so a title of only spaces passes that check; the
        // trimmed title is what the sign and the post use.
        submitConsultationVo.title = submitConsultationVo.title.trim();

        // Every block, including one the user left blank, must have text; one empty block stops
        // the whole submit.
        List<ConsultingContentVo> list = consultingContentAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).content)) {
                showToast(getString(R.string.s_graphic_content));
                return;
            }
        }

        //校验串，由用户ID和资讯标题拼接后取MD5
        submitConsultationVo.submit_sign = MD5Utils.getMD5String(WrapperApplication.getUserInfo().user_id + submitConsultationVo.title);
        // A category_id of -1 is treated as no category chosen.
        if (submitConsultationVo.category_id == -1) {
            showToast(getString(R.string.s_select_category));
            return;
        }
        if (TextUtils.isEmpty(submitConsultationVo.city_code)) {
            showToast(getString(R.string.s_please_add_location));
            return;
        }

        // Only the custom-link mode reads the title field and the link text; with mode 1 these
        // stay as they were and external_id, set by onMemberEvent, identifies the target.
        if (submitConsultationVo.extend_type == 2) {
            submitConsultationVo.extend_title = vpEtInputChooseLink.getText().toString();

            if (TextUtils.isEmpty(submitConsultationVo.extend_title)) {
                showToast(getString(R.string.s_Please_enter_link_name));
                return;
            }
            submitConsultationVo.extend_url = vpTvChooseLink.getText().toString();
            if (TextUtils.isEmpty(submitConsultationVo.extend_url)) {
                showToast(getString(R.string.s_please_fill_in_link_address));
                return;
            }
        }
        int has_hb = submitConsultationVo.has_hb;
        // Uploads in flight would leave image_server_url unset for some images, so posting waits
        // for the chain to finish.
        if (isYouReleaseImage) {
            showToast(getString(R.string.s_imga_scz));
            return;
        }
        showLoadingView();

        List<ContentsVo> contentsVos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContentsVo contentsVo = new ContentsVo();
            contentsVo.content = list.get(i).content;
            // The loop stops one short of the end to leave out the trailing add placeholder; a
            // block with images [a, b, add] sends the server URLs of a and b.
            for (int j = 0; j < list.get(i).images.size() - 1; j++) {
                contentsVo.imagess.add(list.get(i).images.get(j).image_server_url);
            }


            contentsVos.add(contentsVo);
        }
        //资讯内容，格式是：文本内容+图片的网络链接
        submitConsultationVo.contents = new Gson().toJson(contentsVos);
        presenter.setNeedDialog(true);
        // With a red packet but no password yet, the post is delayed: the pay-info reply opens the
        // password dialog, which sets pay_password and calls this method again, reaching the else
        // branch.
        if (submitConsultationVo.has_hb == 1 && TextUtils.isEmpty(submitConsultationVo.pay_password)) {
            //发送红包，先获获取红包支付详情
            getRedPayInfo();
        } else {
            // Each field of submitConsultationVo becomes one request parameter; city_code is left
            // out when empty.
            ArrayMap<String, Serializable> params = AdNavigator.newParams();
            //资讯标题
            params.put("title", submitConsultationVo.title);
            //资讯的分类ID
            params.put("category_id", submitConsultationVo.category_id);
            //城市编码，为空不传
            if (!TextUtils.isEmpty(submitConsultationVo.city_code))
                params.put("city_code", submitConsultationVo.city_code);
            //资讯内容
            params.put("contents", submitConsultationVo.contents);
            //校验串
            params.put("submit_sign", submitConsultationVo.submit_sign);
            //扩展推广类型，1对应收藏，2对应自定义链接
            params.put("extend_type", submitConsultationVo.extend_type);
            //选择的推广对象ID
            params.put("external_id", submitConsultationVo.external_id);
            //扩展推广链接的标题
            params.put("extend_title", submitConsultationVo.extend_title);
            //扩展推广链接的地址
            params.put("extend_url", submitConsultationVo.extend_url);
            //扩展推广链接的图标序号
            params.put("extend_icon", submitConsultationVo.extend_icon);

            //是否发送红包：1=发送
            params.put("has_hb", submitConsultationVo.has_hb);
            //红包的分配方式
            params.put("hb_mode", submitConsultationVo.hb_mode);
            //红包总额
            params.put("hb_money", submitConsultationVo.hb_money);
            //红包个数
            params.put("hb_num", submitConsultationVo.hb_num);
            //红包备注
            params.put("hb_remark", submitConsultationVo.hb_remark);
            //红包时长
            params.put("hb_time_len", submitConsultationVo.hb_time_len);
            //支付密码，长度为6
            params.put("pay_password", submitConsultationVo.pay_password);
            //位置的经度
            params.put("longitude", submitConsultationVo.longitude);
            //位置的纬度
            params.put("latitude", submitConsultationVo.latitude);
            //红包类型
            params.put("hb_type", submitConsultationVo.hb_type);


            // Putting the same keys again replaces the coordinates from submitConsultationVo with
            // the ones last stored in MMKV, unless the user picked a city by hand.
            if (isUploadLongitudeLatitude) {
                //位置的经度
                params.put("longitude", mmkv.decodeDouble("longitude"));
                //位置的纬度
                params.put("latitude", mmkv.decodeDouble("latitude"));
            }
            // The reply goes to showContentView on success, and onError clears pay_password on
            // failure so a retry asks for the password again.
            presenter.postData("api/v181.news/submit_news.html", new HeaderParams().getParams(), params, SubmitConsultingVo.class);

        }

    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_release_consulting, R.layout.activity_release_consulting_template_one,
                R.layout.activity_release_consulting, R.layout.activity_release_consulting, R.layout.activity_release_consulting_rote_red);
    }

    @Override
    public int isTitleStyle() {
        // Templates 2 and 6 use title style 2; every other template uses style 1.
        int currentTemplate = AutoLayoutConfig.getTemplateType();
        return (currentTemplate == 2 || currentTemplate == 6) ? 2 : 1;

    }

    @Override
    public void initView(Bundle savedState, TitleView titleView, Intent intent) {
        // Reads launch data and configs, chooses the starting location, sets up the block list
        // with one empty block and the link-icon row, and scrolls the form when the keyboard
        // opens.
        mmkv = WrapperApplication.getMmkv();
        type = getIntent().getIntExtra("type", 0);
        configsVo = WrapperApplication.getConfigs();

        titleView.setTitle(getString(R.string.s_release));

        newsConfigVo = (NewsConfigVo) getIntent().getSerializableExtra("newsConfigVo");
        // The red-packet row appears only when red packets are open and at least one of the two
        // kinds may be shown.
        if (newsConfigVo.open_adver_hb == 1 && (newsConfigVo.show_lq_hb == 1 || newsConfigVo.show_tz_hb == 1)) {
            llRedSet.setVisibility(View.VISIBLE);
        } else {
            llRedSet.setVisibility(View.GONE);
        }
        // Location is chosen in order: the configured local city, then the cached LocationUtil
        // city, then a permission request that leads to a live fix through havePermission.
        if (!TextUtils.isEmpty(configsVo.local_city) && !TextUtils.isEmpty(configsVo.local_province)) {
            //有本地地址
            tvConsultingAddPosition.setText(String.format("%1$s %2$s", configsVo.local_province, configsVo.local_city));
            submitConsultationVo.city_code = configsVo.local_city_code;
        } else if (LocationUtil.hasLocation()) {
            //用缓存地址
            tvConsultingAddPosition.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
            submitConsultationVo.city_code = LocationUtil.getCityCode();
        } else {
            //获取经纬度
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // The adapter gets this activity as its add-image listener, so taps on a block's add
        // button reach onAddImg with the block position.
        consultingContentAdapter = new ConsultingContentAdapter(this);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mActivity);
        linearLayoutManager.setScrollEnabled(false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(consultingContentAdapter);
        consultingContentAdapter.addChildClickViewIds(R.id.iv_con_del);
        consultingContentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_con_del) {
                    consultingContentAdapter.del(position);
                }
            }
        });
        // Must come after the adapter is created, because addContent hands the list to
        // consultingContentAdapter.
        addContent();
        adapter = new LinkImgAdapter();
        LinearLayoutManager linkLil = new LinearLayoutManager(mActivity);
        linkLil.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewLink.setLayoutManager(linkLil);
        mRecyclerViewLink.setAdapter(adapter);
        List<LinkImgVo> linkImgVoList = new ArrayList<>();
        // Three icons are offered; the click handler stores position + 1, so extend_icon is 1, 2
        // or 3.
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_lianjie_b, R.mipmap.icon_lianjie, false));
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_gwd_b, R.mipmap.icon_gwd, false));
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_dianpu_z, R.mipmap.icon_dianpu, false));
        adapter.setNewInstance(linkImgVoList);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                LinkImgAdapter linkImgAdapter = (LinkImgAdapter) adapter;
                linkImgAdapter.setSelected(position);
                submitConsultationVo.extend_icon = position + 1;
            }
        });
        // Marks the first icon selected on screen; this does not run the click handler, so
        // extend_icon is not set by it.
        adapter.setSelected(0);


        //添加键盘监听
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(sl_consulting);

        softKeyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardClosed() {

            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // Scrolls so that the bottom of the block list, less 50 pixels, is at the top of
                // the view, bringing the fields being edited into view above the keyboard.
                sl_consulting.scrollTo(0, mRecyclerView.getBottom() - 50);
            }
        });
    }

    @Override
    public void loadData(Bundle savedState, Intent intent) {

    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // Called when a permission is missing, with request code 36 for location and 69 for camera
        // and storage. It resets isshowauthoritys so the delayed explanation dialog may show, then
        // decides whether to prompt now.
        isshowauthoritys = true;
        switch (requestCode) {
            default:
                break;

            case 36:
                // When app_verify is 0, the system prompt is shown every time, with no throttling.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, 36);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
                } else {
                    boolean deniedBefore = mmkv.decodeBool("LOCATION_STR", false);
                    long LOCATION_STR_TIME = mmkv.decodeLong("LOCATION_STR_TIME", 0);

                    if (deniedBefore) {
                        // After a stored denial, the system prompt is shown again only once the
                        // time since that denial passes CAMERA_PERMISSION_INTERVAL; inside that
                        // window only a toast is shown.
                        if (System.currentTimeMillis() - LOCATION_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permissions, 36);

                            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }

                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permissions, 36);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
                    }
                }
                break;


            case 69:
                String title, src;
                // The explanation texts depend on which of the two flags are still false; on the
                // first request both start false, so the combined camera-and-storage texts are
                // used.
                if (!CAMERA && !WRITE_EXTERNAL) {
                    title = getString(R.string.s_sqhqxjhccqx);
                    src = getString(R.string.s_zxfxxyxhpz);

                } else if (!CAMERA) {
                    title = getString(R.string.s_sqhqxjqx);
                    src = getString(R.string.s_zxfyxlfbzp);

                } else if (!WRITE_EXTERNAL) {
                    title = getString(R.string.s_sqhqcuqx);
                    src = getString(R.string.s_zxfyxlfb);
                } else {
                    title = getString(R.string.s_sqhqxjhccqx);
                    src = getString(R.string.s_zxfyxlfbxzpfb);
                }
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, 69);
                    showAuthoritysDialog(title, src);
                } else {
                    boolean cameraDeniedBefore = mmkv.decodeBool("CAMERA_STR", false);
                    long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);

                    if (cameraDeniedBefore) {
                        if (System.currentTimeMillis() - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester().requestPermissions(mActivity, permissions, 69);

                            showAuthoritysDialog(title, src);
                        } else {
                            if (!CAMERA && !WRITE_EXTERNAL) {//都被拒绝
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {//摄像机被拒绝
                                showToast(getString(R.string.s_plase_xiangji));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }

                    } else {
                        new PermissionRequester().requestPermissions(mActivity, permissions, 69);
                        showAuthoritysDialog(title, src);
                    }
                }
                break;


        }
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Receives the picked media for the block at thisAddImgPosition, inserts them before its
        // add placeholder, then uploads the new ones in turn. A null or empty result changes
        // nothing.
        if (result == null || result.size() == 0) return;
        ConsultingContentVo consultingContentVo = consultingContentVoList.get(thisAddImgPosition);
        consultingContentVo.list.addAll(result);
        for (int i = 0; i < result.size(); i++) {
            LocalMedia localMedia = result.get(i);
            ConsultingContentVo.ImgList img = new ConsultingContentVo.ImgList();
            img.url = localMedia.getRealPath();

            // Inserting at size - 1 keeps the placeholder last; [x, add] plus a and b becomes [x,
            // a, add] and then [x, a, b, add].
            consultingContentVo.images.add(consultingContentVo.images.size() - 1, img);
        }
        consultingContentAdapter.notifyDataSetChanged();

        // A block with only the placeholder has nothing to upload.
        if (consultingContentVo.images == null || (consultingContentVo.images.size() - 1) == 0) return;


        //提交图片
        releaseIndexAll = consultingContentVo.images.size() - 1;
        // Uploads start at the first new image: with [x, a, b, add], releaseIndexAll is 3 and
        // releaseIndex is 3 - 2 = 1, so a and b are sent and x is not sent again.
        releaseIndex = releaseIndexAll - result.size();
        showLoadingView();
        releaseImage(consultingContentVo.images.get(releaseIndex).url);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the red-packet settings back from the editor; they are copied
        // field by field into submitConsultationVo, and the label shows whether a red packet is
        // set.
        if (resultCode == 2 && data != null) {
            SubmitConsultationVo goldRed = (SubmitConsultationVo) data.getSerializableExtra("submitConsultationVo");
            submitConsultationVo.has_hb = goldRed.has_hb;
            submitConsultationVo.hb_money = goldRed.hb_money;
            submitConsultationVo.hb_mode = goldRed.hb_mode;
            submitConsultationVo.hb_num = goldRed.hb_num;
            submitConsultationVo.hb_remark = goldRed.hb_remark;
            submitConsultationVo.hb_time_len = goldRed.hb_time_len;
            submitConsultationVo.pay_password = goldRed.pay_password;
            submitConsultationVo.hb_type = goldRed.hb_type;
            if (goldRed.has_hb == 1) {
                tvRedChooseLink.setText(getString(R.string.s_red_envelope_set));
            } else {
                tvRedChooseLink.setText("");
            }
        } else if (resultCode == 22) {
            //关闭界面
            EventBus.getDefault().post(new NewsReleasedEvent(0, submitConsultationVo.category_id));
            // Result code 22 comes from the success screen: a NewsReleasedEvent with the category
            // is posted on EventBus before this screen closes.
            finish();
        }


    }

    @Override
    public void onAddImg(int position) {
        // The block index is stored before the permission check because the picker result comes
        // later in obtainMediaResult, which needs it.
        thisAddImgPosition = position;
        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 69, this, android.Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION);
    }

    @OnClick({R.id.tv_cl_promote_links, R.id.tv_consulting_add_position,
            R.id.tv_consulting_classification, R.id.tv_determine, R.id.vp_tv_choose_link,
            R.id.tv_red_choose_link, R.id.tv_release
    })
    public void onClick(View view) {
        // Handles the form's tap targets; the category tap loads categories once and then reuses
        // the stored list.
        int i = view.getId();
        if (i == R.id.tv_consulting_add_position) {
            // The city picker reports back through selectedItem.
            DialogFragment wheelViewCityDialog = WheelViewCityDialog.newInstance(this::selectedItem);
            wheelViewCityDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
            wheelViewCityDialog.show(this.getSupportFragmentManager(), "PersonalInformationActivity");

        } else if (i == R.id.tv_consulting_classification) {
            if (videoVo == null) {
                getData();
            } else {
                showClassificationDialog();
            }
        } else if (i == R.id.tv_determine) {
            addContent();
        } else if (i == R.id.tv_cl_promote_links) {
            showPromoteDialog();
        } else if (i == R.id.vp_tv_choose_link) {
            // With no promotion mode chosen yet, neither branch runs and the tap does nothing.
            if (submitConsultationVo.extend_type == 1) {
                AdNavigator.openConnectionSelector(mActivity);
            } else if (submitConsultationVo.extend_type == 2) {
                showFillInLinkDialog();
            }
        } else if (i == R.id.tv_red_choose_link) {
            showRedEnvelopeDialog();
        } else if (i == R.id.tv_release) {
            submitNews();
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are removed before the activity is torn down so the manager no longer
        // calls this listener.
        deactivate();
        super.onDestroy();

    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Clearing the password makes the next submit fetch pay info and ask for it again.
        if (error.getUrl().contains("api/v181.news/submit_news.html")) {
            submitConsultationVo.pay_password = "";
        }
        if (error.getUrl().contains("api/user/upload_temp_img.html")) {

            // A failed upload marks its image as failed and the chain moves on, so one error does
            // not stop the remaining images.
            ConsultingContentVo consultingContentVo = consultingContentVoList.get(thisAddImgPosition);
            consultingContentVo.images.get(releaseIndex).isAddError = true;
            consultingContentAdapter.notifyItemChanged(thisAddImgPosition);

            // The toast shows the 1-based position of the failed image: releaseIndex 0 shows 1.
            showToast(String.format(getString(R.string.s_image_add), String.valueOf(releaseIndex + 1)));
            // Same ending as a success: once releaseIndex reaches releaseIndexAll, the chain
            // resets, submit is allowed again and the loading view stops.
            releaseIndex++;
            if (releaseIndex >= releaseIndexAll) {
                releaseIndex = 0;
                releaseIndexAll = 0;
                isYouReleaseImage = false;
                onStopLoading();
            } else {

                releaseImage(consultingContentVo.images.get(releaseIndex).url);
            }

        }
    }

    /**
     * 腾讯定位回调
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Handles a location fix: errors are ignored, a good fix is stored in submitConsultationVo
        // and MMKV, shown as province and city when both are present, and updates then stop.
        if (error != TencentLocation.ERROR_OK) return;

        submitConsultationVo.latitude = location.getLatitude();
        submitConsultationVo.longitude = location.getLongitude();
        String cityName = location.getCity();
        String Province = location.getProvince();
        // These MMKV values are the coordinates submitNews sends while isUploadLongitudeLatitude
        // is true.
        WrapperApplication.getMmkv().encode("latitude", submitConsultationVo.latitude);
        WrapperApplication.getMmkv().encode("longitude", submitConsultationVo.longitude);
        WrapperApplication.getMmkv().encode("positioning_city", cityName);
        WrapperApplication.getMmkv().encode("positioning_city_code", location.getCityCode());
        WrapperApplication.getMmkv().encode("positioning_province", Province);
        if (!TextUtils.isEmpty(Province) && !TextUtils.isEmpty(cityName)) {
            tvConsultingAddPosition.setText(String.format("%1$s %2$s", Province, cityName));
        }
        // The later assignment decides, so city_code ends as the fix's own city code.
        submitConsultationVo.city_code = configsVo.local_city_code;
        submitConsultationVo.city_code = location.getCityCode();
        String outMsg = submitConsultationVo.latitude + "//" + submitConsultationVo.longitude + "//" +
                cityName + "//" + Province + "//" + submitConsultationVo.city_code;

        // Only the first good fix is used, because updates are removed right after it is stored.
        deactivate();

    }

    /**
     * Receives the favorite picked in the connection selector opened for extend_type 1; its id
     * becomes external_id and its name is shown as the chosen link.
     */
    @Subscribe
    public void onMemberEvent(SelectedConnection event) {
        submitConsultationVo.external_id = event.fid;
        vpTvChooseLink.setText(event.name);
    }

    /**
     * 动态权限申请的结果回调
     *
     * @param requestCode 请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The explanation dialog is closed and further delayed showings are blocked, since the
        // user has now answered the system prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) authoritysDialog.dismiss();
        // An empty grantResults array, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) return;
        // isGranted becomes false if any entry was denied.
        boolean isGranted = true;
        for (int w = 0; w < grantResults.length; w++) {
            int result = grantResults[w];
            if (result == PackageManager.PERMISSION_DENIED) {
                isGranted = false;
                break;
            }
        }

        // For request 69 the flags follow the real grant state of each permission, so a partial
        // answer still updates CAMERA and WRITE_EXTERNAL separately.
        if (requestCode == 69) {
            for (int e = 0; e < permissions.length; e++) {
                int permission = getPackageManager().checkPermission(permissions[e], getPackageName());
                if (permission == PackageManager.PERMISSION_GRANTED) {//同意了权限
                    if (permissions[e].equals(android.Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[e].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {//拒绝了
                    if (permissions[e].equals(android.Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[e].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        if (isGranted == true) {//同意了
            switch (requestCode) {
                default:
                    break;
                case 69:

                    // A grant clears the stored denial flag and time so later requests are no
                    // longer throttled.
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(69);

                    break;


                case 36:

                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                    break;

            }
        } else {//拒绝了
            switch (requestCode) {
                default:
                    break;
                case 69:
                    String reject = "";
                    // With storage granted but not everything granted, the denial record is
                    // cleared and the picker still opens, with CAMERA passed as it is.
                    if (WRITE_EXTERNAL) {
                        mmkv.encode("CAMERA_STR", false);
                        mmkv.encode("CAMERA_STR_TIME", 0);
                        havePermission(69);
                        return;
                    } else if (!CAMERA && !WRITE_EXTERNAL) {
                        reject = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxxuanzheshipingthis_img);
                    } else if (!CAMERA) {
                        reject = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzkkqxjzp);
                    } else if (!WRITE_EXTERNAL) {
                        reject = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzkkqxjzpsss);
                    }

                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(reject);
                    } else {
                        // The settings dialog is offered only when the last stored denial is older
                        // than CAMERA_PERMISSION_INTERVAL; a denial with no stored time reads as 0
                        // and so always qualifies.
                        long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                        long dq_time = System.currentTimeMillis();

                        if (dq_time - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(reject);
                        } else {
                            if (!CAMERA && !WRITE_EXTERNAL) {//都被拒绝
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {//摄像机被拒绝
                                showToast(getString(R.string.s_camera_permissions));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                        // Every denial in this mode restamps the time, so the interval restarts
                        // from the latest denial.
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());


                    }


                    break;


                case 36:
                    // Location denial message: the app name is placed between the two fixed texts.
                    String message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name)
                            , getString(R.string.s_chdztsss));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(message);
                    } else {
                        long LOCATION_STR_TIME = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                        long dq_time = System.currentTimeMillis();

                        if (dq_time - LOCATION_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(message);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }

                        // As with camera, each location denial records the flag and restarts the
                        // throttling interval.
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());

                    }

                    break;


            }
        }

    }

    @Override
    public void onRestart() {
        // On return to the screen a city the user picked by hand is kept; otherwise the cached
        // location is used, or the location permission is requested again.
        if (!isUploadLongitudeLatitude) {
            //手动选择的城市保持不变
        } else if (LocationUtil.hasLocation()) {
            //用缓存地址
            submitConsultationVo.latitude = LocationUtil.getLatitude();
            submitConsultationVo.longitude = LocationUtil.getLongitude();
            tvConsultingAddPosition.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
            submitConsultationVo.city_code = LocationUtil.getCityCode();
        } else {
            //获取经纬度
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void selectedItem(String mCity, String mCityCode,String mProvince, String mDistrict, String mProvinceCode) {

        // A hand-picked city clears the coordinates and turns off coordinate upload, so only the
        // city code goes with the post.
        submitConsultationVo.city_code = mCityCode;
        submitConsultationVo.latitude = 0.0;
        submitConsultationVo.longitude = 0.0;
        // By position, mProvince is the picker's display name, "province city".
        tvConsultingAddPosition.setText(mProvince);
        //选择地址的话，不上传经纬度，用城市id标识即可
        isUploadLongitudeLatitude = false;

    }



    @Override
    public void showContentView(String url, BaseVo vo) {
        // Routes successful replies by URL: categories open the category dialog, a posted news
        // item opens the success screen, pay info opens the password dialog, and an uploaded image
        // stores its server URL and starts the next upload.
        if (url.contains("api/news/get_category_list.html")) {
            videoVo = (VideoVo) vo;
            showClassificationDialog();
        } else if (url.contains("api/v181.news/submit_news.html")) {
            SubmitConsultingVo submitConsultingVo = (SubmitConsultingVo) vo;
            // The server's desc is used as the success text when present, else a default; this
            // screen waits for result code 22 from it.
            startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, TextUtils.isEmpty(submitConsultingVo.desc) ?
                    getString(R.string.s_release_success) : submitConsultingVo.desc, getString(R.string.s_return_home)), 22);
        } else if (url.contains("api/v181.news/get_red_pay_info.html")) {
            tzRedPayInfoVo = (TzRedPayInfoVo) vo;
            showTransferPwdDialog();
        } else if (url.contains("api/user/upload_temp_img.html")) {
            ImageVo imageVo = (ImageVo) vo;
            ConsultingContentVo consultingContentVo = consultingContentVoList.get(thisAddImgPosition);

            // releaseIndex still points at the image this reply belongs to, because uploads run
            // strictly one after another.
            consultingContentVo.images.get(releaseIndex).image_server_url =  imageVo.img_url;

            // Example: with releaseIndex 1 and releaseIndexAll 3, this reply moves to index 2 and
            // uploads it; the next reply reaches 3 and ends the chain.
            releaseIndex++;
            if (releaseIndex >= releaseIndexAll) {
                releaseIndex = 0;
                releaseIndexAll = 0;
                isYouReleaseImage = false;
                onStopLoading();
            } else {

                releaseImage(consultingContentVo.images.get(releaseIndex).url);
            }

        }
    }



    public void deactivate() {
        // Can be called repeatedly: the null check makes later calls do nothing once the manager
        // is cleared.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void showPictureSelector(int size, List<LocalMedia> list) {
        // The list must be an ArrayList at runtime, since it is cast before being passed on.
        showPreviewPicture(size, (ArrayList<LocalMedia>) list);
    }

    @Override
    public void havePermission(int requestCode) {
        // Runs once a permission is granted: 69 opens the picture selector with the current CAMERA
        // flag, and 36 starts location.
        switch (requestCode) {
            default:
                break;

            case 69:
                showPictureSelector(9, false, CAMERA, true, false);
                break;


            case 36:
                //开始定位
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 1000 ms delay the grant is checked again, and location starts
                        // only if it is still granted and the activity is not finishing.
                        int isHavePermission = mActivity.getPackageManager().checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION,
                                mActivity.getPackageName());

                        if (isHavePermission == PackageManager.PERMISSION_GRANTED) {
                            //有定位权限，定位
                            if (isFinishing()) return;
                            initLocation();


                        }


                    }
                }, 1000);


                break;

        }
    }
}

/*
 * Lets the user compose and publish an image-and-text note: images picked into a grid, a title and
 * body, a category, a city and an optional promotion, either a shop product or a link. Every
 * choice collects in submitImageTextNoteVo until publishing. Publishing is a chain of server calls
 * that showContentView routes by action path: each image is uploaded in turn, then the server time
 * is fetched, then the note is posted with a signed timestamp and the uploaded image URLs. Camera
 * and storage (request code 69) and location (request code 36) go through the PermissionUtils
 * callbacks and onRequestPermissionsResult, which show explanation dialogs; when app_verify is
 * nonzero, denial times stored in MMKV throttle repeat prompts. The city comes from the config,
 * from LocationUtil, from a one-shot location fix or from the city wheel dialog.
 */
package com.example.chaoyun.module.note.ui;

import android.Manifest;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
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
import com.example.chaoyun.module.home.adapter.ConsultingContentV2Adapter;
import com.example.chaoyun.module.home.adapter.LinkImgAdapter;
import com.example.chaoyun.module.home.vo.ConsultingContentVo;
import com.example.chaoyun.module.home.vo.LinkImgVo;
import com.example.chaoyun.module.me.ui.PromotionConnectionActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.note.vo.GetCloudProListVo;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.module.note.vo.ImageVo;
import com.example.chaoyun.module.note.vo.NoteGoryListVo;
import com.example.chaoyun.module.note.vo.NoteSelectedShopDialog;
import com.example.chaoyun.module.note.vo.ReleaseNoteVo;
import com.example.chaoyun.module.note.vo.SubmitImageTextNoteVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.activity.ReleasedSuccessActivity;
import com.example.chaoyun.videoplayer.event.SelectedConnection;
import com.example.chaoyun.videoplayer.view.WheelViewCityDialog;
import com.example.chaoyun.widget.MyGridLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import event.ReleaseNoteEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReleaseImageTextNoteActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, TencentLocationListener, WheelViewCityDialog.CitySelectListener, NoteSelectedShopDialog.NoteSelectedShopDialogInterface {
    /**
     * Grant state from the latest camera/storage result (request 69), rebuilt in
     * onRequestPermissionsResult. applyPermission uses it to word its prompts, and havePermission
     * forwards CAMERA to the picker. Both start false, so the first request uses the both-missing
     * wording.
     */
    public boolean CAMERA = false, WRITE_EXTERNAL;
    @BindView(R.id.ritn_mRecyclerView)
    RecyclerView ritn_mRecyclerView;
    /**
     * Image grid adapter. Its data is imgListList, whose last item is always the add-image
     * placeholder. During publishing it also tracks which image is being uploaded
     * (getThisPosition).
     */
    private ConsultingContentV2Adapter adapter;
    @BindView(R.id.tv_selected_tglx)
    TextView tv_selected_tglx;
    @BindView(R.id.mRecyclerView_link)
    RecyclerView mRecyclerView_link;
    private LinkImgAdapter linkImgAdapter;
    @BindView(R.id.ll_selecte_ljmingc)
    LinearLayout ll_selecte_ljmingc;
    @BindView(R.id.ll_selecte_tianxie_lianjie)
    LinearLayout ll_selecte_tianxie_lianjie;
    @BindView(R.id.ll_selecte_xzlj)
    LinearLayout ll_selecte_xzlj;
    @BindView(R.id.ll_selected_shop)
    LinearLayout ll_selected_shop;
    @BindView(R.id.ll_selecte_ljtb)
    LinearLayout ll_selecte_ljtb;
    /**
     * Product picked in the shop dialog, or null when none is picked or the pick was cancelled.
     * Its fields are copied into the note only when extend_mode is 2.
     */
    private GetCloudProListVo.ListDTO.ProListDTO selectedList;
    @BindView(R.id.et_input_zw)
    EditText et_input_zw;
    @BindView(R.id.et_input_bt)
    EditText et_input_bt;
    private List<ConsultingContentVo.ImgList> imgListList;
    /**
     * Holds the whole form across initView, the dialogs, location callbacks, EventBus events and
     * validation. releaseImageText reads it field by field to build the submit request.
     */
    private SubmitImageTextNoteVo submitImageTextNoteVo = new SubmitImageTextNoteVo();
    /**
     * Category dialog. It is built on first use and reused afterwards, so a selection inside it
     * survives between openings.
     */
    private WrapperDialog wrapperDialog;
    @BindView(R.id.tv_selected_fl)
    TextView tv_selected_fl;

    @BindView(R.id.et_input_lj_name)
    EditText et_input_lj_name;
    @BindView(R.id.et_input_lianjie)
    EditText et_input_lianjie;
    /**
     * Category list, fetched lazily on the first tap of the category row and then reused. The
     * recommended entry may be inserted into its cate_list.
     */
    private NoteGoryListVo noteGoryListVo;
    @BindView(R.id.ll_selected_tg_link)
    LinearLayout ll_selected_tg_link;
    @BindView(R.id.tv_selected_tg_link)
    TextView tv_selected_tg_link;
    @BindView(R.id.tv_selected_wz)
    TextView tv_selected_wz;
    /**
     * Products for the shop dialog, fetched on the first tap and cached after that.
     */
    private GetCloudProListVo getCloudProListVo;
    @BindView(R.id.tv_selected_tglj)
    TextView tv_selected_tglj;
    private ConfigsVo configsVo;
    /**
     * Parent and child indexes of the last shop-dialog selection, passed back so the dialog can
     * reopen on the same entry. A value of -1 means no selection yet.
     */
    private int selectedPosition = -1, SonSelectedPosition = -1;//选中的位置
    private LocationHelper locationHelper;
    @BindView(R.id.tv_selected_xzlj)
    TextView tv_selected_xzlj;//选择链接名称
    // 腾讯地图
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    @Override
    public int getViewLayout() {
        return R.layout.activity_release_image_text_note;
    }

    private MMKV mmkv;

    @Override
    public boolean isUserTitle() {
        return false;
    }

    private GetNoteConfigVo getNoteConfigVo;

    /**
     * Only supported way to start this screen. initView reads bj_pro_state and the other flags
     * from the "getNoteConfigVo" extra without a null check, so the extra must be present.
     */
    public static Intent getIntent(Context context, GetNoteConfigVo getNoteConfigVo) {
        return new Intent(context, ReleaseImageTextNoteActivity.class).putExtra("getNoteConfigVo", getNoteConfigVo);
    }

    /**
     * Sets up the image grid and the link-icon row, fills in the location, and applies the server
     * switch that hides the shop-product option. The location is taken from the first source that
     * has one: the config's local city, then LocationUtil's cached fix. Only when neither exists
     * does it ask for fine location under request code 36, which can lead to a live location fix.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        getNoteConfigVo = (GetNoteConfigVo) getIntent().getSerializableExtra("getNoteConfigVo");
        //标题适配
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        adapter = new ConsultingContentV2Adapter();
        // Four columns with scrolling turned off, so the grid grows inside the page instead of
        // scrolling on its own.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(mActivity, 4);
        layoutManager.setScrollEnabled(false);
        ritn_mRecyclerView.setLayoutManager(layoutManager);
        ritn_mRecyclerView.setAdapter(adapter);
        // Both the city and the province must be non-empty, or the config is skipped. city_code is
        // copied without a check, and releaseImageNote rejects an empty one later.
        if (!TextUtils.isEmpty(configsVo.local_city) && !TextUtils.isEmpty(configsVo.local_province)) {
            tv_selected_wz.setText(String.format("%1$s %2$s", configsVo.local_province, configsVo.local_city));
            submitImageTextNoteVo.province_name = configsVo.local_province;
            submitImageTextNoteVo.city_code = configsVo.local_city_code;
            submitImageTextNoteVo.city_name = configsVo.local_city;
        } else {
            if (LocationUtil.hasLocation()) {
                tv_selected_wz.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
                submitImageTextNoteVo.province_name = LocationUtil.getProvince();
                submitImageTextNoteVo.city_code = LocationUtil.getCityCode();
                submitImageTextNoteVo.city_name = LocationUtil.getCity();
            } else {// 检查定位权限
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }


        // Only delete and add are handled below. A tap on iv_con_img is registered but falls
        // through the switch with no action.
        adapter.addChildClickViewIds(R.id.iv_con_img, R.id.iv_add_con_img, R.id.iv_con_v2_del);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_con_v2_del:
                        ReleaseImageTextNoteActivity.this.adapter.del(position);
                        break;
                    case R.id.iv_add_con_img:
                        onAddImg(position);
                        break;
                }
            }
        });

        // The grid starts with just the add placeholder. obtainMediaResult inserts picked images
        // before it, so the placeholder stays last.
        ConsultingContentVo consultingContentVo = new ConsultingContentVo();
        imgListList = new ArrayList<>();
        ConsultingContentVo.ImgList addPlaceholder = new ConsultingContentVo.ImgList();
        addPlaceholder.isAdd = true;
        imgListList.add(addPlaceholder);
        consultingContentVo.images = imgListList;
        // imgListList is the list handed to the adapter here, so obtainMediaResult can insert into
        // it and call notifyDataSetChanged.
        adapter.setNewInstance(consultingContentVo.images);
        //链接
        linkImgAdapter = new LinkImgAdapter();
        LinearLayoutManager linkLayoutManager = new LinearLayoutManager(mActivity);
        linkLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView_link.setLayoutManager(linkLayoutManager);
        mRecyclerView_link.setAdapter(linkImgAdapter);
        // Three link icons, each given a selected and an unselected image resource.
        List<LinkImgVo> linkImgVos = new ArrayList<>();
        linkImgVos.add(new LinkImgVo(R.mipmap.icon_lianjie_b, R.mipmap.icon_lianjie, false));
        linkImgVos.add(new LinkImgVo(R.mipmap.icon_gwd_b, R.mipmap.icon_gwd, false));
        linkImgVos.add(new LinkImgVo(R.mipmap.icon_dianpu_z, R.mipmap.icon_dianpu, false));
        linkImgAdapter.setNewInstance(linkImgVos);
        linkImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                linkImgAdapter.setSelected(position);
                // extend_icon is one-based. Tapping the third icon (position 2) stores 3, which is
                // sent only when extend_mode is 1.
                submitImageTextNoteVo.extend_icon = position + 1;
            }
        });
        // Only highlights the first icon. extend_icon is assigned solely from the tap listener
        // above.
        linkImgAdapter.setSelected(0);
        // With shop products switched off, the link rows are shown and extend_type is set to 2
        // (custom link). extend_mode is not changed here.
        if (getNoteConfigVo.bj_pro_state == 0) {//如果后台添加橱窗商品状态为关闭，则推广链接直接选择自定义链接
            ll_selected_shop.setVisibility(View.GONE);
            ll_selected_tg_link.setVisibility(View.VISIBLE);
            ll_selecte_ljtb.setVisibility(View.VISIBLE);
            ll_selecte_xzlj.setVisibility(View.VISIBLE);
            submitImageTextNoteVo.extend_type = 2;
            tv_selected_tglx.setText(getString(R.string.s_tgljn));
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @OnClick({R.id.tv_selected_fl, R.id.tv_selected_tglx, R.id.ll_selected_tg_link, R.id.tv_release_image_note, R.id.tv_selected_wz, R.id.iv_title_lefts, R.id.tv_selected_xzlj, R.id.tv_selected_tglj})
    public void onViewClicked(View view) {
        // The category row and the shop-product row each fetch their data once: the first tap
        // sends a request whose reply in showContentView opens the dialog, and later taps open it
        // straight away from the cached data.
        switch (view.getId()) {
            case R.id.tv_selected_fl://选择分类
                if (noteGoryListVo == null) {
                    getData();
                } else {
                    showClassificationDialog();
                }
                break;
            case R.id.tv_selected_xzlj://选择链接名称
                // Starts the link-name picker with the application context. The chosen link comes
                // back as a SelectedConnection event handled by onMemberEvent.
                PromotionConnectionActivity.startIntent(WrapperApplication.getContext());
                break;
            case R.id.tv_selected_tglj://选择橱窗商品
                if (getCloudProListVo == null) {
                    getCloudProList();
                } else {
                    showNoteSelectedShopDialog();
                }
                break;
            case R.id.tv_selected_tglx://选择推广类型
                showPromoteDialog();
                break;
            case R.id.ll_selected_tg_link://选择推广链接类型
                showPromoteLinkDialog();
                break;
            case R.id.tv_release_image_note://发布图文
                releaseImageNote();
                break;
            case R.id.tv_selected_wz://选择位置
                // City wheel dialog. Its result arrives in selectedItem, which overwrites the
                // location found by initView or by a location fix.
                DialogFragment dialogFragment = WheelViewCityDialog.newInstance(this::selectedItem);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                dialogFragment.show(getSupportFragmentManager(), "PersonalInformationActivity");
                break;
            case R.id.iv_title_lefts:
                finish();
                break;
            default:
                break;
        }
    }

    //申请权限时显示的权限说明弹窗
    private void showAuthoritysDialog(String toust, String contents) {
        authoritysDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(final ViewHelper helper) {

                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + toust);
                // The reason text is wrapped in a fixed prefix string and a closing full stop.
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + contents + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);

            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay ends rather than when it is scheduled, so an answer given
                // in the meantime stops the dialog.
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);

    }

    private WrapperDialog authoritysDialog;
    /**
     * applyPermission sets this to true before each request and onRequestPermissionsResult sets it
     * to false, so the delayed explanation dialog knows whether the user has already answered.
     */
    private boolean isshowauthoritys = true;//用户如果手动选择允许或者拒绝，就不显示权限说明弹窗

    /**
     * Checks the form in a fixed order and shows a toast for the first failure: at least one
     * image, a title, a body, a category, then city code, city name and province name. Then, for
     * shop-product mode, copies the chosen product's fields, skipping them when none is chosen and
     * raising no error; for custom-link mode (extend_mode 1, extend_type 2), reads the name and
     * URL and requires a URL, while the name may be empty. When every check passes, publishing
     * starts by uploading the first image.
     */
    private void releaseImageNote() {
        if (adapter.getImageList().size() == 0) {
            showToast(getString(R.string.s_qxzbitp));
            return;
        }
        // Points the adapter's upload cursor at the first image, so getThisPosition below and in
        // showContentView starts from the beginning.
        adapter.setDefPosition();//给第一项赋值
        //发布图文
        submitImageTextNoteVo.title = et_input_bt.getText().toString();
        if (TextUtils.isEmpty(submitImageTextNoteVo.title)) {
            showToast(getString(R.string.s_txbt));
            return;
        }
        submitImageTextNoteVo.contents = et_input_zw.getText().toString();
        if (TextUtils.isEmpty(submitImageTextNoteVo.contents)) {
            showToast(getString(R.string.s_qzwlrss));
            return;
        }
        // 0 means no category chosen. The recommended entry that the classification dialog can
        // insert carries id -1 and is sent as it stands.
        if (submitImageTextNoteVo.category_id == 0) {
            showToast(getString(R.string.s_qxuzzfl));
            return;
        }
        if (TextUtils.isEmpty(submitImageTextNoteVo.city_code) || TextUtils.isEmpty(submitImageTextNoteVo.city_name) || TextUtils.isEmpty(submitImageTextNoteVo.province_name)) {
            showToast(getString(R.string.s_qxzcs));
            return;
        }
        if (submitImageTextNoteVo.extend_mode == 2) {//橱窗商品
            if (selectedList != null) {//商品链接为空判断不为空才添加
                submitImageTextNoteVo.pro_title = selectedList.pro_title;
                submitImageTextNoteVo.pro_img = selectedList.pro_img;
                submitImageTextNoteVo.pro_link = selectedList.pro_link;
                submitImageTextNoteVo.pro_price = selectedList.pro_price;
            }

        } else if (submitImageTextNoteVo.extend_mode == 1) {
            // Only the custom-link type reads the two text fields. For extend_type 1, external_id
            // comes from onMemberEvent and is not checked here.
            if (submitImageTextNoteVo.extend_type == 2) {//输入连接
                submitImageTextNoteVo.extend_title = et_input_lj_name.getText().toString();//链接名
                submitImageTextNoteVo.extend_url = et_input_lianjie.getText().toString();
                if (TextUtils.isEmpty(submitImageTextNoteVo.extend_url)) {
                    showToast(getString(R.string.s_linksszdy));
                    return;
                }

            }
        }
        //先上传图片--再发布笔记
        releaseImage(adapter.getImagePath(adapter.getThisPosition()));

    }

    /**
     * Posts one local file under "images" with the loading dialog turned on. The reply's img_url
     * is stored on the adapter's current item in showContentView.
     */
    private void releaseImage(String path) {
        presenter.setNeedDialog(true);
        presenter.postData("api/user/upload_temp_img.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("images", new File(path)).build()
                , ImageVo.class);
    }

    /**
     * Builds and posts the note itself, called once the server time is known. rand_str is a
     * SignBuilder signature over the action "submit_note" and the server timestamp, and the same
     * timestamp is sent in clear as well. The basic fields are always sent. Extension fields
     * depend on extend_mode: 2 sends the product fields, and 1 sends extend_type and extend_icon
     * plus either external_id (type 1) or a title and URL (type 2). Any other mode sends no
     * extension fields.
     */
    private void releaseImageText(long time) {

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("rand_str", new SignBuilder().start()
                .put("action", "submit_note")
                .put("timestamp", time)
                .sign());
        paramsBuilder.put("timestamp", time);//获取服务器当前时间戳
        paramsBuilder.put("type", submitImageTextNoteVo.type);
        paramsBuilder.put("title", submitImageTextNoteVo.title);
        paramsBuilder.put("category_id", submitImageTextNoteVo.category_id);
        // province_code is assigned only in selectedItem, so it holds a value only after the city
        // wheel has been used.
        paramsBuilder.put("province_code", submitImageTextNoteVo.province_code);
        paramsBuilder.put("province_name", submitImageTextNoteVo.province_name);
        paramsBuilder.put("city_code", submitImageTextNoteVo.city_code);
        paramsBuilder.put("city_name", submitImageTextNoteVo.city_name);
        paramsBuilder.put("contents", submitImageTextNoteVo.contents);
        paramsBuilder.put("extend_mode", submitImageTextNoteVo.extend_mode);
        //扩展信息
        if (submitImageTextNoteVo.extend_mode == 2) {//扩展模式2：橱窗商品
            paramsBuilder.put("pro_title", submitImageTextNoteVo.pro_title);
            paramsBuilder.put("pro_img", submitImageTextNoteVo.pro_img);
            paramsBuilder.put("pro_link", submitImageTextNoteVo.pro_link);
            paramsBuilder.put("pro_price", submitImageTextNoteVo.pro_price);
        } else if (submitImageTextNoteVo.extend_mode == 1) {//扩展模式1 ：推广链接
            paramsBuilder.put("extend_type", submitImageTextNoteVo.extend_type);
            paramsBuilder.put("extend_icon", submitImageTextNoteVo.extend_icon);
            if (submitImageTextNoteVo.extend_type == 1) {
                paramsBuilder.put("external_id", submitImageTextNoteVo.external_id);
            } else if (submitImageTextNoteVo.extend_type == 2) {
                paramsBuilder.put("extend_title", submitImageTextNoteVo.extend_title);
                paramsBuilder.put("extend_url", submitImageTextNoteVo.extend_url);
            }

        }
        // Keys use the adapter index and skip the add placeholder. Because picks are inserted
        // before the trailing placeholder, two images give image_list[0] and image_list[1].
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getItem(i).isAdd) {
                paramsBuilder.put("image_list[" + i + "]", adapter.getItem(i).image_server_url);
            }
        }
        presenter.postData("api/v222.note/submit_note.html", new HeaderParams().getParams(), paramsBuilder.build()
                , ReleaseNoteVo.class);

    }

    /**
     * Fetches the server's timestamp. Its reply calls releaseImageText, so the signature is built
     * on server time rather than the device clock.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(true);//获取时间戳
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null
                , GetServerVo.class);
    }

    /**
     * Uses the AdNavigator params and headers, unlike the other requests, which use HeaderParams.
     * The reply lands in showContentView, which caches the list and opens the category dialog.
     */
    private void getData() {//获取分类
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> body = AdNavigator.newParams();
        presenter.postData("api/v222.note/get_category_list.html", AdNavigator.getHeaders(), body,
                NoteGoryListVo.class);//获取分类

    }

    /**
     * Loads the user's own products for the shop dialog. The reply is cached in getCloudProListVo
     * and opens the dialog.
     */
    private void getCloudProList() {//获取用户自己的商品列表
        presenter.setNeedDialog(true);
        presenter.postData("api/v222.note/get_cloud_pro_list.html", new HeaderParams().getParams(), new ParamsBuilder().build()
                , GetCloudProListVo.class);

    }

    //显示选择分类弹窗
    private void showClassificationDialog() {
        if (wrapperDialog == null) {
            wrapperDialog = new WrapperDialog(mActivity) {

                @Override
                public int getLayoutRes() {
                    return getViewLayoutStyle(R.layout.vp_dialog_selected_fl, R.layout.vp_dialog_selected_fl_template_one);
                }

                @Override
                public void help(ViewHelper helper) {

                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.vp_mRecyclerView_cl);
                    SelectedNoteClassificationAdapter classificationAdapter = new SelectedNoteClassificationAdapter();
                    recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                    recyclerView.setAdapter(classificationAdapter);
                    if (getNoteConfigVo.bj_recommend_cate_state == 1) {//开启推荐分类时在首位加入推荐
                        // Inserts into noteGoryListVo.cate_list itself, with id -1.
                        noteGoryListVo.cate_list.add(0, new NoteGoryListVo.CateListDTO(-1, getString(R.string.s_recommended)));
                    }

                    classificationAdapter.setNewInstance(noteGoryListVo.cate_list);
                    classificationAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            classificationAdapter.selected(position);
                        }
                    });
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                // The adapter supplies both the id and the label of its selected
                                // item, and they are stored together.
                                submitImageTextNoteVo.category_id = classificationAdapter.getCategoryId();
                                tv_selected_fl.setText(classificationAdapter.getCateName());
                                dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);

                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    // Fixed size scaled from design units, centred, and closed by a tap outside.
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650), Gravity.CENTER);
                }
            };
        }
        wrapperDialog.show();
    }

    // 开始定位
    private void initLocation() {
        // 获取定位服务
        locationManager = TencentLocationManager.getInstance(mActivity);
        // 坐标类型
        locationManager.setCoordinateType(1);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 定位级别
        locationRequest.setRequestLevel(4);
        // 允许使用GPS
        locationRequest.setAllowGPS(true);
        // 定位时间间隔
        locationRequest.setInterval(3000);
        // 注册监听
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    // 关闭并释放定位
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i != TencentLocation.ERROR_OK) return;
        //定位成功
        submitImageTextNoteVo.latitude = tencentLocation.getLatitude();
        submitImageTextNoteVo.longitude = tencentLocation.getLongitude();
        String city = tencentLocation.getCity();
        String province_name = tencentLocation.getProvince();
        WrapperApplication.getMmkv().encode("latitude", submitImageTextNoteVo.latitude);
        WrapperApplication.getMmkv().encode("longitude", submitImageTextNoteVo.longitude);
        WrapperApplication.getMmkv().encode("positioning_city", city);
        WrapperApplication.getMmkv().encode("positioning_city_code", tencentLocation.getCityCode());
        WrapperApplication.getMmkv().encode("positioning_province", province_name);
        if (!TextUtils.isEmpty(province_name) && !TextUtils.isEmpty(city)) {
            tv_selected_wz.setText(String.format("%1$s %2$s", province_name, city));
        }

        // Assigned even when empty, in which case the city check in releaseImageNote rejects the
        // form.
        submitImageTextNoteVo.province_name = province_name;
        submitImageTextNoteVo.city_code = tencentLocation.getCityCode();
        submitImageTextNoteVo.city_name = city;
        //释放定位
        deactivate();

    }

    /**
     * EventBus handler for the link picked in the connection list. external_id is sent only when
     * extend_type is 1.
     */
    @Subscribe
    public void onMemberEvent(SelectedConnection selectedConnection) {
        submitImageTextNoteVo.external_id = selectedConnection.fid;
        tv_selected_xzlj.setText(selectedConnection.name);//选择连接名称
    }

    /**
     * 九宫格--选择完图片后回调
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        for (int i = 0; i < result.size(); i++) {
            LocalMedia media = result.get(i);
            ConsultingContentVo.ImgList imgList = new ConsultingContentVo.ImgList();
            imgList.url = media.getPath();
            imgListList.add(imgListList.size() - 1, imgList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests camera and storage together under code 69. The answer comes back through this
     * activity's PermissionCallback methods. The position argument is not used.
     */
    public void onAddImg(int position) {
        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 69, this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
    }

    /**
     * 权限已授予的回调
     */
    @Override
    public void havePermission(int permission) {
        switch (permission) {
            case 69://相机
                showPictureSelector(9, false, CAMERA, false, false);
                break;
            case 36://定位
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                "com.kainuokongjian.kainuokongjian") == (PackageManager.PERMISSION_GRANTED)) {//定位权限
                            if (!isFinishing()) {
                                // 有了定位权限判断GPS开关
                                checkLocationStatus();
                            }
                        }
                    }
                }, 1000);

                break;
            default:
                break;
        }
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        isshowauthoritys = true;
        String contents = "", toust = "";
        switch (requestCode) {
            case 36://定位
                if (WrapperApplication.getConfigs().app_verify == 0) {//非审核模式，每次都申请
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    contents = getString(R.string.s_chdzts);
                    toust = getString(R.string.s_sqdw);
                    showAuthoritysDialog(toust, contents);
                } else {//审核模式
                    boolean location = mmkv.decodeBool("LOCATION_STR", false);
                    long location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);//保存时间戳
                    // LOCATION_STR and its time are written only by the denial branch of
                    // onRequestPermissionsResult and cleared when location is granted.
                    if (location) {//判断定位权限有没有被拒绝过
                        long currentTimeMillis = System.currentTimeMillis();
                        long intervalTime = currentTimeMillis - location_time;//间隔时间
                        if (intervalTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {//时间到了就弹窗,时间没到就提示


                            new PermissionRequester();
                            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                            contents = getString(R.string.s_chdzts);
                            toust = getString(R.string.s_sqdw);
                            showAuthoritysDialog(toust, contents);

                        } else {

                            showToast(getString(R.string.s_location_permissions));

                        }

                    } else {//没申请过
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                        contents = getString(R.string.s_chdzts);
                        toust = getString(R.string.s_sqdw);
                        showAuthoritysDialog(toust, contents);
                    }

                }

                break;
            case 69://相机
                // The wording depends on which grants were missing at the last result. With both
                // flags true, for instance after a grant later revoked, the both-permissions title
                // is used.
                contents = "在下方弹窗中选择允许后，你可以使用相机拍摄照片或相册选取照片以发布作品";
                if (!CAMERA && !WRITE_EXTERNAL) {
                    toust = getString(R.string.app_name) + getString(R.string.s_sqhqxjhccqx);
                } else if (!CAMERA) {
                    toust = getString(R.string.app_name) + getString(R.string.s_sqhqxjqx);
                    contents = "在下方弹窗中选择允许后，你可以使用相机拍摄照片以发布作品";
                } else if (!WRITE_EXTERNAL) {
                    toust = getString(R.string.app_name) + getString(R.string.s_sqhqcuqx);
                    contents = "在下方弹窗中选择允许后，你可以使用相册选取照片以发布作品。";
                } else {
                    toust = getString(R.string.app_name) + getString(R.string.s_sqhqxjhccqx);
                }


                if (WrapperApplication.getConfigs().app_verify == 0) {//非审核模式
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(toust, contents);
                    break;
                } else {
                    boolean camera = mmkv.decodeBool("CAMERA_STR", false);
                    long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);//保存时间戳
                    // Same throttle as location, kept under the CAMERA_STR keys. The toast inside
                    // the interval names whichever grant is still missing.
                    if (camera) {//判断相机或存储权限有没有被拒绝过
                        long currentTimeMillis = System.currentTimeMillis();
                        long intervalTime = currentTimeMillis - camera_time;//间隔时间
                        if (intervalTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {//时间到了就弹窗,时间没到就提示


                            new PermissionRequester();
                            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                            showAuthoritysDialog(toust, contents);

                        } else {

                            if (!CAMERA && !WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {
                                showToast(getString(R.string.s_plase_xiangji));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }

                        }


                    } else {//没申请过
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog(toust, contents);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;//申请权限后，用户做了操作
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        //是否全部权限授权
        boolean constantCamera = true;
        // A single -1 (PackageManager.PERMISSION_DENIED) is enough to treat the request as denied,
        // so camera plus storage with only storage granted takes the denial branch.
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                constantCamera = false;//全都同意为true
                break;
            }
        }
        if (requestCode == 69) {
            for (int i = 0; i < permissions.length; i++) {
                if (getPackageManager().checkPermission(permissions[i],
                        "com.kainuokongjian.kainuokongjian") == (PackageManager.PERMISSION_GRANTED)) {//同意
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {//判断
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {//判断
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        if (constantCamera) {
            switch (requestCode) {
                case 69:
                    mmkv.encode("CAMERA_STR", false);//用户点击同意，就清空保存的值
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(69);
                    break;
                case 36:
                    mmkv.encode("LOCATION_STR", false);//用户点击同意，就清空保存的值
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                    break;
                default:
                    break;
            }
        } else {//拒绝
            switch (requestCode) {
                case 69:
                    // When storage is granted but the camera is not, the picker still opens, with
                    // CAMERA false, and the throttle state is cleared.
                    boolean camera = WRITE_EXTERNAL;//存储权限已授权时仍可打开选择器
                    if (camera) {
                        mmkv.encode("CAMERA_STR", false);//清空保存的值
                        mmkv.encode("CAMERA_STR_TIME", 0);
                        havePermission(69);
                    } else {
                        String showText = "";
                        if (!CAMERA && !WRITE_EXTERNAL) {//两个都拒绝
                            showText = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxxuanzheshipingthis_img);
                        } else if (!CAMERA) {

                            showText = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机,以正常使用拍照以发布作品";

                        } else if (!WRITE_EXTERNAL) {

                            showText = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启存储权限,以正常使用选取图片以发布作品";
                        }
                        if (WrapperApplication.getConfigs().app_verify == 0) {//非审核模式,直接弹窗提示
                            showPermissionDialog(showText);
                        } else {
                            // The stored time is read before the new denial is saved. The first
                            // denial reads 0, so the elapsed time exceeds the interval and the
                            // settings dialog appears. A second denial soon after finds a recent
                            // time and shows only a toast.
                            long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);//保存时间戳
                            long currentTimeMillis = System.currentTimeMillis();
                            long intervalTime = currentTimeMillis - camera_time;//间隔时间
                            if (intervalTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {//时间到了就弹窗,时间没到就提示
                                showPermissionDialog(showText);
                            } else {
                                if (!CAMERA && !WRITE_EXTERNAL) {//两个都拒绝
                                    showToast(getString(R.string.s_open_camera_chunchu_permissions));
                                } else if (!CAMERA) {
                                    showToast(getString(R.string.s_camera_permissions));
                                } else if (!WRITE_EXTERNAL) {
                                    showToast(getString(R.string.s_store_permissions));
                                }
                            }
                            // Saved after the choice above, so the next denial within
                            // CAMERA_PERMISSION_INTERVAL gets the toast instead of the dialog.
                            mmkv.encode("CAMERA_STR", true);//记录拒绝状态和时间
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        }
                    }
                    break;
                case 36:
                    // Setting-path prefix, app name and location reason joined with no separators.
                    String locationString = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsss));
                    if (WrapperApplication.getConfigs().app_verify == 0) {//非审核模式,直接弹窗提示
                        showPermissionDialog(locationString);
                    } else {
                        long camera_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);//保存时间戳
                        long currentTimeMillis = System.currentTimeMillis();
                        long intervalTime = currentTimeMillis - camera_time;//间隔时间
                        if (intervalTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {//时间到了就弹窗,时间没到就提示
                            showPermissionDialog(locationString);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        mmkv.encode("LOCATION_STR", true);//记录拒绝状态和时间
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private AlertDialog mPermissionDialog;

    /**
     * 当用户拒绝权限后弹窗提示去设置中开启
     */
    private void showPermissionDialog(String messgae) {
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(messgae)//权限dialog
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        mPermissionDialog.show();
    }


    /**
     * Passes the cached product list and the last selection indexes. The user's choice returns
     * through onSelected or onCanleSelected.
     */
    private void showNoteSelectedShopDialog() {
        DialogFragment newInstance = NoteSelectedShopDialog.newInstance(this, getCloudProListVo, selectedPosition, SonSelectedPosition);
        newInstance.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        newInstance.show(getSupportFragmentManager(), "ReleaseImageTextNoteActivity");
    }

    /**
     * Promotion kind picker. Product mode sets extend_mode to 2 and hides every link row.
     * Custom-link mode sets extend_mode to 1 and shows the link-type, icon and link-name rows,
     * leaving extend_type unchanged. The product option is hidden unless bj_pro_state is 1.
     */
    private void showPromoteDialog() {//商品链接，链接类型
        WrapperDialog promoteDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {
                if (getNoteConfigVo.bj_pro_state != 1) {
                    helper.setGone(R.id.vp_tv_favorites);//关闭
                }
                // The text is set even when the option is hidden above.
                helper.setText(R.id.vp_tv_favorites, getString(R.string.s_scsps));//橱窗商品
                helper.setText(R.id.vp_tv_custom_link, getString(R.string.s_tgljn));//自定义连接
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.vp_tv_favorites) {
                            //橱窗商品
                            submitImageTextNoteVo.extend_mode = 2;
                            ll_selected_shop.setVisibility(View.VISIBLE);
                            ll_selected_tg_link.setVisibility(View.GONE);
                            ll_selecte_ljtb.setVisibility(View.GONE);
                            ll_selecte_xzlj.setVisibility(View.GONE);
                            tv_selected_tglx.setText(getString(R.string.s_scsps));
                            ll_selecte_ljmingc.setVisibility(View.GONE);
                            ll_selecte_tianxie_lianjie.setVisibility(View.GONE);
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {
                            //自定义连接
                            ll_selected_shop.setVisibility(View.GONE);
                            ll_selected_tg_link.setVisibility(View.VISIBLE);
                            ll_selecte_ljtb.setVisibility(View.VISIBLE);
                            ll_selecte_xzlj.setVisibility(View.VISIBLE);
                            submitImageTextNoteVo.extend_mode = 1;
                            tv_selected_tglx.setText(getString(R.string.s_tgljn));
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
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        promoteDialog.show();
    }

    /**
     * Reuses the promotion layout to pick the link type. Its first option selects a link from the
     * connection list (extend_type 1, shows the link-name picker row). Its second is a typed name
     * and URL (extend_type 2, shows both input rows) and is hidden unless bj_cus_link_state is 1.
     */
    private void showPromoteLinkDialog() {//选择推广链接类型
        WrapperDialog linkTypeDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {
                if (getNoteConfigVo.bj_cus_link_state != 1) {
                    helper.setGone(R.id.vp_tv_custom_link);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.vp_tv_favorites) {
                            submitImageTextNoteVo.extend_type = 1;
                            ll_selecte_xzlj.setVisibility(View.VISIBLE);
                            ll_selecte_ljmingc.setVisibility(View.GONE);
                            ll_selecte_tianxie_lianjie.setVisibility(View.GONE);
                            tv_selected_tg_link.setText(R.string.s_favorites);
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {
                            //自定义链接
                            submitImageTextNoteVo.extend_type = 2;
                            ll_selecte_xzlj.setVisibility(View.GONE);
                            ll_selecte_ljmingc.setVisibility(View.VISIBLE);
                            ll_selecte_tianxie_lianjie.setVisibility(View.VISIBLE);
                            tv_selected_tg_link.setText(R.string.s_custom_link);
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
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        linkTypeDialog.show();
    }

    @Override
    public void onCanleSelected(GetCloudProListVo.ListDTO.ProListDTO proList, int selectedPosition, int SonSelectedPosition) {
        selectedList = null;
        tv_selected_tglj.setText("");
        this.selectedPosition = selectedPosition;
        this.SonSelectedPosition = SonSelectedPosition;
    }

    @Override
    public void onSelected(GetCloudProListVo.ListDTO.ProListDTO proList, int selectedPosition, int SonSelectedPosition) {
        selectedList = proList;
        tv_selected_tglj.setText(proList.pro_title);
        this.selectedPosition = selectedPosition;
        this.SonSelectedPosition = SonSelectedPosition;
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        deactivate();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 22) {
            setResult(22);
            finish();
        }
        switch (requestCode) {
            case 86:// Setting跳转到这里返回
                checkLocationStatus();
        }
    }

    /**
     * 检查GPS开关状态
     */
    private void checkLocationStatus() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onCancel() {
                    showToast(getString(R.string.s_open_location2));
                }

                @Override
                public void onSuccess() {
                    initLocation();
                }
            });
        }
        locationHelper.start();
    }

    @Override
    public void showContentView(String action, BaseVo baseVo) {
        if (action.contains("api/v222.note/get_category_list.html")) {
            noteGoryListVo = (NoteGoryListVo) baseVo;
            showClassificationDialog();
        } else if (action.contains("api/common/get_server_time.html")) {//提交图文
            GetServerVo getServerVo = (GetServerVo) baseVo;
            releaseImageText(getServerVo.timestamp);

        } else if (action.contains("api/v222.note/get_cloud_pro_list.html")) {
            getCloudProListVo = (GetCloudProListVo) baseVo;
            showNoteSelectedShopDialog();
        } else if (action.contains("api/user/upload_temp_img.html")) {//上传图片
            ImageVo imageVo = (ImageVo) baseVo;
            //赋值给图片
            adapter.getItem(adapter.getThisPosition()).image_server_url = imageVo.img_url;
            String imagePath = adapter.getImagePath(adapter.getThisPosition());
            // getImagePath(getThisPosition()) yields either the next file to upload or this
            // marker, which ends the upload loop and moves publishing on to the server-time
            // request.
            if (imagePath.equals("gun")) {
                getSaverTime();//获取时间戳
            } else {
                releaseImage(imagePath);
            }

            adapter.notifyDataSetChanged();


        } else if (action.contains("api/v222.note/submit_note.html")) {//提交图文
            ReleaseNoteVo releaseNoteVo = (ReleaseNoteVo) baseVo;
            // Posted before the success screen opens, so subscribers elsewhere can refresh whether
            // or not a body came back.
            EventBus.getDefault().post(new ReleaseNoteEvent());
            if (releaseNoteVo != null) {
                startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, releaseNoteVo.desc, getString(R.string.s_wan_cheng)), 22);
            } else {
                startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, ""), 22);
            }


        }
    }

    @Override
    public void selectedItem(String province_code, String city_code, String cityText, String proName, String cityName) {
        submitImageTextNoteVo.city_code = city_code;
        submitImageTextNoteVo.latitude = 0;
        submitImageTextNoteVo.longitude = 0;
        submitImageTextNoteVo.province_name = proName;
        submitImageTextNoteVo.province_code = province_code;
        submitImageTextNoteVo.city_name = cityName;
        tv_selected_wz.setText(cityText);
    }
}

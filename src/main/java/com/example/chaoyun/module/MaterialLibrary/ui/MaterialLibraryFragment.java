/*
 * Shows a paged list of material items in one of three modes set by the type argument: a category
 * list, the user's collection, or one item's details. Each material request carries a token, so
 * loadData, onRefresh and every expired-token check call getYPTToken, and showContentView decodes
 * the reply into getTokenVo before getDataType sends the request for the current mode. Replies
 * return to showContentView, which fills the adapter page by page, while onError retries or clears
 * the list according to loadingNumber. Row buttons open details, web pages, video, a share sheet
 * or a download prompt, and report collect, share and download counts through setMaterial. Saving
 * images passes through storage permission handling, which, when app_verify is not 0, stores
 * refusals in MMKV to limit how often the system prompt appears.
 */
package com.example.chaoyun.module.MaterialLibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.adapter.MLAdapter;
import com.example.chaoyun.module.MaterialLibrary.vo.GetTokenPwdVo;
import com.example.chaoyun.module.MaterialLibrary.vo.GetTokenVo;
import com.example.chaoyun.module.MaterialLibrary.vo.MaterialAddNumsVo;
import com.example.chaoyun.module.MaterialLibrary.vo.MlCollectVo;
import com.example.chaoyun.module.MaterialLibrary.vo.MlListVo;
import com.example.chaoyun.module.MaterialLibrary.vo.MlShareVo;
import com.example.chaoyun.module.me.dialog.DismissibleDialog;
import com.example.chaoyun.module.news.adapter.SamplePagerAdapter;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.VideoPlayActivityV6JiaoZhiPlayer;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import permission.PermissionRequester;

import utils.BitmapLoader;
import helper.ClipboardHelper;
import codec.ByteDecoder;

import event.MaterialLibraryEvent;

import network.ApiError;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 素材库好物推荐
 * 收藏
 * 详情
 */
public class MaterialLibraryFragment extends WrapperStatusFragment<CommonPresenter> implements NestedRefreshLayout.RefreshListener,
        OnLoadMoreListener, MLAdapter.LargeImageListener, DismissibleDialog, PermissionUtils.PermissionCallback {

    /**
     * Mode read in initView from the "type" argument; newInstance(String) never sets it, so
     * Bundle.getInt falls back to 0, which is TYPE_CLASS.
     */
    public int type = TYPE_CLASS;
    /**
     * page is the 1-based page last requested and total is copied from the last list or collection
     * reply; onLoadMore compares the two to decide whether more pages exist.
     */
    public int page = 1;
    public int total;
    public static final int TYPE_CLASS = 0;
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_DETAILS = 2;


    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    public MLAdapter adapter;
    private String cate_id;
    private String keyWord;

    /**
     * getTokenPwdVo is the raw token reply and getTokenVo its decoded form, whose token,
     * cus_id_lock, appid, domain and expire_time feed every material request below.
     */
    GetTokenVo getTokenVo;
    GetTokenPwdVo getTokenPwdVo;
    MlListVo mlListVo;

    /**
     * Row position for the pending collect, share or download action; -1 means the last tapped
     * button set none, which the share callback checks before acting.
     */
    private int thisOnClickPosition;
    /**
     * Errors counted since the last token success or refresh; onError acts only when this reaches
     * 1.
     */
    private int loadingNumber;
    /**
     * Set at the start of setMaterial and cleared only in the last else branch of showContentView.
     */
    private boolean isMaterialOperating;
    private int adapterDataType;
    /**
     * Row of the last child tap; showContentView hands it back to setMaterial after a token
     * refresh.
     */
    private MlListVo.ListDTO adapterItem;
    /**
     * TYPE_SET_MATERIAL marks a setMaterial call put off until a new token arrives, and
     * MATERIAL_TYPE keeps its action so the token reply can repeat it.
     */
    public boolean TYPE_SET_MATERIAL = false;
    public int MATERIAL_TYPE = 1;
    public static final int MATERIAL_TYPE_COLLECT = 0x1;
    public static final int MATERIAL_TYPE_DOWNLOAD = 0x2;
    public static final int MATERIAL_TYPE_SHARE = 0x3;


    MlCollectVo mlCollectVo;
    private WrapperDialog mWrapperDialog;
    private WrapperDialog wrapperDialogZTB;
    /**
     * Image URLs or paths staged by the download prompt and saved once request code 40 is granted.
     */
    List<String> imageList = new ArrayList<>();
    /**
     * Path chosen in SaveImageDialog and saved under request code 0x21.
     */
    String largerImagePath;
    private AlertDialog mPermissionDialog;
    private WrapperDialog authoritysDialog;
    /**
     * Becomes false as soon as a permission result arrives, so the delayed explanation dialog
     * stays hidden when the user answers quickly.
     */
    private boolean isshowauthoritys = true;


    /**
     * Builds a category list; only cate_id is stored, so type stays TYPE_CLASS and id stays null.
     */
    public static MaterialLibraryFragment newInstance(String cate_id) {

        Bundle args = new Bundle();
        args.putString("cate_id", cate_id);
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Builds a fragment for a given mode; id is stored with putSerializable and read back with
     * getString in initView, and only TYPE_DETAILS uses it.
     */
    public static MaterialLibraryFragment newInstance(int type, String id) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("id", id);
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads arguments, wires pull-to-refresh and load-more, and installs the row handlers; mmkv is
     * assigned last and is read later by applyPermission and onRequestPermissionsResult.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type = getArguments().getInt("type");
        cate_id = getArguments().getString("cate_id");
        id = getArguments().getString("id");
        adapter = new MLAdapter(this);
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //详情
                if (type == TYPE_CLASS) {
                    // Category rows carry the material under id, collection rows under
                    // material_id, so the detail screen gets the key that fits the mode; rows in
                    // TYPE_DETAILS open nothing.
                    startActivity(MaterialLibraryDetailsActivity.getIntent(_mActivity,
                            (MaterialLibraryFragment.this.adapter.getItem(position)).id));
                } else if (type == TYPE_COLLECT) {
                    startActivity(MaterialLibraryDetailsActivity.getIntent(_mActivity,
                            (MaterialLibraryFragment.this.adapter.getItem(position)).material_id));
                }
            }
        });
        // Child click callbacks are delivered only for these view ids.
        adapter.addChildClickViewIds(R.id.rl_shop_top,
                R.id.iv_ml_yzt, R.id.tv_look_adapter_qw,
                R.id.ll_ml_fen_xiang, R.id.rl_ml_video,
                R.id.ll_ml_collect, R.id.ll_ml_xia_zai);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Cleared on each child tap; only the collect, share and download cases set it
                // again, so a share sheet cannot act on a row from an earlier tap.
                thisOnClickPosition = -1;
                adapterItem = MaterialLibraryFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_ml_yzt:
                        onLookLargerVersion(0, adapterItem.image_arr);
                        break;
                    case R.id.rl_shop_top:
                        WebParameterVo webParameterVo = new WebParameterVo();
                        webParameterVo.loadUrl = adapterItem.pro_url;
                        webParameterVo.imgUrl = adapterItem.pro_img;
                        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                        break;
                    case R.id.ll_ml_collect:
                        thisOnClickPosition = position;
                        // setCollect runs before setMaterial, so the op that setMaterial derives
                        // from item.is_collect follows whatever state setCollect left on the row.
                        // In the collection screen a returned code of "2" removes the row, and an
                        // emptied list gets the no-collection empty view.
                        String code = MaterialLibraryFragment.this.adapter.setCollect(position);
                        setMaterial(adapterItem, MATERIAL_TYPE_COLLECT);
                        // Fetched before any removeAt so the posted event still holds the tapped
                        // row.
                        MlListVo.ListDTO item = MaterialLibraryFragment.this.adapter.getItem(position);
                        if (type == TYPE_COLLECT) {
                            //当前结果页是收藏界面
                            if (code.equals("2")) {
                                MaterialLibraryFragment.this.adapter.removeAt(position);
                                if (MaterialLibraryFragment.this.adapter.getData().size() == 0)
                                    MaterialLibraryFragment.this.adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qsy_scchh, getString(R.string.s_zwsc)));
                            }
                        }
                        // From the details screen the change is posted on EventBus;
                        // onMaterialLibraryEvent in list or collection fragments applies it to
                        // their rows.
                        if (type == TYPE_DETAILS) {
                            //当前为详情界面 发送event
                            EventBus.getDefault().post(new MaterialLibraryEvent(item));
                        }
                        break;
                    case R.id.tv_look_adapter_qw:
                        MaterialLibraryFragment.this.adapter.setLookAll(position);
                        break;
                    case R.id.rl_ml_video:

                        // Opens the video player for this row's video URL and cover with request
                        // code 0x35.
                        startActivityForResult(VideoPlayActivityV6JiaoZhiPlayer.getIntent(_mActivity,
                                adapterItem.video_url,adapterItem.video_img), 0x35);
                        break;
                    case R.id.ll_ml_fen_xiang:
                        thisOnClickPosition = position;
                        MlShareVo shareVo = new MlShareVo();
                        shareVo.material_detail_url = adapterItem.material_detail_url;
                        shareVo.title = adapterItem.content;
                        // Image items (type "1") share their first image, or an empty string when
                        // image_arr is null or empty; other types share the video cover.
                        if (adapterItem.type.equals("1")) {
                            shareVo.image = ((adapterItem.image_arr == null) || (adapterItem.image_arr.size() == 0)) ? "" : adapterItem.image_arr.get(0);
                        } else {
                            shareVo.image = adapterItem.video_img;
                        }
                        shareVo.content = adapterItem.content;
                        // The shared id follows the same id versus material_id split as the detail
                        // screen.
                        if (type == TYPE_COLLECT) {
                            shareVo.id = adapterItem.material_id;
                        } else {
                            shareVo.id = adapterItem.id;
                        }
                        shareVo.type = adapterItem.type;
                        DialogFragment dialogFragment = MaterialLibraryShareDialog.newInstance(shareVo, new MaterialLibraryShareDialog.OnShareListener() {
                            @Override
                            public void onShare() {
                                // Runs when the sheet reports a share; it uses the stored position
                                // instead of the tap's local one and does nothing if another child
                                // tap reset it to -1 meanwhile.
                                if (thisOnClickPosition != -1) {
                                    MaterialLibraryFragment.this.adapter.setShare(thisOnClickPosition);
                                    MlListVo.ListDTO item = MaterialLibraryFragment.this.adapter.getItem(thisOnClickPosition);
                                    adapterItem = item;
                                    setMaterial(item, MATERIAL_TYPE_SHARE);
                                    if (type == TYPE_DETAILS) {
                                        EventBus.getDefault().post(new MaterialLibraryEvent(MaterialLibraryFragment.this.adapter.getItem(thisOnClickPosition)));
                                    }
                                }
                            }
                        });
                        // Shown through the child fragment manager, so the sheet is tied to this
                        // fragment.
                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                        dialogFragment.show(getChildFragmentManager(), "MaterialLibraryShareDialog");
                        break;
                    case R.id.ll_ml_xia_zai:
                        thisOnClickPosition = position;
                        // Marks the row as downloaded, copies its text to the clipboard, stages
                        // its images for the permission prompt, then reports the download to the
                        // server.
                        MaterialLibraryFragment.this.adapter.setDownload(position);
                        ClipboardHelper.copy(adapterItem.content, false);
                        List<String> list = adapterItem.image_arr;
                        showZTBDialog(list);
                        setMaterial(adapterItem, MATERIAL_TYPE_DOWNLOAD);
                        if (type == TYPE_DETAILS) {
                            EventBus.getDefault().post(new MaterialLibraryEvent(MaterialLibraryFragment.this.adapter.getItem(position)));
                        }
                        break;
                }
            }
        });
        mmkv = WrapperApplication.getMmkv();

    }


    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_material_library;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        getYPTToken(false);
    }

    /**
     * 获取客户端token
     */
    private void getYPTToken(boolean needDialog) {
        // Does nothing while presenter is null. The reply is recognised by this URL in
        // showContentView and onError.
        if (presenter != null) {
            presenter.setNeedDialog(needDialog);
            presenter.postData("api/common/get_ypt_signtk.html", new HeaderParams().getParams(), new ParamsBuilder().put("act", "sucaiku").build(), GetTokenPwdVo.class);
        }
    }

    String id;

    private void getData(boolean needDialog) {

        // The token counts as expired when AppConstants2.serverTimeOffset exceeds expire_time
        // times 1000 (expire_time 50 gives 50,000). Then a new token is fetched and this call
        // ends; the token reply calls getDataType, which requests the same page again.
        if (AppConstants2.serverTimeOffset > getTokenVo.expire_time * 1000L) {
            getYPTToken(false);
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();

        builder.put("act", "10288_material_material");
        builder.put("third_api_turn_type", "phone_turn_id");
        builder.put("phone", WrapperApplication.getUserInfo().phone);
        builder.put("country_code", "+" + WrapperApplication.getConfigs().country_code);
        builder.put("page", page);
        builder.put("cate_id", cate_id);
        // search_name is sent only when keyWord is not blank, so an empty search lists the whole
        // category.
        builder.putIfNotBlank("search_name", keyWord);
        builder.put("access_token", getTokenVo.token);
        builder.put("customer_id_lock", getTokenVo.cus_id_lock);
        builder.put("appid", getTokenVo.appid);

        presenter.setNeedDialog(needDialog);
        // The reply parses into MlListVo and reaches setData through showContentView.
        presenter.putData(true, getTokenVo.domain + "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function", new HeaderParams().getParams(), builder.build(), MlListVo.class);
    }

    /**
     * Same token check and request as getData, but for the collection: no category or keyword
     * filter, and the reply parses into MlCollectVo.
     */
    private void getCollect() {
        if (AppConstants2.serverTimeOffset > getTokenVo.expire_time * 1000L) {
            getYPTToken(false);
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("act", "10288_material_my_collect_app");
        builder.put("third_api_turn_type", "phone_turn_id");
        builder.put("phone", WrapperApplication.getUserInfo().phone);
        builder.put("country_code", "+" + WrapperApplication.getConfigs().country_code);
        builder.put("page", page);
        builder.put("access_token", getTokenVo.token);
        builder.put("customer_id_lock", getTokenVo.cus_id_lock);
        builder.put("appid", getTokenVo.appid);
        presenter.setNeedDialog(false);
        presenter.putData(true, getTokenVo.domain + "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function", new HeaderParams().getParams(), builder.build(), MlCollectVo.class);
    }

    /**
     * Fetches one material by id; the reply is a single MlListVo.ListDTO that setDetailsData shows
     * as a one-row list.
     */
    private void getDetails(String id) {
        if (AppConstants2.serverTimeOffset > getTokenVo.expire_time * 1000L) {
            getYPTToken(false);
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("act", "10288_material_detail");
        builder.put("third_api_turn_type", "phone_turn_id");
        builder.put("phone", WrapperApplication.getUserInfo().phone);
        builder.put("country_code", "+" + WrapperApplication.getConfigs().country_code);
        builder.put("material_id", id);
        builder.put("access_token", getTokenVo.token);
        builder.put("customer_id_lock", getTokenVo.cus_id_lock);
        builder.put("appid", getTokenVo.appid);
        presenter.setNeedDialog(false);
        presenter.putData(true, getTokenVo.domain + "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function", new HeaderParams().getParams(), builder.build(), MlListVo.ListDTO.class);

    }

    /**
     * Sends the request for the current mode. In TYPE_DETAILS without an id no request is made and
     * a single placeholder row is shown instead.
     */
    private void getDataType() {
        if (type == TYPE_CLASS) {
            getData(false);
        } else if (type == TYPE_COLLECT) {
            getCollect();
        } else if (type == TYPE_DETAILS) {
            if (!TextUtils.isEmpty(id)) {
                getDetails(id);
            } else {
                List<MlListVo.ListDTO> list = new ArrayList<>();
                MlListVo.ListDTO dto = new MlListVo.ListDTO();
                dto.creator_user_name = "名称=" + 0;
                list.add(dto);
                adapter.setNewInstance(list);
            }
        }
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // The refresh indicator stops on every error, including those ignored below.
        mNestedRefreshLayout.refreshFinish();
        loadingNumber++;
        // The first error on the token URL retries it once. The first error on any other URL
        // clears the list when page is 1. Later errors only stop the refresh indicator until onRefresh or a token
        // success resets the count.
        if (loadingNumber >= 2) return;

        // A failed token request calls getYPTToken again; loadingNumber is then 1, so a second
        // failure ends the retries.
        if (error.getUrl().contains("api/common/get_ypt_signtk.html")) {
            getYPTToken(false);
        } else {
            // Only page 1 is emptied so the mode's empty view can show; TYPE_DETAILS gets no empty
            // view.
            if (page == 1) adapter.setNewInstance(null);
            // Empty views are set only for the first page, so a failing load-more keeps what is
            // already listed.
            if (type == TYPE_CLASS) {
                if (page == 1) {
                    if (!TextUtils.isEmpty(keyWord))
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.quesye_qyi_null, getString(R.string.s_gdscnr)));
                    else
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.quesye_dasd, getString(R.string.s_gdscnrqd)));
                }
            } else if (type == TYPE_COLLECT) {
                if (page == 1) {
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qsy_scchh, getString(R.string.s_zwsc)));
                }
            }
        }

    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Replies are routed first by the token URL, then by the parsed reply class.
        if (url.contains("api/common/get_ypt_signtk.html")) {
            // A token success resets the error count, so the next failure is handled again.
            loadingNumber = 0;
            getTokenPwdVo = (GetTokenPwdVo) vo;
            // The token JSON is the part of str after its first strlen characters, passed through
            // ByteDecoder and parsed with Gson.
            String tokenJson = ByteDecoder.decode(getTokenPwdVo.str.substring(getTokenPwdVo.strlen));
            getTokenVo = new Gson().fromJson(tokenJson, GetTokenVo.class);
            // A setMaterial put off for an expired token is repeated with the stored row and
            // action, in place of reloading the list.
            if (TYPE_SET_MATERIAL) {
                TYPE_SET_MATERIAL = false;
                setMaterial(adapterItem, MATERIAL_TYPE);
            } else {
                getDataType();
            }

        } else if (vo instanceof MlListVo) {
            mlListVo = (MlListVo) vo;
            setData();
        } else if (vo instanceof MlCollectVo) {
            mlCollectVo = (MlCollectVo) vo;
            setCollectVoData();
        } else {
            // MaterialAddNumsVo is the setMaterial reply; the row was already changed locally when
            // tapped, so nothing is done here.
            if (vo instanceof MaterialAddNumsVo) {
                //收藏

            } else if (vo instanceof MlListVo.ListDTO) {
                //详情
                setDetailsData((MlListVo.ListDTO) vo);

            }else {
                if (isMaterialOperating){
                    isMaterialOperating = false;
                }
            }
        }


    }

    /**
     * Page 1 replaces the rows, stops the pull-to-refresh and re-enables load-more; later pages
     * append and end the load-more spinner. An empty page 1 in TYPE_COLLECT gets its empty view
     * set before setNewInstance.
     */
    private void setCollectVoData() {
        total = mlCollectVo.total;
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            if (mlCollectVo.list.size() == 0)
                if (type == TYPE_COLLECT)
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qsy_scchh, getString(R.string.s_zwsc)));
            adapter.setNewInstance(mlCollectVo.list);
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            adapter.addData(mlCollectVo.list);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Same paging as setCollectVoData for MlListVo; on an empty page 1 the empty view depends on
     * the mode and, for categories, on whether a keyword is set.
     */
    private void setData() {
        total = mlListVo.total;
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            if (mlListVo.list.size() == 0)
                if (type == TYPE_CLASS) {
                    //素材库大分类
                    if (!TextUtils.isEmpty(keyWord))
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.quesye_qyi_null, getString(R.string.s_gdscnr)));
                    else
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.quesye_dasd, getString(R.string.s_gdscnrqd)));
                } else if (type == TYPE_COLLECT) {
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qsy_scchh, getString(R.string.s_zwsc)));
                }
            adapter.setNewInstance(mlListVo.list);
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            adapter.addData(mlListVo.list);
            adapter.getLoadMoreModule().loadMoreComplete();
        }


    }

    /**
     * The detail reply goes through the same adapter as a one-item list, so its row buttons use
     * the same child click handlers.
     */
    private void setDetailsData(MlListVo.ListDTO vo) {
        mNestedRefreshLayout.refreshFinish();
        List<MlListVo.ListDTO> list = new ArrayList<>();
        list.add(vo);
        adapter.setNewInstance(list);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Requests the next page of what this fragment lists: materials or the collection.
        if (page < total) {
            // Example: after a reply with total 3, page 2 moves to page 3 and requests it; at page
            // 3 load-more ends.
            page += 1;
            getDataType();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    //刷新
    @Override
    public void onRefresh() {
        // Resets the error count and the page, then fetches a token, whose reply reloads page 1;
        // setKeyWord relies on this.
        loadingNumber = 0;
        page = 1;
        getYPTToken(false);
    }

    /**
     * 查看大图(分解)
     */
    @Override
    public void onLookLargerVersion(int position, List<String> images) {
        // Opens the full-screen pager at the given image; the row's image tap passes 0.
        showLookLargerVersionDialog(position, images);

    }

    // 保存网络图片到相册
    @Override
    public void lookLargeImager(String largeImagePath) {
        // Receives the image to offer for saving and opens the save dialog for it.
        showSaveImgDialog(largeImagePath);

    }

    private void showSaveImgDialog(String imagePath) {
        new SaveImageDialog(this, _mActivity, imagePath).show();
    }

    /**
     * DismissibleDialog callback with no action in this fragment.
     */
    @Override
    public void dismiss() {
    }

    /**
     * 供大图弹出SaveImageDialog使用
     */
    class SaveImageDialog extends WrapperDialog {
        /**
         * SaveImageClickListener reads these: fragment to store largerImagePath and to receive the
         * permission callbacks, mContext for the package manager, imagePath as the image to save.
         */
        final MaterialLibraryFragment fragment;
        final Activity mContext;
        final String imagePath;

        public SaveImageDialog(MaterialLibraryFragment act, Activity mContext, String imagePath) {
            super(mContext);
            fragment = act;
            this.mContext = mContext;
            this.imagePath = imagePath;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.layout_save_img;
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            setDialogParams(dialog, Gravity.CENTER, R.style.small_anim, ViewGroup.LayoutParams.MATCH_PARENT, 0.2f);
        }

        @Override
        public void help(ViewHelper helper) {
            // Both buttons share one listener, which tells them apart by view id.
            helper.setOnClickListener(new SaveImageClickListener(this), R.id.tv_save_img, R.id.tv_cancel);
        }
    }

    /**
     * Builds a full-screen ViewPager dialog over images with one dot per image; dots is filled
     * inside help and then kept in step with the selected page.
     */
    private void showLookLargerVersionDialog(int position, List<String> images) {
        List<ImageView> dots = new ArrayList<>();
        mWrapperDialog = null;
        mWrapperDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.view_page;
            }

            @Override
            public void help(ViewHelper helper) {
                ViewPager viewPager = (ViewPager) helper.getView(R.id.view_pager);
                LinearLayout llPageBto = (LinearLayout) helper.getView(R.id.ll_page_bto);
                viewPager.setAdapter(new SamplePagerAdapter(_mActivity, images, MaterialLibraryFragment.this));
                //设置页码监听器
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        //在切换页的时候，需要改变页的点
                        for (int i = 0; i < dots.size(); i++) {
                            // The selected dot gets circle_therr and the rest shape_bedge_grey;
                            // with 3 images and page 1 selected, dots 0 and 2 turn grey.
                            if (i == position) {
                                //设置选中状态
                                dots.get(position).setImageResource(R.drawable.circle_therr);
                            } else {
                                dots.get(i).setImageResource(R.drawable.shape_bedge_grey);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Dots exist before setCurrentItem runs, so any page-selected callback it triggers
                // finds them; addGoodImage already highlights dot 0 for a start at position 0.
                for (int i = 0; i < images.size(); i++) {
                    ImageView icon = addGoodImage(i);
                    dots.add(icon);
                    llPageBto.addView(icon);
                }
                viewPager.setCurrentItem(position);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Fills the screen and puts the textSuper color behind the pager.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(R.color.textSuper);
            }
        };
        mWrapperDialog.show();
    }

    /**
     * 添加页码底部中的小点
     */
    private ImageView addGoodImage(int i) {
        // Each dot is 10 by 10 with a right margin of 12, dot 0 starts selected, and
        // DensityUtils.adaptView is applied to the dot after these values are set.
        ImageView icon = new ImageView(_mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        layoutParams.rightMargin = 12;
        icon.setLayoutParams(layoutParams);
        if (i == 0) {
            icon.setImageResource(R.drawable.circle_therr);
        } else {
            icon.setImageResource(R.drawable.shape_bedge_grey);
        }
        DensityUtils.adaptView(icon);
        return icon;

    }

    /**
     * Reports a collect, download or share of item to the server. With an expired token it only
     * sets TYPE_SET_MATERIAL and fetches a token; showContentView then calls this again with
     * adapterItem and MATERIAL_TYPE. For collect, an is_collect of "2" sends cancel_collect and
     * any other value add_collect.
     */
    private void setMaterial(MlListVo.ListDTO item, int materialType) {
        isMaterialOperating = true;
        MATERIAL_TYPE = materialType;
        if (AppConstants2.serverTimeOffset > getTokenVo.expire_time * 1000L) {
            TYPE_SET_MATERIAL = true;
            getYPTToken(false);
            return;
        }
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("act", "10288_material_add_nums");
        builder.put("third_api_turn_type", "phone_turn_id");
        builder.put("phone", WrapperApplication.getUserInfo().phone);
        builder.put("country_code", "+" + WrapperApplication.getConfigs().country_code);
        if (materialType == MATERIAL_TYPE_COLLECT)
            builder.put("op", item.is_collect.equals("2") ? "cancel_collect" : "add_collect");
        else if (materialType == MATERIAL_TYPE_DOWNLOAD) builder.put("op","download");
        else if (materialType == MATERIAL_TYPE_SHARE) builder.put("op","share");
        // material_id comes from material_id in the collection and from id in the other modes.
        if (type == TYPE_CLASS) {
            builder.put("material_id", item.id);
        } else if (type == TYPE_COLLECT) {
            builder.put("material_id", item.material_id);
        } else {
            builder.put("material_id", item.id);
        }

        builder.put("access_token", getTokenVo.token);
        builder.put("customer_id_lock", getTokenVo.cus_id_lock);
        builder.put("appid", getTokenVo.appid);

        presenter.setNeedDialog(false);
        presenter.putData(true, getTokenVo.domain + "/wsy_pub/third_api/index.php?m=third_application_authorization&a=third_function", new HeaderParams().getParams(), builder.build(), MaterialAddNumsVo.class);

    }


    // 下载时提示并申请存储权限
    private void showZTBDialog(List<String> list) {
        // A null list adds nothing. Entries replace those in imageList, and request code 40 saves
        // every entry in it.
        imageList.clear();
        if (list != null) {
            imageList.addAll(list);
        }
        // Bottom sheet whose only listener is on tv_ztb_ok, which requests storage under code 40
        // and closes the sheet. From API 29 the request names no WRITE_EXTERNAL_STORAGE
        // permission.
        wrapperDialogZTB = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_ztb;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_ztb_ok) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 40, MaterialLibraryFragment.this, AppConstants2.storagePermissionArg);
                            } else {
                                PermissionUtils.requestPermissions(_mActivity.getPackageManager(),
                                        40, MaterialLibraryFragment.this, AppConstants2.storagePermissionArg, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            dismiss();
                        }
                    }
                }, R.id.tv_ztb_ok);
            }
        };
        wrapperDialogZTB.show();
    }

    // 在后台线程中保存图片（网络地址或本地路径）
    private void saveImage(String imagePath) {
        // Empty paths are skipped. Each image is saved on its own thread: paths starting with
        // "http" are loaded from the network, others are decoded as local files, then
        // BitmapLoader.save stores the bitmap.
        if (!TextUtils.isEmpty(imagePath)) {
            new Thread() {
                @Override
                public void run() {
                    if (imagePath.startsWith("http")) {
                        BitmapLoader.save(BitmapLoader.loadBitmap(imagePath));
                    } else {
                        BitmapLoader.save(BitmapLoader.decodeFile(imagePath));
                    }
                }
            }.start();
        }
    }

    /**
     * Starts one save thread per entry, so the images can finish in any order.
     */
    private void saveImageList(List<String> list){
        for (int i = 0; i < list.size(); i++) {
            saveImage(list.get(i));
        }
    }

    /**
     * Called when storage must be requested. With app_verify 0 it always asks the system and
     * schedules the explanation dialog. Otherwise a stored refusal younger than
     * CAMERA_PERMISSION_INTERVAL gives only a toast; a refusal stored 1,000 ms ago against a
     * larger interval therefore brings no system prompt.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // Re-armed so the delayed explanation dialog may appear for this request.
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
        } else {
            //之前拒绝过授权时，间隔未到则只提示
            boolean strValue = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long strTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (strValue) {
                if (System.currentTimeMillis() - strTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
            }

        }

    }

    @Override
    public void havePermission(int requestCode) {
        switch (requestCode) {
            case 0x21://大图
                if (!TextUtils.isEmpty(largerImagePath)) {
                    saveImage(largerImagePath);
                }
                break;
            case 40: //展示
                saveImageList(imageList);
                break;
        }
    }

    /**
     * Assigned in initView; holds the refusal flag and the time of the last refusal in
     * milliseconds.
     */
    private MMKV mmkv;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result has arrived, so the pending explanation dialog is cancelled and a visible one
        // is closed.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty result array means the request was interrupted, so nothing is saved.
        if (grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            // -1 is PackageManager.PERMISSION_DENIED; the first denied entry shows the message and
            // returns, so nothing is saved.
            if (grantResults[i] == -1) {
                String this_app_setting = getString(R.string.s_this_app_setting);
                String app_name = getString(R.string.app_name);
                String sqczwls = getString(R.string.s_qxzbctu);
                String msg = this_app_setting + app_name + sqczwls;
                switch (requestCode) {
                    case 0x21:
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(msg);
                        } else {
                            // 第一次拒绝
                            long strTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                            // The interval runs from the previous refusal, read before this one is
                            // stored, so the settings dialog appears at most once per interval
                            // with toasts in between; with app_verify 0 the dialog shows every
                            // time.
                            boolean intervalPassed = System.currentTimeMillis() - strTime > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (intervalPassed) {
                                showPermissionDialog(msg);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 40:
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(msg);
                        } else {
                            // 第一次拒绝
                            long strTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                            // Same interval rule as for 0x21, applied to the download prompt.
                            boolean intervalPassed = System.currentTimeMillis() - strTime > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (intervalPassed) {
                                showPermissionDialog(msg);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }

                        break;
                }
                return;
            }
        }
        // Reached only when every entry was granted.
        switch (requestCode) {
            case 0x21://大图
                saveImage(largerImagePath);
                break;
            case 40: //展示
                saveImageList(imageList);
                break;
        }
    }
    public void setKeyWord(String keyWord){
        // Refreshing after storing the keyword restarts at page 1 with search_name sent when the
        // keyword is not blank.
        this.keyWord = keyWord;
        onRefresh();
    }

    @Subscribe
    public void onMaterialLibraryEvent(MaterialLibraryEvent event) {
        // Applies a change posted from a details screen: categories update the matching row, and
        // the collection removes it and shows the empty view when removePosition reports 0 rows
        // left; TYPE_DETAILS ignores it.
        if (type == TYPE_CLASS) {
            adapter.updateItem(event.item);
        } else if (type == TYPE_COLLECT) {
            int size = adapter.removePosition(event.item);
            if (size == 0) adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.qsy_scchh, getString(R.string.s_zwsc)));
        }

    }

    private void showPermissionDialog(String sqczwls) {
        // Closes the previous dialog before a new one is shown.
        if (mPermissionDialog != null) mPermissionDialog.cancel();
        mPermissionDialog = new AlertDialog.Builder(getActivity())
                .setMessage(sqczwls)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //引导用户至设置页手动授权
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        // Opens this app's system settings page so the user can grant storage by
                        // hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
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
     * The explanation overlay is built now but shown after 480 ms, and only if isshowauthoritys is
     * still true, so an answer given within that delay keeps it hidden; onRequestPermissionsResult
     * closes it otherwise.
     */
    private void showAuthoritysDialog(String authority, String authoritysrc) {
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touching outside does not close it; it stays until a permission result closes
                // it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + authority);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + authoritysrc + "。");
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isshowauthoritys) {
                    return;
                }
                if (authoritysDialog != null)
                    authoritysDialog.show();
            }
        }, 480);

    }

}

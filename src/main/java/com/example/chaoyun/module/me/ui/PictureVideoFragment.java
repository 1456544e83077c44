/*
 * Shows the user's favorited pictures and videos as a paged list. It can delete or pin the
 * selected entries, and it can open or forward an item once storage permission is granted.
 * onRefresh resets the paging state (page, max_id, isNextPage) and onLoadMore advances it. Every
 * server reply comes back through showContentView, which decides what to do by matching the
 * request URL. A tap or a forward first saves its target in a field (linkBean or
 * consultingVoList), then asks PermissionUtils for permission. That field is read later in
 * havePermission or onRequestPermissionsResult, chosen by request code 33 for a single tapped item
 * or 40 for forwarding the selection. The host sends actions in as activity result codes and
 * receives results through the CollectShareListener given to newInstance.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.ChatFragment;
import com.example.chaoyun.module.me.adapter.PictureVideoAdapter;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.ImFavoriteVoV2;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import recognition.RecognitionState;

import permission.PermissionRequester;

import download.MediaDownloader;

import callback.CollectShareListener;

public class PictureVideoFragment extends WrapperStatusFragment<CommonPresenter> implements
        NestedRefreshLayout.RefreshListener,
        OnLoadMoreListener, PictureVideoAdapter.OnPictureClickListener, PermissionUtils.PermissionCallback {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    /**
     * One-based page number. onRefresh resets it to 1, and onLoadMore raises it only while
     * isNextPage is true.
     */
    private int page=1;
    /**
     * Sent with every list request and overwritten from each reply. onRefresh resets it to 0, so
     * the first page is always requested with max_id 0.
     */
    private int max_id=0;
    /**
     * True only when the latest reply had has_more equal to 1. It decides whether onLoadMore
     * fetches another page or ends loading.
     */
    private boolean isNextPage;
    /**
     * Read from the arguments in initView. 0 opens the tapped item on this device, 1 or 2 forwards
     * it through shareFriend, and any other value makes a tap do nothing after permission.
     */
    private int pageType;
    /**
     * Assigned only in newInstance and kept outside the arguments Bundle.
     */
    private CollectShareListener shareFriend;
    /**
     * Last edit-mode flag received with result code 19, passed straight to the adapter.
     */
    private boolean editor;
    private String keyword;

    private PictureVideoAdapter adapter;
    /**
     * item and linkBean hold the tapped entry across the permission request, so the private
     * onClick() can use it once request 33 is granted.
     */
    private ImFavoriteVoV2.Month item;
    private ImFavoriteVo.ListDTO linkBean;
    /**
     * The selection captured for result code 101. It is forwarded after request 40 is granted.
     */
    List<ImFavoriteVo.ListDTO> consultingVoList;//收藏转发的数据
    private MMKV mmkv;

    /**
     * Guards the delayed explanation dialog. showAuthoritysDialog sets it true and any permission
     * result sets it false, so a result that arrives before the delay ends stops the dialog from
     * showing.
     */
    private boolean isshowauthoritys=true;
    private WrapperDialog authoritysDialog;

    private AlertDialog mPermissionDialog;
    private AlertDialog mManagePermissionDialog;

    /**
     * Saves the tapped entry, then requests storage access under request code 33. On API level 33
     * and above only AppConstants2.STORAGE_PERMISSION is requested. Below that,
     * WRITE_EXTERNAL_STORAGE is added as well.
     */
    @Override
    public void onClick(ImFavoriteVoV2.Month item, ImFavoriteVo.ListDTO linkBean) {
        this.item=item;
        this.linkBean=linkBean;
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionUtils.requestPermissions(this.getActivity().getPackageManager(),33,this,AppConstants2.STORAGE_PERMISSION);
        }else {
            PermissionUtils.requestPermissions(this.getActivity().getPackageManager(),33,this,AppConstants2.STORAGE_PERMISSION,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Runs only after storage access is granted and acts on the saved linkBean. A "video" entry is
     * downloaded and played; any other type is downloaded as an image and shown in
     * PhotoViewActivity.
     */
    private void onClick() {
        if (pageType==0){
            switch (linkBean.type){
                case "video":
                    // The loading view is shown only in the video branch, and both of that
                    // branch's outcomes call onStopLoading.
                    showLoadingView();

                    MediaDownloader.getInstance().download(linkBean.url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String mMd5) {
                            //下载成功
                            Intent intent = new Intent(String.format("%1$s%2$s",RecognitionState.APP_PACKAGE,".VideoViewActivityV2.action.ENTER"));
                            intent.putExtra("camera_image_path",linkBean.cover_image);
                            intent.putExtra("camera_video_path", Uri.parse(mMd5));
                            // NEW_TASK is required because the start goes through the application
                            // context rather than an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    //为意图添加Flag
                            TUIKit.getAppContext().startActivity(intent);
                            onStopLoading();
                        }

                        @Override
                        public void onDownloading(int progress) {
                            //更新下载进度
                        }

                        @Override
                        public void onDownloadFailed() {
                            //下载失败
                              getActivity().runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      showToast(getString(R.string.s_current_video));
                                  }
                              });
                            onStopLoading();
                        }
                    });

                 break;
                // Any type other than "video", including an unknown one, takes this image path.
                default:
                    MediaDownloader.getInstance().downloadImage(linkBean.url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String mMd5) {
                            Intent intent =new Intent(TUIKit.getAppContext(), PhotoViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("image_data", mMd5);
                            intent.putExtra("self_message", false);
                            PictureVideoFragment.this.startActivity(intent);

                        }

                        @Override
                        public void onDownloading(int progress) {
                            //更新下载进度
                        }

                        @Override
                        public void onDownloadFailed() {
                            //下载失败
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getString(R.string.s_current_image));
                                }
                            });

                            onStopLoading();
                        }
                    });

                    break;
            }
        }else if (pageType==1||pageType==2){
            List<ImFavoriteVo.ListDTO> consultingVoList=new ArrayList<>();
            consultingVoList.add(linkBean);
            shareFriend.onSharePictureVideo(consultingVoList);
        }


    }


    @Override
    public void adapterSetEmptyView() {
        adapter.setEmptyView(getEmptyView(mRecyclerView,R.mipmap.default_page,getString(R.string.s_temporarily_data)));
    }

    //删除
    private void delete() {
        StringBuffer stringBuffer = new StringBuffer();
        List<ImFavoriteVo.ListDTO> imfavoriteList = adapter.getSelectedImfavoriteList();
        if (imfavoriteList.size() != 0) {
            for (int i = 0; i < imfavoriteList.size(); i++) {
                stringBuffer.append(",");
                stringBuffer.append(imfavoriteList.get(i).fid);
            }
            // Deletion and pinning pass true to setNeedDialog, while list loads through getData
            // pass false.
            presenter.setNeedDialog(true);

            presenter.postData("api/v180.user_favorite/remove_im_favorite.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("id", stringBuffer.toString().substring(1))
                    .build(), BaseVo.class);
        } else {
            showToast(getString(R.string.s_selec_picture_video));
        }

    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_picture_video;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mmkv = WrapperApplication.getMmkv();
        // Requires the Bundle that newInstance sets. A fragment built without it has no arguments
        // to read.
        pageType=getArguments().getInt("pageType");
        // The fragment passes itself as the adapter's click listener, so taps arrive in the public
        // onClick.
        adapter=new PictureVideoAdapter(this,getViewLayoutStyle(R.layout.item_pivture_video,R.layout.item_pivture_video_template_one));
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The first load goes through onRefresh, so it starts from page 1 with max_id 0 and
        // load-more switched off.
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        super.showContentView(url, baseVo);
        // Replies are matched by substring of the endpoint path. A list reply fills or extends the
        // list. A removal drops the selected rows locally. A pin reloads from page 1. Removal and
        // pin also call shareFriend.onInit.
        if (url.contains("api/v180.user_favorite/get_im_favorite_list.html")) {
            setData((ImFavoriteVo) baseVo);
        }else if (url.contains("api/v180.user_favorite/remove_im_favorite.html")){
            showToast(getString(R.string.s_delete_success));
            adapter.delete();
            shareFriend.onInit();
        }else if (url.contains("api/v180.user_favorite/set_favorite_top.html")){
            showToast(getString(R.string.s_top_success));
            onRefresh();
            shareFriend.onInit();
        }

    }

    public int getSelectedNumber() {
        return adapter.getSelectedImfavoriteList().size();
    }

    /**
     * The only place shareFriend is set. pageType goes into the arguments Bundle, which initView
     * reads.
     */
    public static PictureVideoFragment newInstance(CollectShareListener shareFriend, int pageType) {
        PictureVideoFragment picturefilefragment=new PictureVideoFragment();
        picturefilefragment.shareFriend=shareFriend;
        Bundle bundle=new Bundle();
        bundle.putInt("pageType",pageType);
        picturefilefragment.setArguments(bundle);
        return picturefilefragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host reports actions through result codes. 19 carries the edit-mode flag, 1
        // refreshes, 35 deletes the selection, 101 forwards the selection after a permission
        // check, and 39 pins the selection. Other codes are ignored.
        if (resultCode == 19) {
            if (data == null) {
                return;
            } else {
                editor = data.getBooleanExtra("editor", false);
                if (adapter != null) {
                    adapter.setEditor(editor);
                }
            }
        }else if (resultCode == 1) {
            onRefresh();
        }else if (resultCode==35){
            delete();
        }else if (resultCode==101){
            // The selection is kept in the field before asking for permission, because the
            // request-40 handlers forward this field and not a fresh selection.
            consultingVoList = adapter.getSelectedImfavoriteList();
            if (consultingVoList==null||consultingVoList.size()==0){
                showToast(getString(R.string.s_selec_picture_video));
            }else {
                //分享
                if (Build.VERSION.SDK_INT >= 33) {
                    PermissionUtils.requestPermissions(this.getActivity().getPackageManager(),40,this,AppConstants2.STORAGE_PERMISSION);
                }else {
                    PermissionUtils.requestPermissions(this.getActivity().getPackageManager(),40,this,AppConstants2.STORAGE_PERMISSION,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        }else if (resultCode==39) {
             //置顶
            placedAtTop();
        }

    }

    //置顶
    private void placedAtTop() {
        // Sends the adapter's selected ids with type 4 to the pin endpoint. An empty id string
        // only shows the selection toast. On success, showContentView reloads from page 1.
        String ids = adapter.getSelectedFId();
        if (!TextUtils.isEmpty(ids)) {//未选择时提示用户选择
            presenter.setNeedDialog(true);
            presenter.postData("api/v180.user_favorite/set_favorite_top.html",
                    new HeaderParams().getParams(), new ParamsBuilder()
                            .put("id", ids)
                            .put("type",4)
                            .build(),
                    TextFavoriteListVo.class);
        }else {
            showToast(getString(R.string.s_selec_picture_video));
        }
    }


    @Override
    public void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        // Paging restarts at page 1 with max_id 0. The next reply then replaces the list instead
        // of adding to it.
        page=1;
        max_id=0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // A new page is requested only when the previous reply said has_more was 1. Otherwise the
        // load-more footer is marked as ended.
        if (isNextPage){
            page++;
            getData(false);
        }else {
            adapter.getLoadMoreModule().loadMoreEnd(); //不传值就是显示 “没有更多数据”
        }
    }

    /**
     * The first page finishes the pull-to-refresh, sets the empty view when the list is empty,
     * replaces the adapter data and turns back on the load-more that onRefresh switched off. Later
     * pages are appended. isNextPage is updated last, from this reply's has_more.
     */
    private void setData(ImFavoriteVo bean) {
        max_id=bean.max_id;
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            if (bean.list.size() == 0) {
                adapter.setEmptyView(getEmptyView(mRecyclerView,R.mipmap.default_page,getString(R.string.s_temporarily_data)));
            }
            adapter.setNewInstanceV2(bean.list);
            adapter.getLoadMoreModule().setEnableLoadMore(true);//设置这个才是开启了上拉加载

        } else {//这里就根据不同的列表调用addData了
            adapter.addDataV2(bean.list);
            adapter.getLoadMoreModule().loadMoreComplete(); //加载完成（这个会影响到下次加载，不调用的话就不能下次加载了）
        }
        isNextPage=(bean.has_more==1);

    }

    /**
     * Sends the current max_id and page. Every call shown passes false, so list loads run without
     * the presenter dialog.
     */
    private void getData(boolean needDialog) {
        presenter.setNeedDialog(needDialog);
        presenter.postData("api/v180.user_favorite/get_im_favorite_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("max_id",max_id)
                .put("page",page)
                .build(), ImFavoriteVo.class);
    }


    /**
     * On a denial, the settings dialog is shown every time when app_verify is 0. Otherwise it is
     * shown only if more than AppConstants2.CAMERA_PERMISSION_INTERVAL has passed since the stored
     * denial time, and a toast is shown if not. For example, with no stored time the default 0
     * makes the gap the current time, so the dialog is shown. Each denial then stores the flag and
     * the current time, and a grant clears both before running the action for request code 33 or
     * 40.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared first so that a delayed explanation dialog still waiting to show is skipped.
        isshowauthoritys=false;

        if (authoritysDialog!=null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        boolean canceled = false;
        for (int result : grantResults) {
            // canceled ends true if any entry is PERMISSION_DENIED, because the loop breaks at the
            // first denial.
            canceled = (result == PackageManager.PERMISSION_DENIED);
            if (canceled) {
                break;
            }
        }
        if (canceled) {
            String keyStr = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_collll_videos));
            if (WrapperApplication.getConfigs().app_verify==0) {
                showPermissionDialog(keyStr);
            }else{
                long lastReqPermissionTime= mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME",0);
                long currentReqPermissionTime=System.currentTimeMillis();
                if ((currentReqPermissionTime-lastReqPermissionTime)>AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    showPermissionDialog(keyStr);
                }else {
                    showToast(getString(R.string.s_store_permissions));
                }
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR",true);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME",System.currentTimeMillis());
            }

        } else {
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR",false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME",0);

            switch (requestCode) {
                case 33:
                    onClick();
                    break;
                case 40:
                    //收藏转发
                    shareFriend.onSharePictureVideo(consultingVoList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void havePermission(int requestCode) {
        switch (requestCode) {
            case 33:
                onClick();
                break;
            case 40:
                //收藏转发
                shareFriend.onSharePictureVideo(consultingVoList);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog whose positive button opens this package's application details settings.
     * Both buttons cancel the dialog through the field.
     */
    private void showPermissionDialog(String keyStr) {
        // Any previous dialog is cancelled before the field is replaced, so only one stays open.
        Dialog dialog = mPermissionDialog;
        if (dialog != null) {
            dialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(keyStr)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + _mActivity.getPackageName());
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
        // The dialog is created in every case but is shown only while the host activity is neither
        // destroyed nor finishing.
        if (!ChatFragment.isDestroy(getActivity()) && !getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Like showPermissionDialog, but the positive button opens the all-files-access settings
     * screen for this package. The dialog is shown without checking the activity's state.
     */
    private void showManagePermissionDialog(String keyStr) {
        Dialog dialog = mManagePermissionDialog;
        if (dialog != null) {
            dialog.cancel();
        }

        mManagePermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(keyStr)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到设置界面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    /**
     * When app_verify is 0, it always requests and schedules the explanation dialog. Otherwise an
     * earlier denial blocks a new request until CAMERA_PERMISSION_INTERVAL has passed since it.
     * For example, a denial stored at time T makes a request at T plus the interval show only the
     * toast, because the check is strictly greater. A request one millisecond later asks again.
     * With no stored denial, it always asks.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_collll_video));
        }else {
            boolean have_permissions= mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR",false);
            long lastReqPermissionTime= mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME",0);
            if (have_permissions) {
                long currentReqPermissionTime=System.currentTimeMillis();
                if ((currentReqPermissionTime-lastReqPermissionTime)>AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_collll_video));
                }else {
                    showToast(getString(R.string.s_store_permissions));
                }
            }else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_collll_video));
            }
        }

    }

    /**
     * Builds a full-screen dialog placed at the top that an outside touch cannot dismiss. Its
     * title is the app name followed by title, and its body is a fixed prefix, then src, then a
     * full-width period. It is shown only after 480 ms, and only if no permission result has
     * arrived by then.
     */
    private void showAuthoritysDialog(String title,String src) {
        isshowauthoritys=true;
        authoritysDialog = new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title,PictureVideoFragment.this.getString(R.string.app_name)+ title);
                helper.setText(R.id.tv_authority_src,PictureVideoFragment.this.getString(R.string.s_xiafanyunxu)+src+"。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        //延迟显示权限说明弹窗，权限结果返回后不再显示
        new Handler().postDelayed(new Runnable() {
            // Reads the fields when it runs, so if a second call replaces authoritysDialog before
            // the delay ends, the newer dialog is the one shown.
            public void run() {
                if (isshowauthoritys){
                    if (authoritysDialog!=null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }
}

/*
 * Shows one paged feed of social-circle posts in a list and lets the user save a post's image.
 * initView wires the adapter, loadData asks for page 1, and each load-more raises the page and
 * posts again. showContentView replaces or appends rows depending on whether the page is 1, then
 * tells the load-more module whether more pages exist. A long press on an image opens
 * ImageOptionsDialog; the storage permission is requested through the parent fragment, and a grant
 * with code 33 makes saveImage store the held image path on a background thread. Result codes 70
 * and 35 restart the feed from page 1.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.social.adapter.SocialCircleAdapter;
import com.example.chaoyun.module.me.vo.SocialCircleListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import java.io.File;

import utils.BitmapLoader;

/**
 * 社交圈的一页 (type 1 广场: 所有人的动态, 2 好友圈: 我和我关注的人的动态); 长按图片可保存, 点动态看详情
 */
public class SocialCircleFragment extends WrapperMvpFragment<CommonPresenter> implements OnLoadMoreListener {
    /** The stand-in's own name (no path in the code names it). */
    static final String LIST_URL = "api/social_circle/get_social_circle_list.html";
    /** 待保存的大图, 权限 33 通过后保存 */
    String largerImagePath;
    /**
     * Feed kind, sent as the "type" parameter and passed on to the details screen; read from the
     * arguments, defaulting to 1.
     */
    private int type;
    /**
     * Page number of the latest request; starts at 1, grows by one per load-more and is set back
     * to 1 before a full reload.
     */
    private int page = 1;
    private SocialCircleAdapter adapter;

    /**
     * Stores the name and type in the arguments bundle so they survive fragment re-creation;
     * initView reads "type" back.
     */
    public static SocialCircleFragment newInstance(String social_circle_name, int type) {
        SocialCircleFragment fragment = new SocialCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("social_circle_name", social_circle_name);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getArguments().getInt("type", 1);
        // The long-pressed view's tag carries the image path the dialog offers to save; returning
        // true reports the long press as handled.
        adapter = new SocialCircleAdapter(v -> {
            new ImageOptionsDialog(this, (String) v.getTag()).show();
            return true;
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Opens the tapped post's details by its scid and passes this page's type along.
        adapter.setOnItemClickListener((a, view, position) ->
                startActivity(SocialCircleNoticeDetailsActivity.setIntent(_mActivity, adapter.getItem(position).scid, type)));
        RecyclerView recyclerView = getView().findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        presenter.setNeedDialog(false);
        // Posts the type and the current page; the reply comes back in showContentView, matched on
        // LIST_URL.
        presenter.postData(LIST_URL, new HeaderParams().getParams(), new ParamsBuilder()
                .put("type", type)
                .put("page", page)
                .build(), SocialCircleListVo.class);
    }

    @Override
    public void onLoadMore() {
        // Raising page before the request makes showContentView append the reply instead of
        // replacing the list; for example, after page 1 the first load-more asks for page 2.
        page++;
        getData();
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Only replies whose URL contains LIST_URL are handled here.
        if (url.contains(LIST_URL)) {
            SocialCircleListVo posts = (SocialCircleListVo) vo;
            // Page 1 replaces the whole list (first load, or a reload after a result code); later
            // pages are added at the end.
            if (page == 1) {
                adapter.setNewInstance(posts.list);
            } else {
                adapter.addData(posts.list);
            }
            // has_more_data equal to 1 keeps load-more armed; any other value, such as 0, marks
            // the end, so no further page is requested.
            if (posts.has_more_data == 1) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * 发布后 (结果 70, 由 SocialCircleHomeFragment 转来) 重新加载
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // page goes back to 1 before loading so the reply replaces the list rather than being
        // appended to it.
        if (resultCode == 70 || resultCode == 35) {
            page = 1;
            getData();
        }
    }

    /**
     * 权限请求经 SocialCircleHomeFragment 发出, 它把 33 的结果转给两页; 只有存了 largerImagePath 的一页保存
     */
    @Override
    public void applyPermission(String[] permissions, int callbackCode) {
        // Asked through the parent fragment, so the grant arrives at the parent's
        // onRequestPermissionsResult rather than at this fragment's.
        getParentFragment().requestPermissions(permissions, callbackCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denied or empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            havePermission(requestCode);
        }
    }

    @Override
    public void havePermission(int callbackCode) {
        // The path is cleared once saving starts, so a later grant with code 33 does not save the
        // same image twice.
        if (callbackCode == 33 && largerImagePath != null) {
            saveImage(_mActivity, largerImagePath);
            largerImagePath = null;
        }
    }

    /**
     * 把图片 (网络地址, 或上传后的本地文件地址) 存进相册, 提示结果
     */
    static void saveImage(final Activity activity, final String path) {
        // Loading and saving run on a new thread, so a network image is never fetched on the main
        // thread; only the Toast goes back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = path.startsWith("http") ? BitmapLoader.loadBitmap(path) : BitmapLoader.decodeFile(Uri.parse(path).getPath());
                // A null file from save is what selects the failure message below.
                final File file = BitmapLoader.save(bitmap);
                activity.runOnUiThread(() -> Toast.makeText(activity,
                        activity.getString(file != null ? R.string.s_save_success : R.string.s_baocunshibai), Toast.LENGTH_SHORT).show());
            }
        }.start();
    }

    /**
     * 长按图片: 保存 / 取消
     */
    static class ImageOptionsDialog extends WrapperDialog {
        /**
         * Holds the owning fragment and the long-pressed image path so the dialog's click listener
         * can reach both.
         */
        final SocialCircleFragment fragment;
        final String imagePath;

        ImageOptionsDialog(SocialCircleFragment fragment, String imagePath) {
            super(fragment._mActivity);
            this.fragment = fragment;
            this.imagePath = imagePath;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.dialog_me_save_image;
        }

        @Override
        public void help(ViewHelper helper) {
            helper.setOnClickListener(new SaveImageClickListener(this), R.id.tv_save_img, R.id.tv_cancel);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            // Full-width, content-height dialog pinned to the bottom of the screen.
            setDialogParams(dialog, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }
}

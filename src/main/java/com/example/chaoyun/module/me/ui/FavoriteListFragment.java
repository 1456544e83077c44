/*
 * Runs a one-page favourites list whose subclasses supply the request path, reply class, row text
 * and the open, share and delete actions. newInstance stores pageType in the arguments and the
 * listener in a field, and initView reads pageType back and builds the adapter. loadData and
 * pull-to-refresh both post the page-1 list request, and showContentView routes each reply by its
 * URL. The editor flag and the selected list are shared by the row binder, the click handler and
 * onActivityResult, and both are reset on every reload or edit toggle.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import callback.CollectShareListener;

/**
 * A page of CollectActivity listing one kind of favourite, as PictureVideoFragment does for pictures and videos:
 * a tap opens the item (pageType 0) or hands it to the CollectShareListener (1 and 2); in edit mode a tap selects
 * it. CollectActivity's commands come through onActivityResult: 19 edit mode, 1 and 102 reload, 35 delete and
 * 101 share the selection.
 */
public abstract class FavoriteListFragment<T> extends WrapperStatusFragment<CommonPresenter> implements NestedRefreshLayout.RefreshListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    /**
     * Assigned only in newInstance; the subclasses' share methods and the delete reply call it.
     */
    protected CollectShareListener shareFriend;
    protected int pageType;
    private boolean editor;
    /**
     * Items ticked in edit mode, found by contains and remove, so ticking follows whatever
     * equality T defines.
     */
    private final List<T> selected = new ArrayList<>();
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    /**
     * Generic so each subclass passes its own new instance and gets it back typed, with pageType
     * in its arguments.
     */
    protected static <F extends FavoriteListFragment<?>> F newInstance(F fragment, CollectShareListener shareFriend, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        fragment.shareFriend = shareFriend;
        return fragment;
    }

    /** The list's path, its reply class and the items of a reply. */
    protected abstract String listPath();

    protected abstract Class<? extends BaseVo> listVo();

    protected abstract List<T> items(BaseVo vo);

    /** The row's two lines. */
    protected abstract String title(T item);

    protected abstract String subtitle(T item);

    protected abstract void open(T item);

    protected abstract void share(List<T> items);

    /** Posts the removal of the items to deletePath(). */
    protected abstract void delete(List<T> items);

    protected abstract String deletePath();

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
        // Read back from the arguments that newInstance filled; a missing key gives 0, the
        // open-on-tap case.
        pageType = getArguments().getInt("pageType");
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_favorite) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, T item) {
                holder.setText(R.id.tv_title, title(item));
                holder.setText(R.id.tv_content, subtitle(item));
                // Each bind re-derives visibility and tick from editor and selected, so
                // notifyItemChanged or notifyDataSetChanged is enough to refresh the checkboxes.
                holder.getView(R.id.checkbox).setVisibility(editor ? View.VISIBLE : View.GONE);
                ((CheckBox) holder.getView(R.id.checkbox)).setChecked(selected.contains(item));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            T item = adapter.getItem(position);
            if (editor) {
                // remove returns false when the item was not ticked, so one call toggles it:
                // tapping row A gives [A], and tapping it again gives [].
                if (!selected.remove(item)) {
                    selected.add(item);
                }
                adapter.notifyItemChanged(position);
            } else if (pageType == 0) {
                open(item);
            } else {
                List<T> one = new ArrayList<>();
                one.add(item);
                share(one);
            }
        });
        mNestedRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 and a reply replaces the whole list, so no paging state is kept.
        presenter.postData(listPath(), new HeaderParams().getParams(), new ParamsBuilder().put("page", 1).build(), listVo());
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        // Replies are told apart only by whether their URL contains the list or the delete path;
        // any other reply is ignored.
        if (url.contains(listPath())) {
            mNestedRefreshLayout.refreshFinish();
            // The reload brings new item objects, so the old selection is emptied to match.
            selected.clear();
            adapter.setNewInstance(items(baseVo));
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.default_page, getString(R.string.s_temporarily_data)));
            }
        } else if (url.contains(deletePath())) {
            showToast(getString(R.string.s_delete_success));
            // The listener is notified and the list reloaded after every delete reply, so a
            // multi-item delete that sends one request per item does this once per reply.
            shareFriend.onInit();
            onRefresh();
        }
    }

    /**
     * Count of ticked items; it is 0 after each list reply and each edit-mode toggle.
     */
    public int getSelectedNumber() {
        return selected.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Commands can arrive before initView has built the adapter; they are ignored then.
        if (adapter == null) {
            return;
        }
        // Entering or leaving edit mode clears the selection and rebinds every row so the
        // checkboxes appear or hide.
        if (resultCode == 19 && data != null) {
            editor = data.getBooleanExtra("editor", false);
            selected.clear();
            adapter.notifyDataSetChanged();
        } else if (resultCode == 1 || resultCode == 102) {
            onRefresh();
        } else if (resultCode == 35 && !selected.isEmpty()) {
            // A copy is passed, so clearing selected on the next reload leaves the subclass's list
            // intact; nothing is sent when nothing is ticked.
            delete(new ArrayList<>(selected));
        } else if (resultCode == 101 && !selected.isEmpty()) {
            share(new ArrayList<>(selected));
        }
    }
}

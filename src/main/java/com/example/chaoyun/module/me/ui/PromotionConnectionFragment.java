/*
 * Lists the user's favourite links in a standalone two-line list and lets the user pick one.
 * loadData posts the list request with the keyword from the arguments, onActivityResult repeats it
 * with a new keyword, and showContentView replaces the rows with each list reply. A tap turns the
 * row into a SelectedConnection event on the default EventBus and then closes the host activity.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.FavoriteLinkListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.videoplayer.event.SelectedConnection;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's favourite links (the keyword filters them); tapping one posts it as a SelectedConnection and closes
 * the picker.
 */
public class PromotionConnectionFragment extends WrapperMvpFragment<CommonPresenter> {
    private BaseQuickAdapter<ShareFriendVo, BaseViewHolder> adapter;

    public static PromotionConnectionFragment newInstance(String keyword) {
        PromotionConnectionFragment fragment = new PromotionConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_promotion_connection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list is looked up here instead of being bound, so initView needs the fragment's view
        // to exist already.
        RecyclerView list = getView().findViewById(R.id.mRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The platform's two-line item supplies text1 and text2 for the name and the URL.
        adapter = new BaseQuickAdapter<ShareFriendVo, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ShareFriendVo item) {
                // Same fallback as the event name below: an untitled link shows its URL on both
                // lines.
                holder.setText(android.R.id.text1, TextUtils.isEmpty(item.title) ? item.url : item.title);
                holder.setText(android.R.id.text2, item.url);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            ShareFriendVo item = adapter.getItem(position);
            // fid is the favourite's id, and name uses the title-or-URL fallback, so it is not
            // blank whenever the URL is set.
            SelectedConnection selected = new SelectedConnection();
            selected.fid = item.id;
            selected.name = TextUtils.isEmpty(item.title) ? item.url : item.title;
            selected.url = item.url;
            EventBus.getDefault().post(selected);
            // The event is posted before the activity finishes.
            _mActivity.finish();
        });
        list.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // An absent keyword falls back to "".
        getData(getArguments().getString("keyword", ""));
    }

    private void getData(String keyword) {
        presenter.postData("api/outer_favorite/get_list.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("keyword", keyword).build(), FavoriteLinkListVo.class);
    }

    /** The picker's search: result code 2 carries the keyword ("" for all). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes and a null intent are ignored.
        if (resultCode == 2 && data != null) {
            getData(data.getStringExtra("keyword"));
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/outer_favorite/get_list.html")) {
            // Each reply replaces all rows; unlike FavoriteListFragment, no empty view is set.
            adapter.setNewInstance(((FavoriteLinkListVo) dataVo).list);
        }
    }
}

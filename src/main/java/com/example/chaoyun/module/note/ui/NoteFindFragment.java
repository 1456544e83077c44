/*
 * Shows a two-column grid of notes from get_note_list. initView builds the adapter, loadData posts
 * type and keyword through the shared CommonPresenter, and showContentView fills the adapter when
 * the answer with that url arrives. showContentView uses the adapter without a null check, so
 * initView must run before a response comes in. A result code of 20 from a child screen sends the
 * same request again.
 */
package com.example.chaoyun.module.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.note.vo.NoteListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

/**
 * A list of notes, two to a row: cover, title and author. type picks the list (0 the people the
 * user follows, 1 find, 2 the user's city); keyword narrows it.
 */
public class NoteFindFragment extends WrapperMvpFragment<CommonPresenter> {
    /**
     * This is sent as is; the empty default asks for an unfiltered list.
     */
    protected String keyword = "";
    protected int type = 1;
    private BaseQuickAdapter<NoteListVo.ListDTO, BaseViewHolder> adapter;

    /**
     * The values are stored in fields, not in the arguments Bundle.
     */
    public static NoteFindFragment newInstance(String keyword, int type) {
        NoteFindFragment fragment = new NoteFindFragment();
        fragment.keyword = keyword;
        fragment.type = type;
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView mRecyclerView = getView().findViewById(R.id.mRecyclerView);
        adapter = new BaseQuickAdapter<NoteListVo.ListDTO, BaseViewHolder>(R.layout.item_note) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, NoteListVo.ListDTO item) {
                // The cover loads through ImageManager. Title and author are set as text exactly
                // as the server sent them.
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_note_cover), item.cover_image);
                holder.setText(R.id.tv_note_title, item.title);
                holder.setText(R.id.tv_note_author, item.nick_name);
            }
        };
        // A span count of 2 gives two notes to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Headers come from HeaderParams and the body carries type and keyword. The answer is
        // matched by this path in showContentView.
        presenter.postData("api/v222.note/get_note_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("type", type)
                .put("keyword", keyword)
                .build(), NoteListVo.class);
    }

    /**
     * A new city (result code 20) reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter check skips a reload until initView has built the list.
        if (resultCode == 20 && adapter != null) {
            // loadData does not read its Bundle, so null is passed.
            loadData(null);
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Other responses from the shared presenter fall through and are ignored.
        if (url.contains("api/v222.note/get_note_list.html")) {
            // setNewInstance replaces the whole list, so each load shows only the latest page
            // instead of appending to it.
            adapter.setNewInstance(((NoteListVo) vo).list);
        }
    }
}

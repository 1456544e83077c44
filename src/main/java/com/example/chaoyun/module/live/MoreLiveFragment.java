/*
 * Lists rooms by name in a vertical RecyclerView and reports the tapped index to a
 * LiveShareListener through selLive. rooms is the fragment's own list, and the adapter gets a
 * fresh copy of it both when the view is built and on each setAdapterData call, so data set before
 * the view exists is not lost.
 */
package com.example.chaoyun.module.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer of the viewer screen listing the rooms; a tap switches the screen to that room.
 */
public class MoreLiveFragment extends Fragment {
    private int page;
    private int hasMoreData;
    private String maxRid;
    private LiveShareListener listener;
    /**
     * Kept in the same order as the adapter's data, so a click position indexes into it directly.
     */
    private final List<PlayInfoListVo.ListDTO> rooms = new ArrayList<>();
    private BaseQuickAdapter<PlayInfoListVo.ListDTO, BaseViewHolder> adapter;

    /**
     * Fields are set directly; the rooms argument is copied into the fragment's list, so later
     * changes to the caller's list are not seen.
     */
    public static MoreLiveFragment newInstance(int page, int hasMoreData, String maxRid, List<PlayInfoListVo.ListDTO> rooms, LiveShareListener listener) {
        MoreLiveFragment fragment = new MoreLiveFragment();
        fragment.page = page;
        fragment.hasMoreData = hasMoreData;
        fragment.maxRid = maxRid;
        fragment.listener = listener;
        fragment.rooms.addAll(rooms);
        return fragment;
    }

    public void setAdapterData(List<PlayInfoListVo.ListDTO> data) {
        rooms.clear();
        rooms.addAll(data);
        // Before onCreateView the adapter is null; the new data waits in rooms until the view is
        // built.
        if (adapter != null) {
            adapter.setNewInstance(new ArrayList<>(rooms));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BaseQuickAdapter<PlayInfoListVo.ListDTO, BaseViewHolder>(R.layout.item_imlive_text) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PlayInfoListVo.ListDTO item) {
                // Falls back to nick_name when room_name is null.
                holder.setText(R.id.tv_imlive_item, item.room_name != null ? item.room_name : item.nick_name);
            }
        };
        // listener comes from newInstance and must be non-null by the time a row is tapped.
        adapter.setOnItemClickListener((a, v, position) -> listener.selLive(position));
        adapter.setNewInstance(new ArrayList<>(rooms));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}

package com.example.chaoyun.module.live.adapter;

import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;

import barrage.BarrageAdapter2;

/**
 * One full-screen page per live room: cover, room number, likes, the room's barrage list and the
 * ranking strip. The viewer screen fills the page it is playing (player, product, lucky bag)
 * through the page's holder; a tap on a barrage line goes to the listener.
 */
public class LookLiveAdapter extends BaseQuickAdapter<PlayInfoListVo.ListDTO, BaseRecyclerHolder> {
    private final int type;
    private final LookLiveAdapterListener listener;

    public interface LookLiveAdapterListener {
        void onClickChatItem(MessageVo messageVo);
    }

    public LookLiveAdapter(int type, LookLiveAdapterListener listener) {
        super(R.layout.item_look_live);
        this.type = type;
        this.listener = listener;
    }

    /** The stream address of the room at this position. */
    public String getFlv(int position) {
        return getItem(position).play_url;
    }

    /** Empties the barrage kept for the room at this position. */
    public void clearBarrage(int position) {
        if (position >= 0 && position < getData().size()) {
            getItem(position).messageVoList.clear();
        }
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, PlayInfoListVo.ListDTO item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_default_live), item.cover_image);
        holder.setText(R.id.tv_room_id, item.room_name);
        holder.setText(R.id.tv_lik_number, item.agree_count);
        holder.setText(R.id.tv_audience, "");
        // a room of type 1, 2, 3 or 4 (education live, meeting, voice room, activity live) shows its own join entry
        holder.setGone(R.id.rl_live_jy, item.type != 1);
        holder.setGone(R.id.rl_live_hui_yi, item.type != 2);
        holder.setGone(R.id.rl_live_yu_liao_fang, item.type != 3);
        holder.setGone(R.id.tv_join_activity_live, item.type != 4);
        ListView barrage = holder.getView(R.id.barrageRecyclerView);
        BarrageAdapter2 barrageAdapter = new BarrageAdapter2(barrage.getContext(), item.messageVoList);
        barrageAdapter.setUserId(item.user_id);
        barrage.setAdapter(barrageAdapter);
        barrage.setOnItemClickListener((parent, view, position, id) -> listener.onClickChatItem(item.messageVoList.get(position)));
        RecyclerView ranking = holder.getView(R.id.monLineRecyclerView);
        ranking.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ranking.setAdapter(new OnLineFriendAdapter());
    }
}

/*
 * Plugs the video collection endpoints and VideoListVo into FavoriteListFragment. Rows show each
 * video's title and nick name, open hands the whole list to VideoDetailsActivityV2, share goes to
 * onShareNote, and delete cancels the collection of each video by vid.
 */
package com.example.chaoyun.module.me.ui;

import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListEncapsulation;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;

import java.util.List;

import callback.CollectShareListener;

/**
 * The collected notes (small videos collected in the player, api/v206.video/add_collect.html); a tap plays them
 * from the tapped one on.
 */
public class NoteCollectFragment extends FavoriteListFragment<VideoListVo.ListBean> {

    public static NoteCollectFragment newInstance(CollectShareListener shareFriend, int pageType) {
        return newInstance(new NoteCollectFragment(), shareFriend, pageType);
    }

    @Override
    protected String listPath() {
        return "api/v206.user/get_video_colect_play_list.html";
    }

    @Override
    protected Class<? extends BaseVo> listVo() {
        return VideoListVo.class;
    }

    @Override
    protected List<VideoListVo.ListBean> items(BaseVo vo) {
        return ((VideoListVo) vo).list;
    }

    @Override
    protected String title(VideoListVo.ListBean item) {
        return item.title;
    }

    @Override
    protected String subtitle(VideoListVo.ListBean item) {
        return item.nick_name;
    }

    @Override
    protected void open(VideoListVo.ListBean item) {
        // The player gets the adapter's full list, the tapped index and the signed-in member's
        // user id; tapping the third row passes position 2.
        VideoListEncapsulation videoListEncapsulation = new VideoListEncapsulation();
        videoListEncapsulation.list = adapter.getData();
        videoListEncapsulation.position = adapter.getItemPosition(item);
        videoListEncapsulation.userId = WrapperApplication.getMemberVo().user_id;
        startActivity(VideoDetailsActivityV2.getIntent(_mActivity, VideoDetailsActivityV2.TYPE_COLLECT, videoListEncapsulation));
    }

    @Override
    protected void share(List<VideoListVo.ListBean> items) {
        // The items go to the listener unchanged.
        shareFriend.onShareNote(items);
    }

    @Override
    protected void delete(List<VideoListVo.ListBean> items) {
        for (VideoListVo.ListBean item : items) {
            // One request is sent per item, and the base class shows the toast and reloads on each
            // reply.
            presenter.postData(deletePath(), new HeaderParams().getParams(), new ParamsBuilder().put("vid", item.vid).build(), BaseVo.class);
        }
    }

    @Override
    protected String deletePath() {
        return "api/v206.video/cancel_collect.html";
    }
}

package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Watch-time rewards: the levels of a video's (or a live room's) watching reward and whether each was claimed.
 */
public class RewardVo extends BaseVo {
    public int see_reward_open;
    public int see_reward_wuxianzhi;
    public int see_reward_auto_send;
    public List<SeeRewardListBean> see_reward_list;
    public int live_agree_reward_open;
    public List<SeeRewardListBean> live_see_reward_list;
    public static class SeeRewardListBean implements Serializable {
        public long total_time;
        public int time;
        public int is_finished;
    }
}

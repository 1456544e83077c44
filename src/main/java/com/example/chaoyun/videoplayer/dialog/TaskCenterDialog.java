/*
 * Requests the reward data and, on the matching response, rebuilds a vertical list of plain
 * TextViews: a bold heading for each list, then one line per level.
 */
package com.example.chaoyun.videoplayer.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperDialogFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.videoplayer.vo.RewardVo;

/**
 * The watching-reward task list: each level's watching time and whether its reward was claimed.
 * Every caller passes index 0, from a video and a live room alike: both lists are shown, each under its heading.
 */
public class TaskCenterDialog extends WrapperDialogFragment<CommonPresenter> {
    public static TaskCenterDialog newInstance(int index) {
        TaskCenterDialog dialog = new TaskCenterDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_task_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // showContentView recognises this response by the same address.
        presenter.postData("api/v217.video/get_reward.html", new HeaderParams().getParams(), null, RewardVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // getView() can be null when the response arrives after the view is gone, and then nothing
        // is built.
        if (url.contains("api/v217.video/get_reward.html") && getView() != null) {
            RewardVo rewardVo = (RewardVo) vo;
            LinearLayout llTasks = getView().findViewById(R.id.ll_tasks);
            // Clearing first keeps a repeated response from doubling the rows.
            llTasks.removeAllViews();
            // Pass 0 uses the video list and pass 1 the live list, each under its own heading.
            for (int live = 0; live < 2; live++) {
                java.util.List<RewardVo.SeeRewardListBean> tasks = live == 0 ? rewardVo.see_reward_list : rewardVo.live_see_reward_list;
                TextView heading = new TextView(getContext());
                heading.setText(live == 0 ? R.string.r6_live_video_tiers : R.string.r6_live_live_tiers);
                heading.setTypeface(null, android.graphics.Typeface.BOLD);
                llTasks.addView(heading);
                // A missing list still leaves its heading, with no rows under it.
                if (tasks == null) {
                    continue;
                }
                for (RewardVo.SeeRewardListBean task : tasks) {
                    TextView tv = new TextView(getContext());
                    // Only is_finished 1 counts as done, and any other value shows the to-do text.
                    // total_time fills the string's placeholder, so 30 puts "30" into the resource
                    // text.
                    tv.setText(getString(task.is_finished == 1 ? R.string.homevideo_task_done : R.string.homevideo_task_todo, String.valueOf(task.total_time)));
                    llTasks.addView(tv);
                }
            }
        }
    }
}

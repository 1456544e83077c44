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
 * index picks the list: 0 videos, otherwise live rooms.
 */
public class TaskCenterDialog extends WrapperDialogFragment<CommonPresenter> {
    private int index;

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
        index = getArguments().getInt("index");
        getView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        presenter.postData("api/v217.video/get_reward.html", new HeaderParams().getParams(), null, RewardVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/v217.video/get_reward.html") && getView() != null) {
            RewardVo rewardVo = (RewardVo) vo;
            LinearLayout llTasks = getView().findViewById(R.id.ll_tasks);
            llTasks.removeAllViews();
            java.util.List<RewardVo.SeeRewardListBean> tasks = index == 0 ? rewardVo.see_reward_list : rewardVo.live_see_reward_list;
            if (tasks == null) {
                return;
            }
            for (RewardVo.SeeRewardListBean task : tasks) {
                TextView tv = new TextView(getContext());
                tv.setText(getString(task.is_finished == 1 ? R.string.homevideo_task_done : R.string.homevideo_task_todo, String.valueOf(task.total_time)));
                llTasks.addView(tv);
            }
        }
    }
}

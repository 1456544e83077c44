/*
 * Hosts TaskCenterDialog as an ordinary fragment filling a screen. getIntent stores a starting
 * index, and initView passes it to TaskCenterDialog.newInstance, using 0 when the extra is absent.
 * The screen loads nothing itself.
 */
package com.example.chaoyun.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * The watching-reward task list as a screen.
 */
public class TaskCenterActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, int index) {
        return new Intent(context, TaskCenterActivity.class).putExtra("index", index);
    }

    @Override
    public int getViewLayout() {
        // Generic host layout whose fl_container receives the fragment.
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_task_center));
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, TaskCenterDialog.newInstance(intent.getIntExtra("index", 0)))
                    .commit();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

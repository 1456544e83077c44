/*
 * Shows one line telling the user whether their anchor application is under review. getIntent puts
 * an AnchorInfoVo into the intent, and initView reads it back and picks the text. Nothing is
 * requested from the server, so loadData and showContentView do nothing.
 */
package com.example.chaoyun.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Becoming an anchor: shows the user's anchor state (status "2" means the application is under review).
 */
public class BecomingAnchorActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.tv_anchor_state)
    TextView tvAnchorState;

    public static Intent getIntent(Context context, AnchorInfoVo anchorInfo) {
        // The "anchorInfo" key must match the one initView reads, which casts the extra back from
        // Serializable.
        return new Intent(context, BecomingAnchorActivity.class).putExtra("anchorInfo", anchorInfo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_becoming_anchor;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_becoming_anchor));
        AnchorInfoVo anchorInfo = (AnchorInfoVo) intent.getSerializableExtra("anchorInfo");
        // Only status "2" counts as reviewing; a missing extra, a null status or any other value
        // shows the not-yet text.
        tvAnchorState.setText(anchorInfo != null && "2".equals(anchorInfo.status) ? R.string.homevideo_anchor_reviewing : R.string.homevideo_anchor_not_yet);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

/*
 * Shows the details of one red envelope, taken from a ClickVideoRedVo that travels as a
 * serializable extra under the key "clickVideoRedVo". getIntent packs the value object and
 * initView reads it back under the same key, then fills the avatar, name, note and amount views.
 * Nothing is fetched from the presenter, so loadData and showContentView have no work to do.
 */
package com.example.chaoyun.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.videoplayer.vo.ClickVideoRedVo;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Details of a red envelope opened on a video: who sent it, its note and the amount.
 */
public class VideoRedEnvelopeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * ButterKnife binds these four views by their ids in the layout.
     */
    @BindView(R.id.iv_red_head)
    ImageView ivRedHead;
    @BindView(R.id.tv_red_user)
    TextView tvRedUser;
    @BindView(R.id.tv_red_brief)
    TextView tvRedBrief;
    @BindView(R.id.tv_red_amount)
    TextView tvRedAmount;

    /**
     * The extra key must stay the same as the one read in initView, or the screen opens with
     * nothing filled in.
     */
    public static Intent getIntent(Context context, ClickVideoRedVo vo) {
        return new Intent(context, VideoRedEnvelopeDetailsActivity.class).putExtra("clickVideoRedVo", vo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_consulting_red_envelope_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ClickVideoRedVo vo = (ClickVideoRedVo) intent.getSerializableExtra("clickVideoRedVo");
        // Null when the screen was started without the extra; the views then keep whatever the
        // layout sets.
        if (vo != null) {
            ImageManager.loadImage(mActivity, ivRedHead, vo.header_image);
            tvRedUser.setText(vo.nick_name);
            tvRedBrief.setText(vo.brief);
            tvRedAmount.setText(vo.money);
        }
    }

    /**
     * Empty because all shown data comes from the intent.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

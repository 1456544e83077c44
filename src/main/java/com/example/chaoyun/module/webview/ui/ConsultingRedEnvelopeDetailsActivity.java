/*
 * A display-only screen. getIntent stores a ClickRedEnvelopesVo as a Serializable extra, and
 * initView reads it back to fill the head image, sender name, note and amount. It sends no
 * request, so loadData and showContentView are empty.
 */
package com.example.chaoyun.module.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.vo.ClickRedEnvelopesVo;

import me.winds.widget.usage.TitleView;

/**
 * Details of a red envelope opened on a news or web page: who sent it, its note and the amount.
 */
public class ConsultingRedEnvelopeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * ButterKnife binds each of these four views by its id in the layout.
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
     * The extra key here must match the one read in initView.
     */
    public static Intent getIntent(Context context, ClickRedEnvelopesVo vo) {
        return new Intent(context, ConsultingRedEnvelopeDetailsActivity.class).putExtra("clickRedEnvelopesVo", vo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_consulting_red_envelope_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ClickRedEnvelopesVo vo = (ClickRedEnvelopesVo) intent.getSerializableExtra("clickRedEnvelopesVo");
        // Without the extra, every view keeps its layout default.
        if (vo != null) {
            ImageManager.loadImage(mActivity, ivRedHead, vo.header_image);
            tvRedUser.setText(vo.nick_name);
            tvRedBrief.setText(vo.brief);
            // money is a string and is shown exactly as sent, with no formatting.
            tvRedAmount.setText(vo.money);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

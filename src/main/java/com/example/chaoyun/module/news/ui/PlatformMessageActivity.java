/*
 * Shows the platform name from the MessageDataBean passed in the intent. Tapping the name copies
 * the platform's number, name and system flag into a PlatformBaseVo and opens
 * PlatformDetailsActivity with the parsed saas_id. loadData and showContentView are empty, so this
 * screen makes no request.
 */
package com.example.chaoyun.module.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;

import me.winds.widget.usage.TitleView;

/**
 * The messages of one platform: shows the platform and leads to its details.
 */
public class PlatformMessageActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.tv_platform_name)
    TextView tvPlatformName;
    private MessageDataBean messageDataBean;

    public static Intent getIntent(Context context, MessageDataBean messageDataBean) {
        return new Intent(context, PlatformMessageActivity.class).putExtra("messageDataBean", messageDataBean);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_platform_message;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The messageDataBean extra is required, because its platform_name is used for both the
        // title and the text view right away.
        messageDataBean = (MessageDataBean) intent.getSerializableExtra("messageDataBean");
        titleView.setTitle(messageDataBean.platform_name);
        tvPlatformName.setText(messageDataBean.platform_name);
    }

    @OnClick(R.id.tv_platform_name)
    public void onViewClicked(View view) {
        PlatformBaseVo platformBaseVo = new PlatformBaseVo();
        platformBaseVo.platform_num = messageDataBean.platform_num;
        platformBaseVo.platform_name = messageDataBean.platform_name;
        platformBaseVo.is_system_platform = messageDataBean.is_system_platform;
        // saas_id is a string here but an int for the details screen: null becomes 0, "12" becomes
        // 12, and non-numeric text makes parseInt throw NumberFormatException.
        int saasId = messageDataBean.saas_id == null ? 0 : Integer.parseInt(messageDataBean.saas_id);
        startActivity(PlatformDetailsActivity.getIntent(mActivity, platformBaseVo, saasId));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

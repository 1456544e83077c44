/*
 * Lists complaint reasons from a string array. On a tap it opens ComplaintsSubmitActivity with the
 * chosen reason, plus the WebParameterVo and type from the intent, then closes itself. The screen
 * draws its own title bar, whose back icon finishes it. A notice link opens the
 * complaint-reporting page in WebViewActivity.
 */
package com.example.chaoyun.module.me.ui;

import butterknife.BindView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.ComplaintsVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * 选投诉类型 (type 1: s_complaints, type 2: s_complaintsv2; id 为序号 + 1), 然后填写投诉
 */
public class ComplaintsActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_jbxzxz)
    TextView tv_jbxzxz;

    private WebParameterVo webParameterVo;
    /**
     * Taken from the intent with a default of 1; it picks the reason array and is passed on to the
     * submit screen.
     */
    private int type;

    public static Intent getIntent(Context context, WebParameterVo webParameterVo, int type) {
        return new Intent(context, ComplaintsActivity.class)
                .putExtra("webParameterVo", webParameterVo)
                .putExtra("type", type);
    }

    @Override
    public boolean isUserTitle() {
        // Returns false, and the layout supplies its own back icon, wired to finish() below.
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_complaints;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        webParameterVo = (WebParameterVo) intent.getSerializableExtra("webParameterVo");
        type = intent.getIntExtra("type", 1);
        // Only 2 selects s_complaintsv2; 1 and every other value fall back to s_complaints.
        String[] names = getResources().getStringArray(type == 2 ? R.array.s_complaintsv2 : R.array.s_complaints);
        List<ComplaintsVo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Ids are 1-based positions, so the third entry gets id 3.
            list.add(new ComplaintsVo(i + 1, names[i]));
        }
        BaseQuickAdapter<ComplaintsVo, BaseViewHolder> adapter = new BaseQuickAdapter<ComplaintsVo, BaseViewHolder>(R.layout.item_complaints, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ComplaintsVo item) {
                holder.setText(R.id.tv_name, item.name);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The list captured here is the one the adapter shows, so position maps straight to
            // the tapped reason.
            startActivity(ComplaintsSubmitActivity.getIntent(mActivity, list.get(position), webParameterVo, type));
            // Finishing here means that going back from the submit screen skips this picker.
            finish();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        ivTitleLeft.setOnClickListener(v -> finish());
        tv_jbxzxz.setOnClickListener(v -> {
            WebParameterVo notice = new WebParameterVo();
            notice.title = getString(R.string.s_jbxz);
            // Joins baseUrl and the page path as they are, with no separator added between them.
            notice.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, "/mobile/aboutus/complaint_reporting.html");
            startActivity(WebViewActivity.getIntent(mActivity, notice, 3));
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}

/*
 * Shows a three-row settings list (font size, language, feedback) and opens the matching screen
 * for the tapped row. Only the font-size screen is started for a result. When a result of code 1
 * comes back, this activity sets the same result, so the screen that opened settings can refresh.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import java.util.Arrays;

import me.winds.widget.usage.TitleView;

/**
 * 设置: 字体大小, 语言, 意见反馈
 */
public class SettingActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Takes no extras, since the screen reads none.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_setting));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_me_setting,
                Arrays.asList(getString(R.string.me_title_font_size),
                        getString(R.string.me_title_language), getString(R.string.s_feedback))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_name, item);
                // The check-mark view from the shared row layout is hidden on every row, because
                // nothing here is a selection.
                holder.setGone(R.id.iv_selected, true);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Positions follow the order of the list built above: 0 is font size, 1 is language
            // and 2 is feedback. Any other position does nothing.
            switch (position) {
                case 0:
                    // Started with request code 1, and the answer arrives in onActivityResult
                    // below.
                    startActivityForResult(FontSizeActivity.getIntent(mActivity), 1);
                    break;
                case 1:
                    startActivity(SelectedLanguageActivity.getIntent(mActivity, 1));
                    break;
                case 2:
                    startActivity(FeedBackActivity.getIntent(mActivity, FeedBackActivity.TYPE_FEED_BACK));
                    break;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 字体改了, 我的页面要刷新
        if (resultCode == 1) {
            // The result is passed on whatever requestCode came back, so any child screen
            // finishing with code 1 sets it.
            setResult(1);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}

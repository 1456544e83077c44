/*
 * Lists the languages from the s_language string array and marks the one saved under
 * is_selected_position. On a tap it applies and stores the chosen language, then restarts the app
 * from its launch screen. The row index does two jobs: it picks the locale code from TYPES, and it
 * is the value saved and later read back to place the check mark. The array order and TYPES must
 * therefore stay aligned.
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
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.PrefsUtil;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;

import codec.ByteDecoder;
import me.winds.widget.usage.TitleView;

/**
 * 选语言 (s_language 的顺序: 简体, 繁体, English). 选中后保存并重开首页
 */
public class SelectedLanguageActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Locale codes indexed by list row, so row 1 yields "zh_tw".
     */
    private static final String[] TYPES = {"zh_cn", "zh_tw", "en_us"};

    public static Intent getIntent(Context context, int type) {
        return new Intent(context, SelectedLanguageActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_language));
        MMKV mmkv = WrapperApplication.getMmkv();
        // Read once when the screen opens, and 0 (the first row) when nothing was saved. The
        // convert method below captures this value, so the mark only moves when the screen is
        // built again.
        int selected = mmkv.decodeInt("is_selected_position", 0);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_me_setting,
                Arrays.asList(getResources().getStringArray(R.array.s_language))) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_name, item);
                holder.setVisible(R.id.iv_selected, holder.getLayoutPosition() == selected);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // If the string array is longer than TYPES, the extra rows are ignored rather than
            // indexing past the end of TYPES.
            if (position >= TYPES.length) {
                return;
            }
            // Applied to both this activity and the application context, passing the code and its
            // row index each time.
            ByteDecoder.setLocale(mActivity, TYPES[position], position);
            ByteDecoder.setLocale(WrapperApplication.getContext(), TYPES[position], position);
            // The index is kept in MMKV and also in PrefsUtil, so readers of either store see the
            // same value.
            mmkv.encode("is_selected_position", position);
            mmkv.encode("is_selected_position_name", TYPES[position]);
            mmkv.encode("is_selected_language", true);
            PrefsUtil.put("is_selected_position", position);
            // CLEAR_TASK together with NEW_TASK drops every screen in the task and starts the
            // launch activity afresh, so it is built with the new language. If there is no launch
            // intent, this screen just closes.
            Intent main = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (main != null) {
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
            }
            finish();
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}

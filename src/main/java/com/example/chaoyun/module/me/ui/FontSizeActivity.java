/*
 * SCALES and TRACKS are parallel arrays indexed by level. initView maps the stored factor to a
 * level, each tap on the track image advances it, and showLevel applies that level to the image
 * and the three preview texts.
 */
package com.example.chaoyun.module.me.ui;

import butterknife.BindView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * 字体大小: 点滑条在 小 / 标准 / 大 之间切换, 预览跟着变, "完成" 存到 font_scale
 */
public class FontSizeActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Level 1 is the standard factor 1.0, which is also the default when nothing is stored.
     */
    private static final float[] SCALES = {0.875f, 1.0f, 1.25f};
    private static final int[] TRACKS = {R.drawable.me_font_size_small, R.drawable.me_font_size_standard, R.drawable.me_font_size_large};

    @BindView(R.id.iv_set_font_size)
    ImageView iv_set_font_size;
    @BindView(R.id.tv_yl_font_size_1)
    TextView tv_yl_font_size_1;
    @BindView(R.id.tv_yl_font_size_2)
    TextView tv_yl_font_size_2;
    @BindView(R.id.tv_yl_font_size_3)
    TextView tv_yl_font_size_3;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Stays 1 when the stored factor matches none of SCALES exactly.
     */
    private int level = 1;

    public static Intent getIntent(Context context) {
        return new Intent(context, FontSizeActivity.class);
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_font_size;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        float scale = WrapperApplication.getMmkv().decodeFloat("font_scale", 1.0f);
        for (int i = 0; i < SCALES.length; i++) {
            if (SCALES[i] == scale) {
                level = i;
            }
        }
        showLevel();
        iv_set_font_size.setOnClickListener(v -> {
            // Wraps around: 0 → 1 → 2 → 0.
            level = (level + 1) % SCALES.length;
            showLevel();
        });
        tv_title_right.setOnClickListener(v -> {
            WrapperApplication.getMmkv().encode("font_scale", SCALES[level]);
            showToast(getString(R.string.s_save_success));
            // Result code 1 tells the caller that a new scale was saved.
            setResult(1);
            finish();
        });
    }

    private void showLevel() {
        iv_set_font_size.setImageResource(TRACKS[level]);
        // The base sizes 16sp and 14sp are scaled: at level 2 they become 20sp and 17.5sp, and at
        // level 0 they become 14sp and 12.25sp.
        tv_yl_font_size_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * SCALES[level]);
        tv_yl_font_size_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * SCALES[level]);
        tv_yl_font_size_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * SCALES[level]);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}

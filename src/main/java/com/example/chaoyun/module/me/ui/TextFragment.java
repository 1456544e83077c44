package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import callback.CollectShareListener;

/**
 * A page of a pager; shows an empty page.
 */
public class TextFragment extends WrapperMvpFragment<CommonPresenter> {
    private CollectShareListener shareFriend;

    public static TextFragment newInstance(CollectShareListener shareFriend, int pageType) {
        TextFragment fragment = new TextFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        fragment.shareFriend = shareFriend;
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    /**
     * 选中的条数 (编辑状态)
     */
    public int getSelectedNumber() {
        return 0;
    }
}

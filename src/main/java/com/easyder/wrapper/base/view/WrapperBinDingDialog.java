package com.easyder.wrapper.base.view;

import android.content.Context;
import android.view.View;

/**
 * A WrapperDialog whose view comes from a view binding (getContentView) instead of a layout id.
 */
public abstract class WrapperBinDingDialog extends WrapperDialog {

    public WrapperBinDingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public abstract View getContentView();
}

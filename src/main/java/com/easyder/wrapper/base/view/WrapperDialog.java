package com.easyder.wrapper.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.R;

import me.winds.widget.autolayout.AutoLayoutConfig;

/**
 * A dialog described by its layout (getLayoutRes), the filling of its views (help) and its window
 * settings (setDialogParams). The dialog is built on the first show().
 */
public abstract class WrapperDialog {
    protected Activity mActivity;
    private final Context context;
    private final int themeResId;
    private Dialog dialog;
    private HelperCallback helperCallback;

    public WrapperDialog(Context context) {
        this(context, R.style.mvpcore_dialog);
    }

    public WrapperDialog(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public abstract int getLayoutRes();

    /**
     * The dialog's view: the layout of getLayoutRes().
     */
    protected View getContentView() {
        return LayoutInflater.from(context).inflate(getLayoutRes(), null);
    }

    public abstract void help(ViewHelper helper);

    /**
     * The window's settings; by default the size, gravity and dimming below.
     */
    public void setDialogParams(Dialog dialog) {
        setDialogParams(dialog, getLayoutWidth(), getLayoutHeight(), getLayoutGravity());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(getDimAmount());
        }
    }

    public int getLayoutWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutGravity() {
        return android.view.Gravity.CENTER;
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * Sets the window's size (pixels or a LayoutParams constant) and gravity.
     */
    protected void setDialogParams(Dialog dialog, int width, int height, int gravity) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    /**
     * Sets the window's gravity, animation style, width and dimming.
     */
    protected void setDialogParams(Dialog dialog, int gravity, int animStyle, int width, float dimAmount) {
        setDialogParams(dialog, width, WindowManager.LayoutParams.WRAP_CONTENT, gravity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animStyle);
            dialog.getWindow().setDimAmount(dimAmount);
        }
    }

    public WrapperDialog setHelperCallback(HelperCallback helperCallback) {
        this.helperCallback = helperCallback;
        return this;
    }

    public WrapperDialog show() {
        if (dialog == null) {
            dialog = new Dialog(context, themeResId);
            View view = getContentView();
            dialog.setContentView(view);
            ViewHelper helper = ViewHelper.create(view);
            help(helper);
            if (helperCallback != null) {
                helperCallback.onHelp(dialog, helper);
            }
            setDialogParams(dialog);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Picks the layout of the current template (2 = template one), else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout) {
        return AutoLayoutConfig.getTemplateType() == 2 ? templateOneLayout : defaultLayout;
    }

    /**
     * Called once the dialog's layout is filled, with the dialog and its views.
     */
    public interface HelperCallback {
        void onHelp(Dialog dialog, ViewHelper helper);
    }
}

package com.easyder.wrapper.base.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.R;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import helper.HelperCallback;
import me.winds.widget.autolayout.AutoLayoutConfig;
import network.ApiError;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: inflates getViewLayout(), binds the views, creates the presenter
 * named by the type argument and calls initView, then loadData (at once, or the first time the
 * view shows when isLazyLoad()). onLazyInitView runs the first time each view of the page shows,
 * onSupportVisible each time it shows. A pager's page not yet shown is no different: the first
 * commit's pages act on events while hidden and take results their parents forward to them.
 */
public abstract class WrapperMvpFragment<P extends MvpBasePresenter> extends Fragment
        implements MvpView, PermissionUtils.PermissionCallback {
    public AppCompatActivity _mActivity;
    protected P presenter;
    private Unbinder unbinder;
    private Dialog loadingDialog;
    private Bundle savedState;
    private boolean lazyInitDone;

    public abstract int getViewLayout();

    public void initView(Bundle savedInstanceState) {
    }

    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        _mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WrapperMvpActivity.hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        presenter = WrapperMvpActivity.createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        }
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
        if (!isLazyLoad()) {
            loadData(savedInstanceState);
        }
    }

    public boolean isLazyLoad() {
        return false;
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible();
    }

    private void dispatchVisible() {
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
            if (isLazyLoad()) {
                loadData(savedState);
            }
        }
        onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onSupportInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            dispatchVisible();
        }
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
    }

    @Override
    public void onError(ApiError error) {
        if (error != null && error.getMessage() != null && error.getMessage().length() > 0) {
            showToast(error.getMessage());
        }
    }

    @Override
    public void showLoadingView() {
        if (_mActivity == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(_mActivity, R.style.mvpcore_dialog);
            loadingDialog.setContentView(R.layout.mvpcore_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!_mActivity.isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onStopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (_mActivity != null) {
            Toast.makeText(_mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A toast with an icon beside the text.
     */
    public void showToast(String message, int iconRes) {
        Context context = _mActivity;
        if (context == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(icon);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void havePermission(int callbackCode) {
    }

    @Override
    public void applyPermission(String[] permissions, int callbackCode) {
    }

    /**
     * Picks the layout of the current template (2 = template one), else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout) {
        return AutoLayoutConfig.getTemplateType() == 2 ? templateOneLayout : defaultLayout;
    }

    /**
     * Picks the layout of the current template: 2 = template one, 3 = black, else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout, int blackLayout) {
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
                return templateOneLayout;
            case 3:
                return blackLayout;
            default:
                return defaultLayout;
        }
    }

    /**
     * Picks the layout of the current template: 2 = template one, 4 = red, 3 = black,
     * 6 = rose red, else the default one.
     */
    public int getViewLayoutStyle(int defaultLayout, int templateOneLayout, int redLayout, int blackLayout, int roseRedLayout) {
        switch (AutoLayoutConfig.getTemplateType()) {
            case 2:
                return templateOneLayout;
            case 3:
                return blackLayout;
            case 4:
                return redLayout;
            case 6:
                return roseRedLayout;
            default:
                return defaultLayout;
        }
    }

    /**
     * An icon over a line of text, laid out for the given list.
     */
    public View getEmptyView(RecyclerView recyclerView, int iconRes, String text) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.mvpcore_empty, recyclerView, false);
        if (iconRes != -1) {   // -1: no icon
            ((ImageView) view.findViewById(R.id.mvpcore_empty_icon)).setImageResource(iconRes);
        }
        ((TextView) view.findViewById(R.id.mvpcore_empty_text)).setText(text);
        return view;
    }

    /**
     * Dark status bar text; with a view given, the status bar is drawn over that view.
     */
    public void setImmerSionBar(View statusBarView) {
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (statusBarView != null) {
            bar.statusBarView(statusBarView);
        }
        bar.init();
    }

    /**
     * Inflates a layout for the given parent, lets the callback fill it and returns it; a parent
     * that is not a list gets the view added.
     */
    public View getHelperView(ViewGroup parent, int layoutRes, HelperCallback callback) {
        View view = LayoutInflater.from(_mActivity).inflate(layoutRes, parent instanceof RecyclerView ? null : parent, false);
        callback.help(ViewHelper.create(view));
        if (parent != null && !(parent instanceof RecyclerView)) {
            parent.addView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitDone = false;
        onStopLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

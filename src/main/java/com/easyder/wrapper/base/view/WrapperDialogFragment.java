/*
 * Gives dialog fragments the same presenter, loading and toast plumbing as the app's screens. The
 * host activity is cached in onAttach and is the context for the loading dialog and toasts, so
 * before attach those calls do nothing. Each view gets a fresh presenter from
 * WrapperMvpActivity.createPresenter, attached in onViewCreated and detached along with the view
 * bindings in onDestroyView. Presenter and bound views therefore live only as long as the
 * fragment's view.
 */
package com.easyder.wrapper.base.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.easyder.wrapper.R;
import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.util.PermissionUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import network.ApiError;

/**
 * A dialog fragment with a presenter: inflates getViewLayout(), binds the views, then calls
 * initView and loadData.
 */
public abstract class WrapperDialogFragment<P extends MvpBasePresenter> extends DialogFragment
        implements MvpView, PermissionUtils.PermissionCallback {
    /**
     * Set in onAttach and null until then, which is why the toast and loading methods check it.
     */
    public AppCompatActivity _mActivity;
    protected P presenter;
    private Unbinder unbinder;
    /**
     * Created on the first showLoadingView call and reused for the rest of the fragment's life.
     */
    private Dialog loadingDialog;

    public abstract int getViewLayout();

    public void initView(Bundle savedInstanceState) {
    }

    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Because of this cast the host must be an AppCompatActivity; any other host throws
        // ClassCastException here.
        _mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter comes first, so it is attached before initView or loadData can use it. It
        // is null when no class in the hierarchy names a presenter type argument.
        presenter = WrapperMvpActivity.createPresenter(getClass());
        if (presenter != null) {
            presenter.attachView(this);
        }
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
    }

    @Override
    public void onError(ApiError error) {
        // A null or empty message shows nothing.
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
        // Nothing is shown while the host is finishing, and a second call while the dialog shows
        // is ignored.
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

    /**
     * Uses the given context rather than the host, so it does not depend on onAttach having run.
     */
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void havePermission(int callbackCode) {
    }

    @Override
    public void applyPermission(String[] permissions, int callbackCode) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is dismissed so it does not outlive the view. The presenter is
        // detached and the bindings released because the next onViewCreated creates new ones.
        onStopLoading();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}

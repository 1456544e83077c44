/*
 * Gives a DialogFragment its own CommonPresenter for the fragment's lifetime: it is created and
 * attached in onCreate and detached in onDestroy. Subclasses send requests through presenter and
 * override showContentView to read the replies. Errors become a short toast, and loading callbacks
 * do nothing.
 */
package com.example.chaoyun.module.im.dialog;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.easyder.wrapper.base.view.MvpView;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.basic.CommonPresenter;

import network.ApiError;

/**
 * A dialog fragment that loads its own data from the server: requests go through presenter and
 * answers come back in showContentView.
 */
public class MvpDialogFragment extends DialogFragment implements MvpView {
    protected CommonPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh presenter each time onCreate runs, bound to this fragment as its view.
        presenter = new CommonPresenter();
        presenter.attachView(this);
        presenter.setNeedDialog(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in onCreate, which always runs before onDestroy.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses override it to handle the reply for url.
     */
    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
    }

    @Override
    public void onError(ApiError error) {
        // Skips the toast when the fragment has no context or the error has no message, so a late
        // error neither throws nor shows an empty toast.
        if (getContext() != null && error != null && error.getMessage() != null) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void onStopLoading() {
    }
}

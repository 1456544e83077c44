package com.easyder.wrapper.base.view;

import com.easyder.wrapper.core.model.BaseVo;

import network.ApiError;

/**
 * What a presenter calls back on its screen.
 */
public interface MvpView {
    <T extends BaseVo> void showContentView(String url, T data);

    void onError(ApiError error);

    void showLoadingView();

    void onStopLoading();
}

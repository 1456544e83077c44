/*
 * Holds one MvpView between attachView and detachView. Every postData, putData and getData
 * overload goes through request, which builds a RequestBuilder2 and hands it to RequestManager.
 * When the reply comes through ResponseCallback, each branch first checks that a view is still
 * attached, then stops the loading view if this request started one, and finally calls
 * showContentView with the reply's url and data, or onError. Replies that arrive after detachView
 * are dropped.
 */
package com.easyder.wrapper.base.presenter;

import com.easyder.wrapper.base.view.MvpView;
import com.easyder.wrapper.core.manager.RequestManager;
import com.easyder.wrapper.core.model.BaseVo;

import java.util.Map;

import network.ApiError;
import network.RequestBuilder2;

/**
 * Sends a screen's requests (form-encoded, to AppConstants2.baseUrl + path) and calls the screen
 * back with showContentView(url, vo) or onError(ApiError). While needDialog is set, the screen's
 * loading dialog shows until the reply comes.
 */
public class MvpBasePresenter {
    protected MvpView view;
    /**
     * Defaults to true, so every request shows the loading view unless a screen turns it off
     * first.
     */
    private boolean needDialog = true;

    public void attachView(MvpView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public void postData(String url, Map<String, String> headers, Map<String, ?> params, Class<?> voClass) {
        // These overloads send raw as false; the others pass raw on to RequestBuilder2 unchanged.
        request(false, RequestBuilder2.POST, url, headers, params, voClass);
    }

    public void postData(String url, Map<String, ?> params, Class<?> voClass) {
        request(false, RequestBuilder2.POST, url, null, params, voClass);
    }

    public void postData(boolean raw, String url, Map<String, String> headers, Map<String, ?> params, Class<?> voClass) {
        request(raw, RequestBuilder2.POST, url, headers, params, voClass);
    }

    public void putData(boolean raw, String url, Map<String, String> headers, Map<String, ?> params, Class<?> voClass) {
        request(raw, RequestBuilder2.PUT, url, headers, params, voClass);
    }

    public void getData(boolean raw, String url, Map<String, String> headers, Map<String, ?> params, Class<?> voClass) {
        request(raw, RequestBuilder2.GET, url, headers, params, voClass);
    }

    private void request(boolean raw, int method, String url, Map<String, String> headers, Map<String, ?> params, Class<?> voClass) {
        RequestBuilder2 request = new RequestBuilder2(raw, url, voClass);
        request.setMethod(method);
        request.setHeaders(headers);
        request.setParams(params);
        // Captured when the request is sent, so a later setNeedDialog does not change the reply
        // handling: a request sent with true still calls onStopLoading even if the flag was set to
        // false in between.
        final boolean dialog = needDialog;
        if (dialog && view != null) {
            view.showLoadingView();
        }
        RequestManager.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(ApiError result) {
                // The view field is read when the reply arrives, not when the request is sent, so
                // detaching in between stops the callback.
                if (view == null) {
                    return;
                }
                if (dialog) {
                    view.onStopLoading();
                }
                // Data that is not a BaseVo reaches the screen as null, with the reply's url still
                // given so the screen can tell which request it was.
                view.showContentView(result.getUrl(), result.data instanceof BaseVo ? (BaseVo) result.data : null);
            }

            @Override
            public void onError(ApiError error) {
                if (view == null) {
                    return;
                }
                if (dialog) {
                    view.onStopLoading();
                }
                view.onError(error);
            }
        });
    }
}

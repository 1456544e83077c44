package com.example.chaoyun.util;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.manager.RequestManager;
import com.example.chaoyun.module.me.vo.GetServerVo;

import network.RequestBuilder2;

/**
 * Asks the server for its clock (api/common/get_server_time.html). Signed requests carry the
 * server's timestamp, not the device's. On success the callback's ApiError.data is a GetServerVo.
 */
public class ServerTimeHelper {

    public interface Callback extends ResponseCallback {
    }

    public static void getServerTime(Callback callback) {
        RequestBuilder2 request = new RequestBuilder2(false, "api/common/get_server_time.html", GetServerVo.class);
        request.setHeaders(new HeaderParams().getParams());
        RequestManager.getInstance().execute(request, callback);
    }
}

/*
 * Sets a test user up for the job tests against the local AppServer. register writes the user
 * straight into the server's store, while signIn posts to the configs, red envelope, login and
 * user info paths in that order and hands each reply's data to WrapperApplication. The login reply
 * supplies the user id and sign that the last request sends, so that order is needed.
 */
package com.example.chaoyun;

import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.AppServer;
import server.Store;

/** Accounts for the job tests: a registered user, signed in the way LoginActivity keeps the member. */
final class Accounts {
    private Accounts() {}

    static Store.User register(AppServer server, String phone, String nickName) {
        Store.User u = server.store.register("86", phone, "secret1");
        u.nick_name = nickName;
        return u;
    }

    /** Logs in through the server and keeps what the start and LoginActivity keep: configs, red envelope rules, member. */
    static void signIn(AppServer server, Store.User u) throws Exception {
        Gson gson = new Gson();
        WrapperApplication.setConfigs(gson.fromJson(post(server, "api/v209.common/get_app_configs.html", "", ""), ConfigsVo.class));
        WrapperApplication.setRedEnvelopeVo(gson.fromJson(post(server, "api/v196.blockchain_red_envelope/get_config.html", "", ""), RedEnvelopeVo.class));
        // The login form sends the phone and password stored for the registered user, with the
        // country code 86 that register used.
        FormBody.Builder form = new FormBody.Builder().add("country_code", "86").add("phone", u.phone).add("pwd", u.pwd);
        MemberVo member = gson.fromJson(post(server, "api/user/login.html", form), MemberVo.class);
        WrapperApplication.setMember(member);
        WrapperApplication.setUserInfo(gson.fromJson(post(server, "api/user/get_user_info.html", member.user_id, member.user_sign), UserInfoVo.class));
    }

    private static String post(AppServer server, String path, String userId, String userSign) throws Exception {
        return post(server, path, new FormBody.Builder(), userId, userSign);
    }

    private static String post(AppServer server, String path, FormBody.Builder form) throws Exception {
        return post(server, path, form, "", "");
    }

    /**
     * Every call posts a form with userid and usersign headers, blank when not signed in, and
     * returns the reply's data field as JSON text; a reply code other than AppServer.SUCCESS
     * throws with the path and the whole reply.
     */
    private static String post(AppServer server, String path, FormBody.Builder form, String userId, String userSign) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build())
                .header("userid", userId).header("usersign", userSign).build();
        // A fresh OkHttpClient for each call, and try-with-resources closes the response body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != AppServer.SUCCESS) {
                throw new IllegalStateException(path + ": " + reply);
            }
            return reply.get("data").toString();
        }
    }
}

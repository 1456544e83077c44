/*
 * Turns a RequestBuilder2 into an okhttp request, runs it off the main thread and posts the
 * outcome to the ResponseCallback on the main thread. execute builds the address and headers, adds
 * GET parameters to the query, and for other methods has buildBody pick a form or multipart body.
 * The reply is parsed with Gson in one of four ways set by the shape of "data", and every result,
 * good or bad, is wrapped in an ApiError. The one instance shares its okhttp client, Gson and
 * main-thread handler across all calls.
 */
package com.easyder.wrapper.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.ApiError;
import network.RequestBuilder2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs requests with okhttp and hands the outcome back on the main thread.
 * The app's server answers {"code":200,"msg":"...","data":...}: a code other than SUCCESS_CODE is
 * an error; an object "data" is parsed into the reply class, an array "data" leaves the whole
 * reply to the class (its "data" list), a plain value goes to BaseVo.dataStr.
 */
public class RequestManager {
    public static final int SUCCESS_CODE = 200;
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static RequestManager instance;
    /**
     * Bound to the main looper so deliver runs callbacks where views can be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * One client for all calls: 20 seconds to connect, 30 seconds between reads.
     */
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * Synchronized so two threads calling at once still get one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void execute(RequestBuilder2 request, ResponseCallback callback) {
        final String path = request.url;
        Request.Builder builder = new Request.Builder();
        // Any path starting with "http" (also "https") is used as is; otherwise leading slashes
        // are dropped and the rest is appended to the base URL, so "//api/a.html" becomes base URL
        // + "api/a.html".
        String address = path.startsWith("http") ? path : AppConstants2.baseUrl + path.replaceFirst("^/+", "");   // a leading "/" is under the base URL too
        Headers.Builder headers = new Headers.Builder();
        if (request.headers != null) {
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // Unlike add, this accepts non-ASCII values; entries with a null key or value
                    // are left out.
                    headers.addUnsafeNonAscii(e.getKey(), e.getValue());
                }
            }
        }
        builder.headers(headers.build());
        // A malformed address makes HttpUrl.get or builder.url throw IllegalArgumentException; it
        // is reported as error code -1 and no call is made.
        try {
            if (request.method == RequestBuilder2.GET) {
                HttpUrl.Builder url = HttpUrl.get(address).newBuilder();
                if (request.params != null) {
                    for (Map.Entry<String, ?> e : request.params.entrySet()) {
                        if (e.getValue() != null) {
                            // Null values are skipped; others are sent as their String.valueOf
                            // text.
                            url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                }
                builder.url(url.build()).get();
            } else {
                builder.url(address);
                // Any method other than GET and PUT is sent as POST.
                RequestBody body = buildBody(request.params);
                if (request.method == RequestBuilder2.PUT) {
                    builder.put(body);
                } else {
                    builder.post(body);
                }
            }
        } catch (IllegalArgumentException e) {
            deliver(callback, new ApiError(path, -1, e.getMessage(), null), false);
            return;
        }
        // The reply arrives on an okhttp thread; every path below ends in deliver.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new ApiError(path, -1, e.getMessage(), null), false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliver(callback, new ApiError(path, -1, e.getMessage(), null), false);
                    return;
                }
                ApiError result;
                boolean ok;
                try {
                    JsonElement root = JsonParser.parseString(text);
                    // Raw requests and replies without a "code" field are parsed whole into the
                    // reply class, and success is the HTTP status (200-299).
                    if (request.raw || !root.isJsonObject() || !root.getAsJsonObject().has("code")) {
                        result = new ApiError(path, response.code(), response.message(), gson.fromJson(root, request.voClass));
                        ok = response.isSuccessful();
                    } else {
                        JsonObject reply = root.getAsJsonObject();
                        // getAsInt also reads a quoted number, so "200" counts as success too.
                        int code = reply.get("code").getAsInt();
                        String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : null;
                        JsonElement data = reply.get("data");
                        ok = code == SUCCESS_CODE;
                        if (!ok) {
                            // On an error code the data is handed back as text: a plain value as
                            // its string, an object or array as JSON, absent or null as null.
                            String dataText = data == null || data.isJsonNull() ? null
                                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                            result = new ApiError(path, code, msg, dataText);
                        } else if (data != null && data.isJsonObject()) {
                            result = new ApiError(path, code, msg, gson.fromJson(data, request.voClass));
                        } else if (data != null && data.isJsonArray()) {
                            // For an array the whole reply is parsed, so the reply class must
                            // carry its own "data" list field.
                            result = new ApiError(path, code, msg, gson.fromJson(reply, request.voClass));
                        } else {
                            // Needs a no-argument constructor; if reflection fails, the catch
                            // below turns it into an error.
                            Object vo = request.voClass.getDeclaredConstructor().newInstance();
                            if (vo instanceof BaseVo && data != null && !data.isJsonNull()) {
                                ((BaseVo) vo).dataStr = data.getAsString();
                            }
                            result = new ApiError(path, code, msg, vo);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a non-numeric string for an int field, becomes an
                    // error carrying the HTTP code and the raw reply text.
                    result = new ApiError(path, response.code(), e.getMessage(), text);
                    ok = false;
                }
                deliver(callback, result, ok);
            }
        });
    }

    /**
     * One File among the values switches the whole body to multipart; otherwise it is a
     * URL-encoded form.
     */
    private RequestBody buildBody(Map<String, ?> params) {
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    multipart = true;
                }
            }
        }
        if (multipart) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    // Each file goes as a binary part under its key, with the file's own name.
                    body.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")));
                } else if (e.getValue() != null) {
                    // Null values are left out; other values become text parts.
                    body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return body.build();
        }
        // With no parameters this is an empty form body, so POST and PUT still have a body.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return form.build();
    }

    /**
     * Posts to the main thread; ok picks onSuccess, otherwise onError gets the same ApiError.
     */
    private void deliver(ResponseCallback callback, ApiError result, boolean ok) {
        handler.post(() -> {
            if (ok) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        });
    }
}

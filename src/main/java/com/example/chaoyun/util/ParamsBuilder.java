package com.example.chaoyun.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.vo.MemberVo;

import java.io.Serializable;

/**
 * Builds the form parameters of a request. A File value is sent as an upload (multipart).
 */
public class ParamsBuilder {
    private final ArrayMap<String, Serializable> params = new ArrayMap<>();

    public ParamsBuilder put(String key, Serializable value) {
        params.put(key, value);
        return this;
    }

    /**
     * Leaves out a null or blank value.
     */
    public ParamsBuilder putIfNotBlank(String key, String value) {
        if (!TextUtils.isEmpty(value) && value.trim().length() > 0) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Adds the signed-in member's id and signature.
     */
    public ParamsBuilder withDefaults() {
        MemberVo member = WrapperApplication.getMemberVo();
        params.put("user_id", member == null || member.user_id == null ? "" : member.user_id);
        params.put("user_sign", member == null || member.user_sign == null ? "" : member.user_sign);
        return this;
    }

    /**
     * Multipart form data: the request goes as multipart once a value is a File.
     */
    public ParamsBuilder asMultipart() {
        return this;
    }

    public ParamsBuilder reset() {
        params.clear();
        return this;
    }

    public ArrayMap<String, Serializable> build() {
        return params;
    }
}

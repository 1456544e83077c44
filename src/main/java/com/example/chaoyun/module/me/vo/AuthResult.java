/*
 * Parses the map returned by an authorization call. It first copies the resultStatus and result
 * entries, then scans result's &-separated pairs for result_code and can strip a surrounding pair
 * of quotes.
 */
package com.example.chaoyun.module.me.vo;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果 (AuthTask.authV2 返回的 Map)
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result != null) {
            // result 形如 a="1"&result_code="200"&b="2"
            for (String value : result.split("&")) {
                if (value.startsWith("result_code=")) {
                    // For example, result_code="200" gives "\"200\"", which the next step turns
                    // into 200 when removeBrackets is true. If the key appears more than once, the
                    // last occurrence wins.
                    resultCode = value.substring("result_code=".length());
                    // The length check runs before substring, so a lone quote character is never
                    // stripped.
                    if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() >= 2) {
                        resultCode = resultCode.substring(1, resultCode.length() - 1);
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}

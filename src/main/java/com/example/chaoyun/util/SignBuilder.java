package com.example.chaoyun.util;

import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.WrapperApplication;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a signed request value (rand_str, stsign): the fields put here travel together as one
 * JSON object, sealed with RsaDataCrypto's public key. The app holds both keys (it opens its own QR
 * codes with the private one), so the seal neither hides the fields from one who reads the app nor
 * proves who built them: the server must act for the request's signed-in user and check the sealed
 * user_id against that user. The server reads them back with
 * RsaDataCrypto.decrypt(value, RsaDataCrypto.getPrivateKey(RsaDataCrypto.PRIVATE_KEY)).
 */
public class SignBuilder {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /**
     * Adds the signed-in user's id and a random nonce, so that no two signed values are alike.
     */
    public SignBuilder start() {
        UserInfoVo userInfo = WrapperApplication.getUserInfo();
        fields.put("user_id", userInfo == null || userInfo.user_id == null ? "" : userInfo.user_id);
        StringBuilder nonce = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            nonce.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        fields.put("nonce", nonce.toString());
        return this;
    }

    public SignBuilder put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public String sign() {
        String json = new Gson().toJson(fields);
        return RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), json);
    }
}

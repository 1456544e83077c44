/*
 * Builds the string key/value map sent with requests. Callers add their own entries through
 * putParam or setParam, and getParams then merges in shared fields before returning the map: login
 * token, device data, a persistent device identifier, app label, user, city, fixed version and
 * package names, and language. The device identifier comes from getDeviceId. It depends on a
 * stored "agreement" flag and caches its result in preferences under "android_ids", and
 * buildHardwareId is its fallback when no usable ANDROID_ID exists. The map is one mutable field,
 * so each getParams call overwrites the common keys in place.
 */
package com.example.chaoyun.module.webview.ui;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.hutool.core.text.StrBuilder;

import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.util.PrefsUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

import common.SharedPrefsUtil;
import utils.LogUtil;

public class RequestParams {
    /**
     * Public and mutable; common keys written by addCommonParams replace any caller entry with the
     * same name.
     */
    public ArrayMap<String, String> params = new ArrayMap<>();

    /**
     * 生成5个小写字母的随机组合
     * @return 随机字符串
     */
    public static String randomLetters() {
        StrBuilder builder = new StrBuilder();
        Random random = new Random();
        int number = 5;
        for (int i = 0 ; i < number ; i++) {
            // nextInt(26) yields 0..25, so 'a'+n covers 'a' to 'z'; n=3 gives 'd', and five draws
            // give strings such as "qdkaz".
            int n = random.nextInt(26);
            builder.append((char) ('a'+n));
        }
        return builder.toString();
    }
    /**
     * 获取设备唯一标识，未同意协议时使用随机字母加时间戳
     */
    public static String getDeviceId(Context context) {
        String sAndroidID = null, sID =null;
        String randomPrefix = randomLetters();
        // Until the "agreement" flag is true, every call makes a fresh id from five letters plus
        // the current millis and overwrites the stored one, so the value differs from call to
        // call.
        boolean uuids = (boolean) PrefsUtil.get("agreement", false);
        if (!uuids){
            sID = randomLetters() +System.currentTimeMillis();
            PrefsUtil.put("android_ids", sID);
            return sID;
        }
        // Once agreement is given, a previously stored id is returned as is, which keeps the
        // identifier stable across calls and launches.
        sID = (String) PrefsUtil.get("android_ids", "");
        if(!TextUtils.isEmpty(sID)){
            return sID;
        }
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String ANDROID_ID_VALID = "9774d56d682e549c";
        // Empty values and the one value held in ANDROID_ID_VALID are skipped. Any other ID's
        // UTF-8 bytes become a name-based UUID, so the same ANDROID_ID always maps to the same
        // UUID.
        if (!TextUtils.isEmpty(ANDROID_ID) && !ANDROID_ID_VALID.equals(ANDROID_ID)){
            try{
                sAndroidID = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        sID = sAndroidID;
        // Fallback chain: a hardware-derived UUID, then a random UUID, then letters plus millis.
        // Each step runs only if the previous one left sID empty.
        if (TextUtils.isEmpty(sID)){
            sID = buildHardwareId();
        }
        if (TextUtils.isEmpty(sID)){
            sID = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(sID)){
            sID = randomPrefix +System.currentTimeMillis();
        }
        // Whichever source supplied the id is saved, so later calls take the cached branch above.
        PrefsUtil.put("android_ids", sID);
        return sID;
    }
    /**
     * 构造固件ID，Android 9及以下使用序列号，否则使用unknown
     */
    public static String buildHardwareId() {
        // Builds a 15-character digit string: "35" followed by the last digit of the length of
        // each of thirteen Build fields. For example, BRAND "google" (length 6) contributes 6, and
        // a null CPU_ABI contributes 0.
        String devIdShort = "35" + (Build.BOARD.length()%10) + (Build.BRAND.length()%10)
                + ((Build.CPU_ABI != null ? Build.CPU_ABI.length() : 0)%10) + (Build.DEVICE.length()%10) + (Build.DISPLAY.length()%10)
                + (Build.HOST.length()%10) + (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10)
                + (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + (Build.TAGS.length()%10)
                + (Build.TYPE.length()%10) + (Build.USER.length()%10) ;
        // The default also covers a throwing getSerial: the empty catch then leaves "serial" on
        // API 28 and below.
        String serialNum = Build.VERSION.SDK_INT <= 28 ? "serial" : "unknown";
        try{
            if(Build.VERSION.SDK_INT <= 28){
                // API 26 to 28 read the serial through getSerial(), and older levels read the
                // SERIAL field.
                serialNum= Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            }else {
                serialNum = "unknown";
            }
        }catch (Exception e){}
        // The two String hash codes become the UUID's high and low bits, so devices with equal
        // digit strings and serials get the same id.
        return new UUID(devIdShort.hashCode(),serialNum.hashCode()).toString();
    }

    public RequestParams() {

    }

    /**
     * Null, empty and whitespace-only values are ignored and leave any existing entry for the key
     * untouched. Any other value replaces the entry. Returns this for chaining.
     */
    public RequestParams putParam(String key, String value) {
        if (value != null) {
            if (value.trim().length() == 0) {
                return this;
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * Re-runs addCommonParams on every call, so token, device id and language reflect the moment
     * of the call; then logs the whole map.
     */
    public ArrayMap<String, String> getParams() {
        addCommonParams();
        LogUtil.log("--> "+params.toString());
        return params;
    }


    public Serializable getParam(String key) {
        return params.get(key);
    }

    public final String getAppLabel() {
        ConfigsVo configsVo = WrapperApplication.getConfigs();
        String app_label = "";
        if (configsVo != null)
            app_label = configsVo.app_label;
        return app_label;
    }

    /**
     * Unlike putParam, this stores any value as given, including null or blank.
     */
    public RequestParams setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestParams addCommonParams() {
        // A missing token is sent as an empty string, so the "token" key is always present.
        String token = SharedPrefsUtil.getString(WrapperApplication.getContext(),
                "Token", "");
        if (TextUtils.isEmpty(token)) {
            params.put("token", "");
        } else {
            params.put("token", TextUtils.isEmpty(token) ? "" : token);
        }
        params.put("equipment_brand", "android");//设备品牌
        params.put("equipment_model", Build.BRAND);//设备型号
        params.put("equipment_system", Build.MODEL + Build.VERSION.SDK);//设备系统
        params.put("equipment_identify", getDeviceId(WrapperApplication.getContext()));//设备唯一标识
        params.put("app_label", getAppLabel());
        // Location is always sent as "0".
        params.put("longitude", "0");
        params.put("latitude", "0");
        // Any exception while reading member or config data is swallowed; keys not yet written by
        // then stay absent.
        try {
            MemberVo memberVo = WrapperApplication.getMemberVo();
            if (memberVo == null) {
                params.put("user_id", "");
            } else {
                String user_id = memberVo.user_id;
                params.put("user_id", TextUtils.isEmpty(user_id) ? "" : user_id);//用户编号
            }
            ConfigsVo configsVo = WrapperApplication.getConfigs();
            if (configsVo != null) {
                String local_city_code = configsVo.local_city_code;
                params.put("city_code", TextUtils.isEmpty(local_city_code) ? "" : local_city_code);//定位城市编号
            } else {
                params.put("city_code", "");
            }
        } catch (Exception e) {
        }
        params.put("android_version", "2.5.4.4");
        params.put("packagename", "com.example.shopapp");
        // Stored selections 0, 1 and 2 map to language codes. The default -1, or any other value,
        // adds no LANG key and leaves any earlier LANG entry in place.
        int languageCommit = (Integer) PrefsUtil.get("is_selected_position", -1);
        switch (languageCommit) {
            case 0:
                params.put("LANG", "zh_cn");
                break;
            case 1:
                params.put("LANG", "zh_tw");
                break;
            case 2:
                params.put("LANG", "en_us");
                break;
        }
        return this;
    }
}

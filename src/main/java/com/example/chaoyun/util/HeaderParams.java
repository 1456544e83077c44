/*
 * Builds the string map of request header values that describe the device, the session token and
 * user, the saved location, the app config and the chosen language. getParams runs fillParams on
 * every call, and fillParams rewrites its own keys in the shared params map, which is never
 * cleared. Extra keys added through put or putIfNotBlank stay in the map, but any key that
 * fillParams also sets is replaced on the next getParams. The device id and MAC helpers read the
 * "agreement" flag from PrefsUtil and cache their results there under "android_ids" and
 * "android_mac".
 */
package com.example.chaoyun.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import cn.hutool.core.text.StrBuilder;

import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Random;
import java.util.UUID;

import utils.LogUtil;
import common.SharedPrefsUtil;

public class HeaderParams {

    public ArrayMap<String, String> params = new ArrayMap<>();

    public MMKV mmkv;

    @NonNull
    public static String randomLetters() {
        StrBuilder strBuilder = new StrBuilder();
        final String alphabet = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            int number = random.nextInt(26);
            strBuilder.append(alphabet.toCharArray()[number]);
        }
        return strBuilder.toString();
    }

    public static String deviceUuid() {

        // A fixed prefix followed by thirteen digits, one per Build field, each being that field's
        // length mod 10. For example, a BRAND of "google" (length 6) adds the digit 6, and a null
        // CPU_ABI adds 0.
        String m_szLongID = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                (Build.CPU_ABI != null ? Build.CPU_ABI.length() % 10 : 0) +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;

        String serial = "serial";
        // Up to API 28 the serial number is tried first. If getSerial throws, for example for lack
        // of permission, the catch falls through to the fixed "serial" string below. From API 29
        // on, the constant "unknown" is used, so the result depends only on the digit string.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                String buildSerial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
                // The two int hash codes are widened to longs and used as the high and low halves
                // of the UUID, so the same inputs always give the same id.
                String m_szUniqueID = new UUID(m_szLongID.hashCode(), buildSerial.hashCode()).toString();
                return m_szUniqueID;
            } catch (Exception e) {

            }
        } else {
            serial = "unknown";
        }

        //使用硬件信息拼凑出来的号码
        String m_szUniqueID = new UUID(m_szLongID.hashCode(), serial.hashCode()).toString();
        return m_szUniqueID;

    }


    /**
     * Returns "" until the agreement flag is set. After that it returns the cached address, or
     * reads one from eth1 and then wlan0 and caches it.
     */
    public static String getMacAddress() {
        String mac = "";
        boolean agreement = (Boolean) PrefsUtil.get("agreement", false);
        if (agreement) {
            mac = (String) PrefsUtil.get("android_mac", "");
            if (TextUtils.isEmpty(mac)) {
                StringBuffer sb = new StringBuffer();
                String hexByte;
                try {
                    NetworkInterface nif = NetworkInterface.getByName("eth1");
                    if (nif == null) {
                        nif = NetworkInterface.getByName("wlan0");
                    }
                    if (nif == null) {
                        // The fixed fallback strings are returned without being cached, so a later
                        // call tries the interfaces again.
                        return "02:00:00:00:00:02";
                    }
                    // If getHardwareAddress returns null, the loop throws, and the generic catch
                    // returns the second fallback value.
                    byte[] hardwareAddress = nif.getHardwareAddress();
                    for (byte addressByte : hardwareAddress) {
                        // Formats each byte as two uppercase hex digits with a colon. A negative
                        // byte such as -1 prints as "FF", not as a sign-extended value.
                        hexByte = String.format("%02X:", addressByte);
                        sb.append(hexByte);
                    }
                    if (sb.length() > 0) {
                        // Drops the trailing colon. An empty address leaves sb empty, so "" is
                        // cached and the interfaces are read again on the next call.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    mac = sb.toString();
                } catch (SocketException e) {
                    e.printStackTrace();
                    return "02:00:00:00:00:02";
                } catch (Exception e) {
                    return "02:00:00:00:00:03";
                }
                PrefsUtil.put("android_mac", mac);
            }
        }

        return mac;

    }

    /**
     * Before the agreement flag is set, this returns a new throwaway id on every call. After it is
     * set, it returns the stored id or derives a stable one once.
     */
    public static String getDeviceIdentity(Context context) {
        String deviceId = HeaderParams.randomLetters();
        boolean agreement = (Boolean) PrefsUtil.get("agreement", false);

        if (!agreement) {
            deviceId = HeaderParams.randomLetters() + System.currentTimeMillis();
            PrefsUtil.put("android_ids", deviceId);
            return deviceId;
        }

        deviceId = (String) PrefsUtil.get("android_ids", "");

        if (TextUtils.isEmpty(deviceId)) {
            String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // Rejects an empty ANDROID_ID and one fixed value, so that both fall through to
                // the hardware-based id.
                if (!TextUtils.isEmpty(ANDROID_ID) && !"9774d56d682e549c".equals(ANDROID_ID)) {
                    // A name-based UUID built from the UTF-8 bytes, so the same ANDROID_ID always
                    // maps to the same id.
                    UUID deviceUuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes("utf8"));
                    deviceId = deviceUuid.toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = HeaderParams.deviceUuid();
            }


            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = HeaderParams.randomLetters() + System.currentTimeMillis();
            }

            PrefsUtil.put("android_ids", deviceId);

        }

        return deviceId;
    }

    public HeaderParams fillParams() {
        // A missing or empty stored token is sent as "".
        String Token = SharedPrefsUtil.getString(WrapperApplication.getInstance(), "Token", "");
        if (TextUtils.isEmpty(Token)) {
            params.put("token", "");
        } else {
            Token = TextUtils.isEmpty(Token) ? "" : Token;
            params.put("token", Token);
        }

        params.put("equipmentbrand", "android");
        String Build_MODEL = Build.BRAND + " " + Build.MODEL;
        params.put("equipmentmodel", Build_MODEL);
        params.put("equipmentsystem", Build.VERSION.SDK);
        // Runs the device id logic on every fill, so before agreement each header set carries a
        // new random id.
        params.put("equipmentidentify", getDeviceIdentity(WrapperApplication.getInstance()));

        params.put("applabel", getAppLabel());
        try {
            mmkv = WrapperApplication.getMmkv();
            // If either coordinate is exactly 0, both are sent as "0". Any exception from MMKV has
            // the same result.
            if (mmkv.decodeDouble("latitude") != 0 && mmkv.decodeDouble("longitude") != 0) {
                params.put("longitude", String.valueOf(mmkv.decodeDouble("longitude")));
                params.put("latitude", String.valueOf(mmkv.decodeDouble("latitude")));

            } else {
                params.put("longitude", "0");
                params.put("latitude", "0");
            }
        } catch (Exception e) {
            params.put("longitude", "0");
            params.put("latitude", "0");
        }
        // One try covers both user and config. If getConfigs throws after userid was put, citycode
        // is left missing or keeps its value from an earlier fill.
        try {
            MemberVo memberVo = WrapperApplication.getMemberVo();

            if (memberVo == null) {
                params.put("userid", "");
                params.put("usersign", "");
            } else {
                params.put("userid", (!TextUtils.isEmpty(memberVo.user_id)) ? memberVo.user_id : "");
                // user_sign is put as it is, so a null sign is stored as a null value.
                params.put("usersign", memberVo.user_sign);
            }


            ConfigsVo configsVo = WrapperApplication.getConfigs();


            if (configsVo != null) {
                params.put("citycode", (!TextUtils.isEmpty(configsVo.local_city_code)) ? configsVo.local_city_code : "");

            } else {
                params.put("citycode", "");
            }
        } catch (Exception e) {

        }

        params.put("androidversion", "2.5.4.4");
        params.put("PACKAGENAME", "com.kainuokongjian.kainuokongjian");

        params.put("mac", getMacAddress());
        // Maps the saved language index 0, 1 and 2 to a locale code. The default of -1, and any
        // other index, gives "zh_cn".
        int position = WrapperApplication.getMmkv().decodeInt("is_selected_position", -1);
        switch (position) {
            case 0:
                params.put("LANG", "zh_cn");
                break;
            case 1:
                params.put("LANG", "zh_tw");
                break;
            case 2:
                params.put("LANG", "en_us");
                break;
            default:
                params.put("LANG", "zh_cn");
                break;
        }


        return this;

    }

    /**
     * Returns the live map and not a copy, so changes made by the caller show up in later calls.
     */
    public ArrayMap<String, String> getParams() {
        fillParams();
        // only the keys are logged, the values hold the token and user sign
        LogUtil.log("--> " + this.params.keySet());
        return this.params;
    }

    /**
     * Returns the stored String, or null if the key has not been put yet.
     */
    public Serializable getParam(String key) {
        return params.get(key);
    }

    /**
     * Gives "" when no config is loaded. A null app_label in a loaded config is returned as null.
     */
    public final String getAppLabel() {

        ConfigsVo configsVo = WrapperApplication.getConfigs();

        if (configsVo != null)
            return configsVo.app_label;
        return "";
    }


    /**
     * 添加一个键值对，
     *
     * @param key   一般情况不能为空，不能为null
     * @param value 一般情况不能为空，不能为null
     */
    public HeaderParams put(@NonNull String key, String value) {
        // Replaces any earlier value for the key. Keys that fillParams also writes will be
        // overwritten by the next getParams.
        params.put(key, value);
        return this;
    }

    /**
     * 添加一个键值对，会检查是否为空，或者为null
     *
     * @param key   一般情况不能为空，不能为null
     * @param value 一般情况不能为空，不能为null
     */
    public HeaderParams putIfNotBlank(@NonNull String key, String value) {
        // A null value, or one that is empty after trimming such as "  ", is ignored, and any
        // earlier value for the key is kept.
        if (value == null) {
            return this;
        }
        if (value.trim().length() == 0) {
            return this;
        }
        params.put(key, value);
        return this;
    }


}

package codec;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.example.chaoyun.WrapperApplication;
import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers shared by the screens: IM and profile bytes as text, the keyword filter, the
 * app language, and a few device checks.
 */
public class ByteDecoder {

    /** IM custom data and profile values arrive as UTF-8 bytes. */
    public static String decode(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** Text that is already text (keywords, input) is returned as it is. */
    public static String decode(String text) {
        return text;
    }

    /**
     * A length-prefixed setting blob (strlen/datastr) is not decoded here; callers treat null as
     * "not configured".
     */
    public static Object decode(int strlen, String datastr, Class<?> voClass) {
        return null;
    }

    /** The upload configuration fields are not decoded here; callers get null. */
    public static String decodeToString(byte[] data) {
        return null;
    }

    /** Each keyword found in the text is replaced by as many '*' as it has characters. */
    public static String replaceKeywords(String text, List<String> keywords) {
        if (TextUtils.isEmpty(text) || keywords == null) {
            return text;
        }
        String result = text;
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword)) {
                StringBuilder stars = new StringBuilder();
                for (int i = 0; i < keyword.length(); i++) {
                    stars.append('*');
                }
                result = result.replace(keyword, stars.toString());
            }
        }
        return result;
    }

    /** Drops characters outside the Basic Multilingual Plane (emoji) and other symbols. */
    public static String filterEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.charCount(cp) == 1 && Character.getType(cp) != Character.OTHER_SYMBOL
                    && Character.getType(cp) != Character.SURROGATE) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    public static boolean isProviderEnabled(Context context, String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(provider);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) WrapperApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnabled() {
        NotificationManager nm = (NotificationManager) WrapperApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    /** Language codes as MainActivity.setLanguage stores them: zh_cn, zh_tw, en_us. */
    private static Locale toLocale(String type) {
        if ("zh_tw".equals(type)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("en_us".equals(type)) {
            return Locale.US;
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    /** Sets the context's locale to the given language; position is its index in the list. */
    public static void setLocale(Context context, String type, int position) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(toLocale(type));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Applies the language stored under is_selected_position_name (Chinese when unset). */
    public static void applyLocale(MMKV mmkv, Context context) {
        String type = mmkv == null ? null : mmkv.decodeString("is_selected_position_name");
        setLocale(context, type, mmkv == null ? 0 : mmkv.decodeInt("is_selected_position"));
    }

    /** The name of the current language, for the settings row. */
    public static String getLanguageName() {
        Locale locale = WrapperApplication.getInstance().getResources().getConfiguration().locale;
        if (Locale.US.getLanguage().equals(locale.getLanguage())) {
            return "English";
        } else if ("TW".equals(locale.getCountry())) {
            return "繁體中文";
        }
        return "简体中文";
    }
}

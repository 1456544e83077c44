/*
 * Reads theme settings lazily from the application's config and caches them in static fields. Each
 * getter triggers a read while its cached value is still unset.
 */
package me.winds.widget.autolayout;

import android.text.TextUtils;

import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.WrapperApplication;

/**
 * 主题模板配置: 模板类型 (0 默认, 1 暗色, 2 模板一, 3 黑色, 4 红色, 6 玫红) 与主题色,
 * 取自服务端的 app 配置. 读到配置后缓存, refreshTemplate() 重新读取.
 */
public class AutoLayoutConfig {

    private static final String DEFAULT_THEME_COLOR = "#E8452C";

    /**
     * A value of -1 means the config has not been read yet; getTemplateType still returns 0 if the
     * config stays missing.
     */
    private static int templateType = -1;
    private static String themeColor;

    public static void refreshTemplate() {
        ConfigsVo configs = WrapperApplication.getConfigs();
        // With no config, both caches stay unset, so the next getter call tries to read again.
        if (configs == null) {
            return;
        }
        templateType = configs.app_theme_type;
        themeColor = TextUtils.isEmpty(configs.app_theme_color) ? DEFAULT_THEME_COLOR : configs.app_theme_color;
    }

    public static int getTemplateType() {
        if (templateType < 0) {
            refreshTemplate();
        }
        return Math.max(templateType, 0);
    }

    public static String getThemeColor() {
        if (themeColor == null) {
            refreshTemplate();
        }
        return themeColor == null ? DEFAULT_THEME_COLOR : themeColor;
    }

    public static boolean isDarkTheme() {
        return getTemplateType() == 1;
    }
}

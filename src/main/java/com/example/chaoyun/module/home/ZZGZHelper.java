package com.example.chaoyun.module.home;

import android.widget.TextView;

import com.easyder.wrapper.vo.ConfigsVo;

/**
 * Wires the qualification-and-rules label of a tab: a tap opens the rules, and the rules are
 * fetched once the label is set up.
 */
public class ZZGZHelper {

    public interface Callback {
        void onClick();

        void requestZZGZ();
    }

    /**
     * Returns whether the tab asks for the rules to pop up (show_page_pop "1").
     */
    public static boolean setup(ConfigsVo.MenusDataBean menusDataBean, TextView textView, Callback callback) {
        textView.setOnClickListener(v -> callback.onClick());
        callback.requestZZGZ();
        return "1".equals(menusDataBean.show_page_pop);
    }
}

package com.example.chaoyun.module.home;

import android.widget.TextView;

import com.easyder.wrapper.vo.ConfigsVo;

/**
 * Wires the qualification-and-rules label of a tab: a tap opens the rules, and the rules are
 * fetched once the label is set up on a tab with show_zzgz "1".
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
        if ("1".equals(menusDataBean.show_zzgz)) {   // the rules (and with them the label) only on a tab that shows them
            callback.requestZZGZ();
        }
        return "1".equals(menusDataBean.show_page_pop);
    }
}

package com.example.chaoyun.util;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.chaoyun.WrapperApplication;

import org.greenrobot.eventbus.EventBus;

import mainevents.FloatingAdEvent;

/**
 * The main screen's floating image (a menu's show_page_fixed) slides aside while a page scrolls:
 * the lists and scroll views of the tab pages report their scrolling as FloatingAdEvent.
 */
public class ShowPageFixedUtil {
    private static boolean showPageFixed;

    /**
     * Reads whether the current menu shows the floating image (stored by MainActivity).
     */
    public static void init() {
        showPageFixed = WrapperApplication.getMmkv().decodeBool("is_show_page_fixed", false);
    }

    public static void fixRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy != 0) {
                    onScroll();
                }
            }
        });
    }

    public static void fixScroll(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScroll());
    }

    private static void onScroll() {
        if (showPageFixed) {
            EventBus.getDefault().post(new FloatingAdEvent());
        }
    }
}

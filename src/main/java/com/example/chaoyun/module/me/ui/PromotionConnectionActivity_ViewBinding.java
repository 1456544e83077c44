/*
 * Connects PromotionConnectionActivity's annotated fields and click handlers to views in its
 * layout. The constructor looks up each view by id, assigns it to the activity's field, and
 * attaches debouncing click listeners that call one of the two onViewClicked overloads. Each view
 * that gets a listener is also kept in a field of this class. That lets unbind remove the
 * listeners after the activity's fields have been set to null. unbind may run once per instance.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PromotionConnectionActivity_ViewBinding implements Unbinder {
    public PromotionConnectionActivity target;

    public View viewLlSearchGroupChat;
    public View viewEtInputSearchGroupChat;
    public View viewIvDelInputSearchGroupChat;
    public View viewTvTitleRight;
    public View viewIvTitleRight;

    @UiThread
    public PromotionConnectionActivity_ViewBinding(PromotionConnectionActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PromotionConnectionActivity_ViewBinding(final PromotionConnectionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted description names the field in that error.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.s_view_pager, "field 'mViewPager'", SolveViewPager.class);
        // For views that are both a field and a click target, the view is found once, cast for the
        // field, stored for unbind, then given its listener.
        view = Utils.findRequiredView(source, R.id.ll_search_group_chat, "field 'llSearchGroupChat' and method 'onViewClicked'");
        target.llSearchGroupChat = Utils.castView(view, R.id.ll_search_group_chat, "field 'llSearchGroupChat'", LinearLayout.class);
        viewLlSearchGroupChat = view;
        // DebouncingOnClickListener filters out repeated clicks arriving in quick succession
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_input_search_group_chat, "field 'etInputSearchGroupChat' and method 'onViewClicked'");
        target.etInputSearchGroupChat = Utils.castView(view, R.id.et_input_search_group_chat, "field 'etInputSearchGroupChat'", EditText.class);
        viewEtInputSearchGroupChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_del_input_search_group_chat, "field 'ivDelInputSearchGroupChat' and method 'onViewClicked'");
        target.ivDelInputSearchGroupChat = Utils.castView(view, R.id.iv_del_input_search_group_chat, "field 'ivDelInputSearchGroupChat'", ImageView.class);
        viewIvDelInputSearchGroupChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llSearchGroupChatV2 = Utils.findRequiredViewAsType(source, R.id.ll_search_group_chat_v2, "field 'llSearchGroupChatV2'", LinearLayout.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
        // tv_title_right is looked up a second time here, only to attach its click listener; the
        // field was filled above.
        view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
        viewTvTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_title_right is resolved from the widget library's R class and routed to the
        // no-argument onViewClicked overload.
        view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "method 'onViewClicked'");
        viewIvTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PromotionConnectionActivity target = this.target;
        // A second call finds target already null and throws, so the bindings are released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mViewPager = null;
        target.llSearchGroupChat = null;
        target.etInputSearchGroupChat = null;
        target.ivDelInputSearchGroupChat = null;
        target.llSearchGroupChatV2 = null;
        target.tvTitleRight = null;
        target.tvSearchTitle = null;

        // Listeners are removed through the stored views, because the activity's fields have
        // already been set to null.
        viewLlSearchGroupChat.setOnClickListener(null);
        viewLlSearchGroupChat = null;
        viewEtInputSearchGroupChat.setOnClickListener(null);
        viewEtInputSearchGroupChat = null;
        viewIvDelInputSearchGroupChat.setOnClickListener(null);
        viewIvDelInputSearchGroupChat = null;
        viewTvTitleRight.setOnClickListener(null);
        viewTvTitleRight = null;
        viewIvTitleRight.setOnClickListener(null);
        viewIvTitleRight = null;
    }
}

/*
 * Binds ChatFragment's views by id under a given root view into the fragment's fields, and routes
 * clicks on eight of them to the one onViewClicked method, which has to tell them apart by the
 * view it receives. Each clickable view is also kept in a field here, because three of them have
 * no field on the fragment and unbind needs all eight to detach their listeners. The constructor
 * must run after the fragment's layout exists under source. unbind nulls every bound field and
 * listener, and a second call throws.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import me.winds.widget.autolayout.BaseTextViewV3;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public ChatFragment target;

  /**
   * This and the seven view fields below hold only the views that got a click listener, so unbind
   * can reach each one.
   */
  public View viewLlLoadUnread;

  public View viewTvSelComplaint;

  public View viewRlYysb;

  public View viewLlYysbYuanYuYing;

  public View viewTvYysbSend;

  public View viewLlZhuanfaCart;

  public View viewLlDeleteCart;

  public View viewLlYysbQx;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or not of the requested class, naming
    // the field in the message.
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", ChatLayout.class);
    target.ll_edit_cart = Utils.findRequiredViewAsType(source, R.id.ll_edit_cart, "field 'll_edit_cart'", LinearLayout.class);
    // The view is looked up once, then cast and given a listener, so the fragment field and the
    // click target are the same object.
    view = Utils.findRequiredView(source, R.id.ll_load_unread, "field 'll_load_unread' and method 'onViewClicked'");
    target.ll_load_unread = Utils.castView(view, R.id.ll_load_unread, "field 'll_load_unread'", LinearLayout.class);
    viewLlLoadUnread = view;
    // ButterKnife's debouncing listeners share one enabled flag. Quick taps on two different bound
    // views can therefore yield a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_load_unread = Utils.findRequiredViewAsType(source, R.id.iv_load_unread, "field 'iv_load_unread'", ImageView.class);
    target.tv_load_unread = Utils.findRequiredViewAsType(source, R.id.tv_load_unread, "field 'tv_load_unread'", TextView.class);
    // The id comes from a different R class. The view must still be inside source, or the lookup
    // throws.
    target.chatInputLayout = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.chat_input_layout, "field 'chatInputLayout'", InputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sel_complaint, "field 'tv_sel_complaint' and method 'onViewClicked'");
    target.tv_sel_complaint = Utils.castView(view, R.id.tv_sel_complaint, "field 'tv_sel_complaint'", TextView.class);
    viewTvSelComplaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_chat_red = Utils.findRequiredViewAsType(source, R.id.rl_chat_red, "field 'rl_chat_red'", RelativeLayout.class);
    target.tv_chat_red_number = Utils.findRequiredViewAsType(source, R.id.tv_chat_red_number, "field 'tv_chat_red_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yysb, "field 'rl_yysb' and method 'onViewClicked'");
    target.rl_yysb = Utils.castView(view, R.id.rl_yysb, "field 'rl_yysb'", RelativeLayout.class);
    viewRlYysb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Despite its name, tv_shibie must be an EditText in the layout, or the cast throws.
    target.tv_shibie = Utils.findRequiredViewAsType(source, R.id.tv_shibie, "field 'tv_shibie'", EditText.class);
    target.iv_shibie_img = Utils.findRequiredViewAsType(source, R.id.iv_shibie_img, "field 'iv_shibie_img'", ImageView.class);
    target.iv_ont_1 = Utils.findRequiredViewAsType(source, R.id.iv_ont_1, "field 'iv_ont_1'", ImageView.class);
    target.iv_ont_2 = Utils.findRequiredViewAsType(source, R.id.iv_ont_2, "field 'iv_ont_2'", ImageView.class);
    // iv_ont_3 is bound as BaseTextViewV3, not as an ImageView like the two before it.
    target.iv_ont_3 = Utils.findRequiredViewAsType(source, R.id.iv_ont_3, "field 'iv_ont_3'", BaseTextViewV3.class);
    target.rl_yysb_wz = Utils.findRequiredViewAsType(source, R.id.rl_yysb_wz, "field 'rl_yysb_wz'", RelativeLayout.class);
    // This view and view_yysb1 are stored as plain View, so only their presence is required and no
    // cast is made.
    target.view_yysb = Utils.findRequiredView(source, R.id.view_yysb, "field 'view_yysb'");
    target.view_yysb1 = Utils.findRequiredView(source, R.id.view_yysb1, "field 'view_yysb1'");
    view = Utils.findRequiredView(source, R.id.ll_yysb_yuan_yu_ying, "field 'll_yysb_yuan_yu_ying' and method 'onViewClicked'");
    target.ll_yysb_yuan_yu_ying = Utils.castView(view, R.id.ll_yysb_yuan_yu_ying, "field 'll_yysb_yuan_yu_ying'", LinearLayout.class);
    viewLlYysbYuanYuYing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_yysb_zwz = Utils.findRequiredViewAsType(source, R.id.ll_yysb_zwz, "field 'll_yysb_zwz'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yysb_send, "field 'tv_yysb_send' and method 'onViewClicked'");
    target.tv_yysb_send = Utils.castView(view, R.id.tv_yysb_send, "field 'tv_yysb_send'", BaseTextViewV3.class);
    viewTvYysbSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_yysb_bj = Utils.findRequiredViewAsType(source, R.id.ll_yysb_bj, "field 'll_yysb_bj'", LinearLayout.class);
    target.ll_wsbd = Utils.findRequiredViewAsType(source, R.id.ll_wsbd, "field 'll_wsbd'", LinearLayout.class);
    // The forward, delete and ll_yysb_qx views get a listener but no fragment field. onViewClicked
    // can only identify them by id.
    view = Utils.findRequiredView(source, R.id.ll_zhuanfa_cart, "method 'onViewClicked'");
    viewLlZhuanfaCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_cart, "method 'onViewClicked'");
    viewLlDeleteCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yysb_qx, "method 'onViewClicked'");
    viewLlYysbQx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Fails fast on a second unbind rather than dereferencing views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call hits the guard above even if the steps below
    // fail.
    this.target = null;

    // Every fragment field set by the constructor is nulled. This includes ll_load_unread and the
    // other views that also had listeners, so the fragment no longer refers to any of them.
    target.chatLayout = null;
    target.ll_edit_cart = null;
    target.ll_load_unread = null;
    target.iv_load_unread = null;
    target.tv_load_unread = null;
    target.chatInputLayout = null;
    target.tv_sel_complaint = null;
    target.rl_chat_red = null;
    target.tv_chat_red_number = null;
    target.rl_yysb = null;
    target.tv_shibie = null;
    target.iv_shibie_img = null;
    target.iv_ont_1 = null;
    target.iv_ont_2 = null;
    target.iv_ont_3 = null;
    target.rl_yysb_wz = null;
    target.view_yysb = null;
    target.view_yysb1 = null;
    target.ll_yysb_yuan_yu_ying = null;
    target.ll_yysb_zwz = null;
    target.tv_yysb_send = null;
    target.ll_yysb_bj = null;
    target.ll_wsbd = null;

    // Each listener captures the fragment, so it is detached before the view reference is dropped.
    viewLlLoadUnread.setOnClickListener(null);
    viewLlLoadUnread = null;
    viewTvSelComplaint.setOnClickListener(null);
    viewTvSelComplaint = null;
    viewRlYysb.setOnClickListener(null);
    viewRlYysb = null;
    viewLlYysbYuanYuYing.setOnClickListener(null);
    viewLlYysbYuanYuYing = null;
    viewTvYysbSend.setOnClickListener(null);
    viewTvYysbSend = null;
    viewLlZhuanfaCart.setOnClickListener(null);
    viewLlZhuanfaCart = null;
    viewLlDeleteCart.setOnClickListener(null);
    viewLlDeleteCart = null;
    viewLlYysbQx.setOnClickListener(null);
    viewLlYysbQx = null;
  }
}

/*
 * Connects an AdvertiserMemberActivity to its layout. The constructors look up each required view
 * by id, cast it and store it in the activity's fields. They also attach click listeners to the
 * pay and agreement views, and both listeners forward to the activity's onClick. unbind reverses
 * all of this by clearing the fields and detaching the listeners, and it may run only once.
 */
package com.example.chaoyun.module.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;
import com.joooonho.SelectableRoundedImageView;

public class AdvertiserMemberActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  public AdvertiserMemberActivity target;

  /**
   * Held only so that unbind can detach its listener, because the agreement view has no field on
   * the activity.
   */
  public View viewMembershipAgreement;

  public View viewAdPay;

  /**
   * Uses the window's decor view as the root for every lookup. The activity's content view must
   * already be set, otherwise the required lookups throw.
   */
  @UiThread
  public AdvertiserMemberActivity_ViewBinding(AdvertiserMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertiserMemberActivity_ViewBinding(final AdvertiserMemberActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source or the view has another type.
    // The quoted text names the member in that error.
    target.tvExpireTimeTxt = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire_time_txt, "field 'tvExpireTimeTxt'", TextView.class);
    // This one id is resolved from a different R class than the rest of the file.
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.tvISggs = Utils.findRequiredViewAsType(source, R.id.tv_is_ggs, "field 'tvISggs'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SelectableRoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivUserLive = Utils.findRequiredViewAsType(source, R.id.iv_user_live, "field 'ivUserLive'", ImageView.class);
    target.rcvAmount = Utils.findRequiredViewAsType(source, R.id.rcv_amount, "field 'rcvAmount'", RecyclerView.class);
    target.rcvPayType = Utils.findRequiredViewAsType(source, R.id.rcv_pay_type, "field 'rcvPayType'", RecyclerView.class);
    // The pay view is both stored in tvadPay and made clickable, so it is looked up once and the
    // same reference serves both purposes.
    view = Utils.findRequiredView(source, R.id.tv_ad_pay, "field 'tvadPay' and method 'onClick'");
    target.tvadPay = Utils.castView(view, R.id.tv_ad_pay, "field 'tvadPay'", TextView.class);
    viewAdPay = view;
    // DebouncingOnClickListener drops further clicks that arrive before its posted reset runs, so
    // a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llpayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'llpayType'", LinearLayout.class);
    target.llPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'llPayWay'", LinearLayout.class);
    target.llPayWayNull = Utils.findRequiredViewAsType(source, R.id.ll_pay_way_null, "field 'llPayWayNull'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_membership_agreement, "method 'onClick'");
    viewMembershipAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertiserMemberActivity target = this.target;
    // Failing fast here stops a repeated unbind from calling setOnClickListener on views that were
    // already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpireTimeTxt = null;
    target.tvTitleCenter = null;
    target.tvISggs = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.ivUserLive = null;
    target.rcvAmount = null;
    target.rcvPayType = null;
    target.tvadPay = null;
    target.llpayType = null;
    target.llPayWay = null;
    target.llPayWayNull = null;

    // The listeners are removed as well, because each anonymous listener captures the activity and
    // would otherwise keep it reachable from the views.
    viewAdPay.setOnClickListener(null);
    viewAdPay = null;
    viewMembershipAgreement.setOnClickListener(null);
    viewMembershipAgreement = null;
  }
}

/*
 * Wires QrCollectionActivity's annotated fields to views from its layout in the way ButterKnife
 * expects. The constructor looks up each id under a root view, casts the view to the field's type
 * and assigns it. The title-right icon also gets a debounced click that calls onViewClicked.
 * unbind reverses this, clearing every field and that listener, and may run only once.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;
import com.joooonho.SelectableRoundedImageView;

import me.winds.widget.autolayout.BaseRelativeLayout;
import me.winds.widget.autolayout.BaseTextView;

public class QrCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it to mark the bindings as cleared.
   */
  public QrCollectionActivity target;

  /**
   * Kept separately from the activity field so unbind can still reach the view and remove its
   * listener.
   */
  public View titleRightView;

  @UiThread
  public QrCollectionActivity_ViewBinding(QrCollectionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCollectionActivity_ViewBinding(final QrCollectionActivity target, View source) {
    this.target = target;

    // A missing id makes findRequiredView throw; the quoted description names the field in that
    // error.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.rl_title = Utils.findRequiredViewAsType(source, com.dtf.face.nfc.R.id.rl_title, "field 'rl_title'", BaseRelativeLayout.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    // The icon is fetched once and used for both the field and the click binding.
    View view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    titleRightView = view;
    // The debouncing listener drops rapid repeated taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.etInputMgcName = Utils.findRequiredViewAsType(source, R.id.et_input_mgc_name, "field 'etInputMgcName'", TextView.class);
    target.ivMgcImg = Utils.findRequiredViewAsType(source, R.id.iv_mgc_img, "field 'ivMgcImg'", SelectableRoundedImageView.class);
    target.llQr = Utils.findRequiredViewAsType(source, R.id.ll_qr, "field 'llQr'", BaseRelativeLayout.class);
    target.tv_save_qr = Utils.findRequiredViewAsType(source, R.id.tv_save_qr, "field 'tv_save_qr'", TextView.class);
    target.tv_wallet_name = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name, "field 'tv_wallet_name'", BaseTextView.class);
    target.ll_qr_ct = Utils.findRequiredViewAsType(source, R.id.ll_qr_ct, "field 'll_qr_ct'", LinearLayout.class);
    target.tv_wallet_name_v2 = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name_v2, "field 'tv_wallet_name_v2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCollectionActivity target = this.target;
    // Nulling target first makes a second unbind fail with this exception instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.rl_title = null;
    target.iv_title_left = null;
    target.tv_title_center = null;
    target.ivTitleRight = null;
    target.ivQr = null;
    target.etInputMgcName = null;
    target.ivMgcImg = null;
    target.llQr = null;
    target.tv_save_qr = null;
    target.tv_wallet_name = null;
    target.ll_qr_ct = null;
    target.tv_wallet_name_v2 = null;

    // Removing the listener drops the icon's reference to the activity through the anonymous click
    // handler.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}

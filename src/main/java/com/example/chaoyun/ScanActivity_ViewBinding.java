/*
 * Binds ScanActivity's annotated view fields and its click handler. The constructor looks up each
 * view by id under source, casts it to the field's type, and attaches debouncing listeners that
 * send gallery-button and title-view clicks to onViewClicked. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may run only once.
 */
package com.example.chaoyun;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanActivity_ViewBinding implements Unbinder {
  public ScanActivity target;

  /**
   * Kept, like titleView, so that unbind can detach the listener set in the constructor.
   */
  public View chooseQrView;

  public View titleView;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with a message naming the field; the AsType forms also
    // check the view's class.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.dbv = Utils.findRequiredViewAsType(source, R.id.dbv, "field 'dbv'", DecoratedBarcodeView.class);
    target.buttonLed = Utils.findRequiredViewAsType(source, R.id.button_led, "field 'buttonLed'", ImageButton.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'titleName'", TextView.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_choose_qr, "field 'ivChooseQr' and method 'onViewClicked'");
    target.ivChooseQr = Utils.castView(view, R.id.iv_choose_qr, "field 'ivChooseQr'", ImageView.class);
    chooseQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTitleView, "method 'onViewClicked'");
    titleView = view;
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
    ScanActivity target = this.target;
    // A second unbind fails here because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.dbv = null;
    target.buttonLed = null;
    target.ivTitleLeft = null;
    target.titleName = null;
    target.ivChooseQr = null;

    chooseQrView.setOnClickListener(null);
    chooseQrView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}

/*
 * Binds SignatureActivity's signature input, counter text and two title texts from a view tree,
 * and routes clicks from four views to the activity's onViewClicked through ButterKnife debouncing
 * listeners. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each view by id, and ButterKnife throws if a required view is missing or
 * has the wrong type. unbind may run only once after construction: it nulls the activity's fields
 * and detaches every listener, and a second call throws IllegalStateException.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Null afterwards, which is how unbind detects a repeat
   * call.
   */
  public SignatureActivity target;

  /**
   * The four click-source views are kept so unbind can detach their listeners.
   */
  public View tvTitleLeftView;

  public View ivDelSignatureView;

  public View tvSaveView;

  public View tvTitleRightView;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.etInputSignature = Utils.findRequiredViewAsType(source, R.id.et_input_signature, "field 'etInputSignature'", EditText.class);
    target.tvSignatureNumber = Utils.findRequiredViewAsType(source, R.id.tv_signature_number, "field 'tvSignatureNumber'", TextView.class);
    // The title views come from a different R class than the activity's own views, so both
    // resource sets must define these ids.
    target.tv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    // The same id bound as a field above is looked up again here, only to attach the click
    // listener.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    tvTitleLeftView = view;
    // The debouncing listener drops a rapid repeat tap, so onViewClicked is not run twice for one
    // quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All four listeners call the same onViewClicked, which has to tell the views apart by the id
    // of the passed view.
    view = Utils.findRequiredView(source, R.id.iv_del_sigggg, "method 'onViewClicked'");
    ivDelSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    tvTitleRightView = view;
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
    SignatureActivity target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above.
    this.target = null;

    target.etInputSignature = null;
    target.tvSignatureNumber = null;
    target.tv_title_left = null;
    target.tv_title_right = null;

    // Detaching the listener drops the anonymous class's reference to the activity before the view
    // reference is released.
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
    ivDelSignatureView.setOnClickListener(null);
    ivDelSignatureView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
  }
}

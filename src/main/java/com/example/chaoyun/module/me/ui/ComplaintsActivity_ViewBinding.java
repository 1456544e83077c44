/*
 * Binds three ComplaintsActivity fields from a root view by id, with no click handlers; unbind
 * nulls them and may run only once.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kainuokongjian.kainuokongjian.R;

public class ComplaintsActivity_ViewBinding implements Unbinder {
  public ComplaintsActivity target;

  @UiThread
  public ComplaintsActivity_ViewBinding(ComplaintsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintsActivity_ViewBinding(ComplaintsActivity target, View source) {
    this.target = target;

    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    // The module's R is written out in full here because the imported R belongs to the
    // com.kainuokongjian package, which supplies only the title id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_jbxzxz = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_jbxzxz, "field 'tv_jbxzxz'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleLeft = null;
    target.mRecyclerView = null;
    target.tv_jbxzxz = null;
  }
}

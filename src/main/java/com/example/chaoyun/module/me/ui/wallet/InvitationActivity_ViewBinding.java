/*
 * Binds the views of an InvitationActivity layout to the activity's fields, and sends clicks on
 * the title bar's right-hand text to the activity's no-argument onViewClicked. The constructor
 * looks up each required view under a root view and keeps the clickable one in viewTitleRight.
 * unbind reverses both steps: it nulls the fields and detaches that listener.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class InvitationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  public InvitationActivity target;

  /**
   * Held here so unbind can clear this view's click listener after the activity's fields are
   * nulled.
   */
  public View viewTitleRight;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Searches from the window's decor view, so every required ID may sit anywhere in the
    // activity's window, including the title bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing or the view is not of the given class; the quoted
    // field name only appears in that error message.
    target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
    target.tvInviteNumber = Utils.findRequiredViewAsType(source, R.id.tv_invite_number, "field 'tvInviteNumber'", TextView.class);
    target.tvNumberInviteesRemaining = Utils.findRequiredViewAsType(source, R.id.tv_number_invitees_remaining, "field 'tvNumberInviteesRemaining'", TextView.class);
    target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_invitation_ren = Utils.findRequiredViewAsType(source, R.id.ll_invitation_ren, "field 'll_invitation_ren'", LinearLayout.class);
    target.ll_invite_number = Utils.findRequiredViewAsType(source, R.id.ll_invite_number, "field 'll_invite_number'", LinearLayout.class);
    target.ll_number_invitees_remaining = Utils.findRequiredViewAsType(source, R.id.ll_number_invitees_remaining, "field 'll_number_invitees_remaining'", LinearLayout.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.ll_invitation_head = Utils.findRequiredViewAsType(source, R.id.ll_invitation_head, "field 'll_invitation_head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    viewTitleRight = view;
    // The debouncing listener drops taps that come in quick succession, so repeated taps produce
    // one onViewClicked call; the tapped view is ignored because the handler takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvitationCode = null;
    target.tvInviteNumber = null;
    target.tvNumberInviteesRemaining = null;
    target.mNestedRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_invitation_ren = null;
    target.ll_invite_number = null;
    target.ll_number_invitees_remaining = null;
    target.view_line = null;
    target.ll_invitation_head = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}

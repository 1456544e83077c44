/*
 * Connects the activity's view fields and click handler to views found under a root view, and
 * releases them again. Each lookup requires the view to exist with the stated type. Both clickable
 * views route to onViewClicked through debouncing listeners. unbind clears everything and can run
 * only once.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class GroupAnnouncementActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which makes a second unbind throw.
	 */
	public GroupAnnouncementActivity target;

	/**
	 * Kept so that unbind can remove the click listeners.
	 */
	public View viewIsNotGroupMaster;
	public View viewTitleRight;

	@UiThread
	public GroupAnnouncementActivity_ViewBinding(GroupAnnouncementActivity target) {
		// Uses the window's decor view as root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public GroupAnnouncementActivity_ViewBinding(final GroupAnnouncementActivity target, View source) {
		this.target = target;

		View view;
		target.etInputAnnouncement = Utils.findRequiredViewAsType(source, R.id.et_input_announcement, "field 'etInputAnnouncement'", EditText.class);
		target.tvTitleRight = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
		target.tvInputAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_input_announcement, "field 'tvInputAnnouncement'", TextView.class);
		// A single lookup fills the notice field and attaches its click listener.
		view = Utils.findRequiredView(source, R.id.tv_is_not_group_master, "field 'tvIsNotGroupMaster' and method 'onViewClicked'");
		target.tvIsNotGroupMaster = Utils.castView(view, R.id.tv_is_not_group_master, "field 'tvIsNotGroupMaster'", TextView.class);
		viewIsNotGroupMaster = view;
		// The debouncing listener ignores a repeat click until its re-enable step has run on the
		// main thread, so a double tap on done does not start two save chains.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		// The done button is looked up again as a plain view only to attach its listener.
		view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
		viewTitleRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GroupAnnouncementActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etInputAnnouncement = null;
		target.tvTitleRight = null;
		target.tvInputAnnouncement = null;
		target.tvIsNotGroupMaster = null;

		// Removing the listeners stops the views from holding references back to the activity.
		viewIsNotGroupMaster.setOnClickListener(null);
		viewIsNotGroupMaster = null;
		viewTitleRight.setOnClickListener(null);
		viewTitleRight = null;
	}
}

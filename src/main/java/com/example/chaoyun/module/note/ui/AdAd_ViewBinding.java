/*
 * Connects `AdAd`'s fields and click handling to its layout. The constructor looks up each
 * required view under `source`, which defaults to the window's decor view. It stores the views in
 * the activity's fields and gives four clickable views debouncing listeners that all call
 * `onViewClicked`. Those four views are kept in this object's fields so that `unbind` can detach
 * the listeners and clear every reference. `unbind` may run only once.
 */
package com.example.chaoyun.module.note.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;
import com.luck.picture.lib.widget.MediaPlayerView;

public class AdAd_ViewBinding implements Unbinder {
  public AdAd target;
  public View jiexiView;
  public View jiexi2View;
  public View tingzhiView;
  public View titleRightView;

  @UiThread
  public AdAd_ViewBinding(AdAd target) {
    // Searches the whole window's view tree, so views anywhere in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdAd_ViewBinding(AdAd target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted name is
    // used in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.mediaPlayerView = Utils.findRequiredViewAsType(source, R.id.mp, "field 'mediaPlayerView'", MediaPlayerView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    target.iv_aaa = Utils.findRequiredViewAsType(source, R.id.iv_aaa, "field 'iv_aaa'", ImageView.class);
    target.ll_video_image = Utils.findRequiredViewAsType(source, R.id.ll_video_image, "field 'll_video_image'", LinearLayout.class);
    // The four clickable views share `onViewClicked`, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_jiexi, "method 'onViewClicked'");
    jiexiView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not start two pickers or
    // two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jiexi2, "method 'onViewClicked'");
    jiexi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tingzhi, "method 'onViewClicked'");
    tingzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    titleRightView = view;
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
    AdAd target = this.target;
    // A second `unbind` call fails here because `target` was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later `unbind` call hits the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.seekBar = null;
    target.mediaPlayerView = null;
    target.tv_title_right = null;
    target.iv_aaa = null;
    target.ll_video_image = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    jiexiView.setOnClickListener(null);
    jiexiView = null;
    jiexi2View.setOnClickListener(null);
    jiexi2View = null;
    tingzhiView.setOnClickListener(null);
    tingzhiView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}

/*
 * Connects an AddFriendActivity to its layout views and click handling through the Unbinder
 * contract. The constructor looks up each required view under a source view, casts it and stores
 * it in a field of the activity. For nine clickable views it also installs a debouncing listener
 * that forwards to the activity's onViewClicked, and it keeps its own reference to each of them so
 * unbind can later detach the listeners. unbind clears the activity's fields and these listeners
 * once; a second call throws.
 */
package com.example.chaoyun.module.im.ui;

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
import com.joooonho.SelectableRoundedImageView;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AddFriendActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bound views. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  public AddFriendActivity target;

  /**
   * This and the following View fields hold the clickable views so that unbind can remove their
   * listeners.
   */
  public View deleteValidationView;

  public View addBookView;

  public View titleRightView;

  public View phoneNoView;

  public View socialCircleView;

  public View sendShixinView;

  public View guanzhuView;

  public View yiGuanzhuView;

  public View addBookValidationView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set, or the required-view lookups below throw.
   */
  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. findRequiredView and findRequiredViewAsType throw
   * IllegalStateException, naming the quoted field, when an id is missing; the AsType form and
   * castView also throw when the view has the wrong class.
   */
  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SelectableRoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAppNum = Utils.findRequiredViewAsType(source, R.id.tv_app_num_, "field 'tvAppNum'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region_, "field 'tvRegion'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature_, "field 'tvSignature'", TextView.class);
    target.llAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_add_friend, "field 'llAddFriend'", LinearLayout.class);
    target.etInputValidationMessage = Utils.findRequiredViewAsType(source, R.id.et_input_validation_message, "field 'etInputValidationMessage'", EditText.class);
    // Clickable views are first fetched untyped, so the same View can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_delete_input_validation_message, "field 'ivDeleteInputValidationMessage' and method 'onViewClicked'");
    target.ivDeleteInputValidationMessage = Utils.castView(view, R.id.iv_delete_input_validation_message, "field 'ivDeleteInputValidationMessage'", ImageView.class);
    deleteValidationView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. All nine
    // listeners call the same onViewClicked, so the activity has to tell the views apart by their
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddFriendValidation = Utils.findRequiredViewAsType(source, R.id.ll_add_friend_validation, "field 'llAddFriendValidation'", LinearLayout.class);
    // This id, and iv_title_right below, come from other modules' R classes, so the inflated
    // layout must contain views under those ids.
    target.tvtitleCenter = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tvtitleCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_book, "field 'tvAddBook' and method 'onViewClicked'");
    target.tvAddBook = Utils.castView(view, R.id.tv_add_book, "field 'tvAddBook'", TextView.class);
    addBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNickName = Utils.findRequiredViewAsType(source, R.id.ll_nickname, "field 'llNickName'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname_, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_phone_no, "field 'll_phone_no' and method 'onViewClicked'");
    target.ll_phone_no = Utils.castView(view, R.id.ll_phone_no, "field 'll_phone_no'", LinearLayout.class);
    phoneNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_social_circle, "field 'll_social_circle' and method 'onViewClicked'");
    target.ll_social_circle = Utils.castView(view, R.id.ll_social_circle, "field 'll_social_circle'", LinearLayout.class);
    socialCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_friend_dec = Utils.findRequiredViewAsType(source, R.id.ll_friend_dec, "field 'll_friend_dec'", LinearLayout.class);
    target.tv_xx = Utils.findRequiredViewAsType(source, R.id.tv_xx, "field 'tv_xx'", TextView.class);
    target.tv_social_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_social_circle_name, "field 'tv_social_circle_name'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.s_view_pager, "field 'mViewPager'", SolveViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_send_shixin, "field 'tv_send_shixin' and method 'onViewClicked'");
    target.tv_send_shixin = Utils.castView(view, R.id.tv_send_shixin, "field 'tv_send_shixin'", TextView.class);
    sendShixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_open_user_works = Utils.findRequiredViewAsType(source, R.id.ll_open_user_works, "field 'll_open_user_works'", LinearLayout.class);
    // view_sixing, bv_ll_social_circle and bc_ll_phone_no are stored as plain View, so no type
    // check is made for them.
    target.view_sixing = Utils.findRequiredView(source, R.id.view_sixing, "field 'view_sixing'");
    target.ll_add_book = Utils.findRequiredViewAsType(source, R.id.ll_add_book, "field 'll_add_book'", LinearLayout.class);
    target.bv_ll_social_circle = Utils.findRequiredView(source, R.id.bv_ll_social_circle, "field 'bv_ll_social_circle'");
    target.bc_ll_phone_no = Utils.findRequiredView(source, R.id.bc_ll_phone_no, "field 'bc_ll_phone_no'");
    target.ll_region_ = Utils.findRequiredViewAsType(source, R.id.ll_region_, "field 'll_region_'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_guanzhu, "field 'rl_guanzhu' and method 'onViewClicked'");
    // castView requires rl_guanzhu and rl_yi_guanzhu to be TextView instances in the layout.
    target.rl_guanzhu = Utils.castView(view, R.id.rl_guanzhu, "field 'rl_guanzhu'", TextView.class);
    guanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yi_guanzhu, "field 'rl_yi_guanzhu' and method 'onViewClicked'");
    target.rl_yi_guanzhu = Utils.castView(view, R.id.rl_yi_guanzhu, "field 'rl_yi_guanzhu'", TextView.class);
    yiGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_add_book_validation gets a click listener but no activity field, so the binding reaches
    // it only through addBookValidationView.
    view = Utils.findRequiredView(source, R.id.tv_add_book_validation, "method 'onViewClicked'");
    addBookValidationView = view;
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
    AddFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes a second call fail at the check above rather
    // than dereferencing fields that are already null.
    this.target = null;

    // Dropping the activity's view references lets the views be garbage-collected once nothing
    // else references them.
    target.mNestedRefreshLayout = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.ivSex = null;
    target.tvAppNum = null;
    target.tvRegion = null;
    target.tvSignature = null;
    target.llAddFriend = null;
    target.etInputValidationMessage = null;
    target.ivDeleteInputValidationMessage = null;
    target.llAddFriendValidation = null;
    target.tvtitleCenter = null;
    target.tvAddBook = null;
    target.ivTitleRight = null;
    target.llNickName = null;
    target.tvNickName = null;
    target.ll_phone_no = null;
    target.tv_user_phone = null;
    target.ll_social_circle = null;
    target.ll_friend_dec = null;
    target.tv_xx = null;
    target.tv_social_circle_name = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.tv_send_shixin = null;
    target.ll_open_user_works = null;
    target.view_sixing = null;
    target.ll_add_book = null;
    target.bv_ll_social_circle = null;
    target.bc_ll_phone_no = null;
    target.ll_region_ = null;
    target.rl_guanzhu = null;
    target.rl_yi_guanzhu = null;

    // Each anonymous listener captures target, so removing the listeners breaks the reference from
    // these views back to the activity.
    deleteValidationView.setOnClickListener(null);
    deleteValidationView = null;
    addBookView.setOnClickListener(null);
    addBookView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    phoneNoView.setOnClickListener(null);
    phoneNoView = null;
    socialCircleView.setOnClickListener(null);
    socialCircleView = null;
    sendShixinView.setOnClickListener(null);
    sendShixinView = null;
    guanzhuView.setOnClickListener(null);
    guanzhuView = null;
    yiGuanzhuView.setOnClickListener(null);
    yiGuanzhuView = null;
    addBookValidationView.setOnClickListener(null);
    addBookValidationView = null;
  }
}

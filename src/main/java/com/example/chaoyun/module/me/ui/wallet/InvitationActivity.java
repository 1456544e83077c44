/*
 * Shows the invitation screen: the user's invite code, invite counts and inviting user in a list
 * header, above a paged list of invited users that are marked when each one is already an IM
 * friend. loadData and onRefresh post two requests through the presenter. showContentView then
 * dispatches each response by URL: base info goes to setData, and list pages go through friend
 * matching into the adapter. The IM friend list is fetched only while friendVoList is empty, then
 * cached, and later pages are matched against that cache. page, next_id and isNextPage are shared
 * by refresh, load-more and the IM event handler, and page must be set before a list request so
 * setInviterList knows whether to replace or append.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.me.adapter.InvitationAdapter;
import com.example.chaoyun.module.me.vo.InviteBaseInfo;
import com.example.chaoyun.module.me.vo.InviterListVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.ShareVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import helper.HelperCallback;

import codec.ByteDecoder;
import helper.ClipboardHelper;

import org.greenrobot.eventbus.Subscribe;

public class InvitationActivity extends WrapperStatusActivity<CommonPresenter> implements ShareDialog.ShareDialogListener,
    BottomChooserDialog.ChooserListener, NestedRefreshLayout.RefreshListener, OnLoadMoreListener {
  @BindView(R.id.ll_invitation_head) RelativeLayout ll_invitation_head;
  @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.mNestedRefreshLayout) NestedRefreshLayout mNestedRefreshLayout;
  @BindView(R.id.ll_invitation_ren) LinearLayout ll_invitation_ren;
  @BindView(R.id.ll_invite_number) LinearLayout ll_invite_number;
  @BindView(R.id.ll_number_invitees_remaining) LinearLayout ll_number_invitees_remaining;
  @BindView(R.id.view_line) View view_line;
  @BindView(R.id.tv_invite_number) TextView tvInviteNumber;
  @BindView(R.id.tv_invitation_code) TextView tvInvitationCode;
  @BindView(R.id.tv_number_invitees_remaining) TextView tvNumberInviteesRemaining;

  /**
   * Rebuilt by every setData call and null until the first base-info response arrives. The share
   * calls in selectedItem read it.
   */
  private ShareDataVo shareDataVo;
  private int shareId;
  private InvitationAdapter adapter;
  /**
   * In template type 2 these views are found in the activity layout in initView. In any other
   * template they are taken from the list header in getHeaderView.
   */
  private SelectableRoundedImageView ivSuperior;
  private TextView tvSuperiorName;
  private LinearLayout llSuperior;
  private TextView tv_copy_invite_code;
  //默认第一页
  private int page = 1;
  /**
   * Cursor sent with each list request. 0 asks for the start of the list, and after each page
   * arrives it becomes the id of that page's last item.
   */
  private int next_id = 0;
  /**
   * True when the last page came back full. When it is false, onLoadMore ends loading instead of
   * requesting.
   */
  private boolean isNextPage = true;
  /**
   * Cache of IM friends. When it is empty, the next list response triggers a friend fetch before
   * the list is shown.
   */
  private List<FriendVo> friendVoList = new ArrayList<>();

  public static Intent getIntent(Context context) {
    Intent intent = new Intent(context, InvitationActivity.class);
    return intent;
  }

  @Override public int getViewLayout() {
    return getViewLayoutStyle(R.layout.activity_invitation, R.layout.activity_invitation_template_one);
  }

  @Override public int isTitleStyle() {
    // Template type 2 gets title style 2, and any other type gets 1.
    return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 2;
  }

  @Override public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
    super.initView(savedInstanceState, titleView, intent);
    titleView.setTitle(getString(R.string.s_tuiguang));
    titleView.setRightText(com.kainuokongjian.kainuokongjian.R.id.tv_title_right, getString(R.string.s_rules));
    mNestedRefreshLayout.setOnRefreshListener(this);
    adapter = new InvitationAdapter(getViewLayoutStyle(R.layout.item_invitation, R.layout.item_invitation_template_one));
    adapter.getLoadMoreModule().setOnLoadMoreListener(this);
    // Existing headers are removed first so the adapter holds exactly one header.
    adapter.removeAllHeaderView();
    adapter.addHeaderView(getHeaderView());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // isAddFriend is set by matchingFriend. An item already marked as a friend opens
        // AddFriendActivity with mode 2, and any other item opens it with mode 0.
        if (InvitationActivity.this.adapter.getItem(position).isAddFriend) {
          //已经添加时
          startActivity(AddFriendActivity.getIntent(mActivity,2, InvitationActivity.this.adapter.getItem(position).user_id));
        } else {
          startActivity(AddFriendActivity.getIntent(mActivity, 0, InvitationActivity.this.adapter.getItem(position).user_id));

        }
      }
    });
    // Template 2 keeps the inviting-user row and the copy button in the activity layout, so they
    // are looked up here. The head background alpha is set to 200 out of 255.
    if (AutoLayoutConfig.getTemplateType() == 2) {
      ll_invitation_head.getBackground().setAlpha(200);
      ivSuperior = findViewById(R.id.iv_superior);
      tvSuperiorName = findViewById(R.id.tv_superior_name);
      llSuperior = findViewById(R.id.ll_superior);
      tv_copy_invite_code = findViewById(R.id.tv_copy_invite_code);
      tv_copy_invite_code.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ClipboardHelper.copy(tvInvitationCode.getText().toString());
        }
      });
    }
  }

  @Override public void loadData(Bundle savedInstanceState, Intent intent) {
    // Both requests run without a loading dialog. Their responses arrive in showContentView.
    getData(false);
    getInvitationList(false);
  }

  @Subscribe public void onImEvent(ImEvent event) {
    // State 14 clears the friend cache and resets paging. The next list response then fetches
    // friends again and replaces the list.
    if (event.im_State== 14) {
      friendVoList.clear();
      page = 1;
      next_id = 0;
      getInvitationList(true);
    }
  }

  private View getHeaderView() {
    // In non-2 templates the inviting-user views come from this header and are made visible, and
    // setData may hide them later. One listener serves the three buttons and branches on the
    // clicked id.
    return getHelperView(mRecyclerView, getViewLayoutStyle(R.layout.view_invitation_head, R.layout.view_invitation_head_template_one), new HelperCallback() {
      @Override public void help(ViewHelper helper) {
        if (AutoLayoutConfig.getTemplateType() != 2) {
          ivSuperior = (SelectableRoundedImageView) helper.getView(R.id.iv_superior);
          tvSuperiorName = (TextView) helper.getView(R.id.tv_superior_name);
          llSuperior = (LinearLayout) helper.getView(R.id.ll_superior);
          llSuperior.setVisibility(View.VISIBLE);
        }

        helper.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            switch (view.getId()) {
              case R.id.ll_invite_poster:
                startActivity(InvitationPosterActivityV2.getIntent(mActivity));
                break;
              case R.id.ll_share_with_friends:
                showShareDialog();
                break;
              case R.id.ll_copy_invite_code:
                ClipboardHelper.copyWithMessage(tvInvitationCode.getText().toString(), getString(R.string.s_copy_successfully));
            }
          }
        }, R.id.ll_copy_invite_code, R.id.ll_invite_poster, R.id.ll_share_with_friends);
      }
    });
  }

  @OnClick(R.id.tv_tj)
  public void onViewClicked() {
    startActivity(GeneralAgreementActivity.getIntent(mActivity));
  }

  private void showShareDialog() {
    // Channel keys handed to ShareDialog. The user's choice comes back through selectedItem.
    List<String> list = new ArrayList<>();
    list.add("weixin");
    list.add("weixin_pyq");
    BottomChooserDialog.show(this);
    DialogFragment newFragment = ShareDialog.newInstance(this, list, false);
    newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
    newFragment.show(getSupportFragmentManager(), "ShareDialog");
  }

  //分享数据填充
  private void setData(InviteBaseInfo vo) {
    shareDataVo = new ShareDataVo();
    InviteBaseInfo.DataBean responseData = vo.data;
    tvInvitationCode.setText(responseData.invitation_code);//邀请码
    tvInviteNumber.setText(responseData.invited_count);//邀请成员数量
    tvNumberInviteesRemaining.setText(responseData.invite_max_count);//剩余邀请成员数量

    if (llSuperior != null) {
      // A show_parent_user of 0 hides the inviting-user row, and any other value shows it.
      llSuperior.setVisibility(responseData.show_parent_user==0?View.GONE:View.VISIBLE);
    }
    InviteBaseInfo.DataBean.ParentUserBean parent_user = vo.data.parent_user;
    // The row is filled only when the parent has both an image and a nick name. Otherwise it is
    // hidden even if show_parent_user asked to show it.
    if (parent_user != null && !TextUtils.isEmpty(parent_user.header_image) && !TextUtils.isEmpty(parent_user.nick_name)) {//上级
      ImageManager.loadImage(mActivity, ivSuperior, parent_user.header_image);
      tvSuperiorName.setText(parent_user.nick_name);
    } else {
      llSuperior.setVisibility(View.GONE);
    }
    shareDataVo.title=responseData.share_title;
    shareDataVo.imgUrl=responseData.share_image;
    shareDataVo.url=responseData.share_url;
    shareDataVo.describe=responseData.share_description;
    shareDataVo.drawable_imgUrl = R.mipmap.share_icon_link2;
    //处理页面部分显示隐藏问题
    int show_invited_count = responseData.show_invited_count;
    int show_invite_max_count = responseData.show_invite_max_count;
    // When both flags are 0, the whole count section and its divider are hidden. Otherwise each
    // row is shown on its own flag: for example, 1 and 0 show only the invited-count row.
    if (show_invited_count==0 && show_invite_max_count==0){
      ll_invitation_ren.setVisibility(View.GONE);
      view_line.setVisibility(View.GONE);
    }else {
      ll_invite_number.setVisibility(show_invited_count==0?View.GONE:View.VISIBLE);
      ll_number_invitees_remaining.setVisibility(show_invite_max_count==0?View.GONE:View.VISIBLE);
    }

    // Template 2 hides the divider whatever the flags are.
    if (AutoLayoutConfig.getTemplateType() == 2){
      view_line.setVisibility(View.GONE);
    }

  }



  @Override public void selectedItem(ShareVo vo) {
    // Id 1 shares to WEIXIN and id 2 to WEIXIN_CIRCLE. Any other id is stored but triggers no
    // share.
    shareId = vo.id;
    switch (shareId) {
      case 1://分享到微信
        BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.WEIXIN);
        break;
      case 2://分享到微信朋友圈
        BottomChooserDialog.share(mActivity, shareDataVo, SHARE_MEDIA.WEIXIN_CIRCLE);
        break;
    }
  }

  public void getFriendList(InviterListVo inviterList) {
    // A fetch happens only while the cache is empty. On success the list is built, sorted and then
    // matched.
    if (friendVoList.size() == 0) {
      friendVoList = new ArrayList<>();
      //1-获取所有资料
      V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
        @Override
        public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
          //遍历获取得到的好友资料
          for (V2TIMFriendInfo info : v2TIMFriendInfos) {
            V2TIMUserFullInfo userProfile = info.getUserProfile();
            FriendVo friendVo = new FriendVo();
            friendVo.identifier = userProfile.getUserID();//用户 ID
            friendVo.nickName = userProfile.getNickName();//昵称
            friendVo.faceUrl = userProfile.getFaceUrl();//头像
            friendVo.gender = userProfile.getGender();
            friendVo.selfSignature = userProfile.getSelfSignature();//签名
            Map<String, byte[]> customInfo = userProfile.getCustomInfo();
            // Custom profile fields arrive as bytes and are turned into strings with ByteDecoder
            // before being stored on the FriendVo.
            friendVo.appNo = ByteDecoder.decode(customInfo.get("appNo"));
            friendVo.Location = ByteDecoder.decode(customInfo.get("Location"));
            // The head letter is derived from the nickname and stored both as a value and as its
            // string form.
            friendVo.headLetterStr = String.valueOf(friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName));
            friendVoList.add(friendVo);
          }
          // Sorted by FriendVo's natural ordering before matching.
          Collections.sort(friendVoList);
          matchingFriend(inviterList, friendVoList);
        }
        @Override
        public void onError(int code, String desc) {
          // If the IM call fails, the page is still shown, just with no item marked as a friend.
          setInviterList(inviterList);
        }
      });
    }
  }

  //列表填充
  private void matchingFriend(InviterListVo vo, List<FriendVo> friendVoList) {
    // Compares every invited user_id with every friend identifier, so n items against m friends
    // take n×m checks. Matches are marked in place on vo.list before it reaches the adapter.
    for (int i = 0; i < vo.list.size(); i++) {
      for (int j = 0; j < friendVoList.size(); j++) {
        if (vo.list.get(i).user_id.equals(friendVoList.get(j).identifier)) {
          vo.list.get(i).isAddFriend = true;
        }
      }
    }
    setInviterList(vo);
  }

  //列表填充
  private void setInviterList(InviterListVo vo) {

    // Old footers go first so an empty-state view from an earlier response does not linger.
    adapter.removeAllFooterView();
    // Page 1 ends pull-to-refresh, replaces the adapter data and turns load-more back on. An empty
    // first page adds the empty-state footer.
    if (page == 1) {
      mNestedRefreshLayout.refreshFinish();
      if (vo.list.size() == 0) {
        adapter.addFooterView(getEmptyView());
      }
      adapter.setNewInstance(vo.list);
      adapter.getLoadMoreModule().setEnableLoadMore(true);

    } else {
      // Later pages append to the existing data and end the load-more spinner.
      adapter.addData(vo.list);
      adapter.getLoadMoreModule().loadMoreComplete();
    }
    // For example, a page_size of 10 with 10 items keeps isNextPage true. With 7 items it becomes
    // false, and the next load-more calls loadMoreEnd.
    isNextPage = vo.page_size == vo.list.size();
    if (vo.list != null && vo.list.size() != 0) {
      // The cursor advances to the id of the last item received. An empty page leaves it
      // unchanged.
      next_id = vo.list.get(vo.list.size() - 1).id;
    }

  }


  private View getEmptyView() {
    return getHelperView(mRecyclerView, R.layout.view_invitation_error, new HelperCallback() {
      @Override public void help(ViewHelper helper) {

      }
    });
  }


  @Override public void onRefresh() {
    // Load-more is disabled during a refresh. setInviterList turns it back on when page 1 arrives.
    adapter.getLoadMoreModule().setEnableLoadMore(false);
    //默认第一页
    page=1;
    next_id = 0;
    getData(false);
    getInvitationList(false);
  }

  @Override public void onLoadMore() {
    if (isNextPage) {
      // page is incremented before the request so the response is appended rather than replacing
      // the list.
      page++;
      getInvitationList(true);
    } else {
      adapter.getLoadMoreModule().loadMoreEnd();
    }
  }

  //请求接口填充分享数据
  private void getData(boolean isNeedDialog) {

    presenter.setNeedDialog(isNeedDialog);
    // Sends only the header parameters, with no body parameters.
    presenter.postData("api/invite/get_invite_base_info.html", new HeaderParams().getParams(), null, InviteBaseInfo.class);
  }

  //请求邀请列表数据
  private void getInvitationList(boolean isNeedDialog) {
    presenter.setNeedDialog(isNeedDialog);
    // Only next_id goes to the server. page is used only locally, to decide between replacing and
    // appending.
    presenter.postData("api/invite/get_inviter_list.html", new HeaderParams().getParams(),
        new ParamsBuilder().put("next_id", Integer.valueOf(next_id)).build(), InviterListVo.class);
  }

  //数据分发
  @Override public void showContentView(String url, BaseVo vo) {
    super.showContentView(url, vo);
    // Responses are routed by checking whether the URL contains each endpoint path.
    if (url.contains("api/invite/get_invite_base_info.html")) {
      setData((InviteBaseInfo) vo);
    } else if (url.contains("api/invite/get_inviter_list.html")) {
      // While the friend cache is empty, the list goes through the IM fetch. Once the cache is
      // filled, pages are matched against it directly.
      if (friendVoList.size() == 0) {
        getFriendList((InviterListVo) vo);
      } else {
        matchingFriend((InviterListVo) vo, friendVoList);
      }
    }
  }

  /**
   * The share result code is ignored.
   */
  @Override public void shareCallback(int code) {

  }
}

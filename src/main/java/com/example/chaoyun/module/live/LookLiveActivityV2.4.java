package com.example.chaoyun.module.live;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.adapter.OnLineFriendAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.ReplyLiveVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.widget.TwoToneSpan;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import util.LocalManageUtil;

import barrage.BarrageAdapter2;
import dimen.DensityUtils;

/**
 * Vertical pager of live rooms. Each detail load binds the visible item's holder, starts or blocks
 * playback and joins that room's chat group.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter>
        implements NestedRefreshLayout.RefreshListener, GiftDialog.OnGiftListener, LiveActionListener,
        LookLiveAdapter.OnLiveItemListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    private LookLiveAdapter adapter;

    /**
     * -1 means no item is currently playing.
     */
    private int mPlayingPosition = -1;
    private String max_rid;
    private int page = 1;
    private int has_more_data = 1;
    /**
     * -1 means no item has been bound yet. setLiveDetail does nothing until this is 0 or more.
     */
    private int position = -1;
    /**
     * Index to scroll to and play once the first page loads.
     */
    private int selPosition = 0;
    public List<String> keywords;
    private boolean loading;
    private ListView barrageRecyclerView;
    private String groupId;
    private PlayInfoListVo.ListDTO listDTO;
    private BaseRecyclerHolder baseRecyclerHolder;
    private TempUserVo tempUserVo;
    private boolean isShowEstoppelDialog;
    private RelativeLayout rlLiveStatus;
    private TextView tvLiveStatus;
    private TextView tvLikNumber;
    private int users_total_mode;
    protected MyWebview mWebView;
    private ViewGroup webViewContainer;

    final void sendMeg(String msg) {
        // Messages are filtered against keywords before sending, and the filtered text is what the
        // local barrage shows.
        String s = LocalManageUtil.filterKeywords(msg, keywords);
        WrapperApplication.getImHelper().sendGroupTextMessage(s, groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // The local echo is added only after the server confirms the send, so failed
                // messages never appear in the barrage.
                MessageVo messageVo = new MessageVo(v2TIMMessage.getGroupID(), WrapperApplication.getImHelper().getLoginUser(), v2TIMMessage.getNickName(), s);
                if (barrageAdapter != null) {
                    barrageAdapter.add(messageVo);
                    // Scrolls to the newest entry only when the list is non-empty, avoiding an
                    // index of -1.
                    if (barrageAdapter.getCount() != 0) {
                        barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                    }
                }
                // Uses the current position at callback time, which may differ from when the
                // message was sent if the user has since scrolled.
                if (adapter.getItem(position).reply_reward == 1) {
                    ArrayMap<String, Serializable> share_info = AdNavigator.newParams();
                    share_info.put("live_id", adapter.getItem(position).live_id);
                    share_info.put("m", "reply");
                    presenter.postData("api/v160.live/reply_live.html", AdNavigator.getRequestOptions(), share_info, ReplyLiveVo.class);
                }
            }

            @Override
            public void onError(int i, String s) {
                StringBuilder sb = new StringBuilder("发消息失败");
                sb.append(i);
                sb.append(s);
            }
        });
    }

    private void setData(PlayInfoListVo data) {
        mNestedRefreshLayout.refreshFinish();
        max_rid = data.max_rid;
        has_more_data = data.has_more_data;
        // Cleared here so the next page request can be issued once this page is applied.
        loading = false;
        // Page 1 replaces the whole list and re-registers the message listener. Later pages only
        // append.
        if (page == 1) {
            ensureSimpleMsgListener();
            adapter.setNewInstance(data.list);
            adapter.setEmptyView(getEmptyView(mRecyclerView, ""));
            // An empty first page keeps the empty view and never schedules playback.
            if (data.list.size() == 0) return;
            //处理初始播放位
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // selPosition is clamped to the new list: a saved index past the end falls
                    // back to the first item.
                    if (data.list.size() > selPosition) {
                        mRecyclerView.scrollToPosition(selPosition);
                    } else if (selPosition > (data.list.size() - 1)) {
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        mRecyclerView.scrollToPosition(selPosition);
                    }
                    // A second post defers playLive until after the scroll above has been laid
                    // out, so the holder at the selected position exists when playback starts.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            playLive();
                        }
                    });
                }
            });
        } else {
            adapter.addData(data.list);
        }
    }

    public String live_pro_source = "";

    private void setLiveDetail(LiveDetailVo data) {
        users_total_mode = data.users_total_mode;
        live_pro_source = data.live_pro_source;
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        if (position >= 0) {
            baseRecyclerHolder.getView(R.id.tv_audience).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(adapter.getItem(position).live_pro_state.equals("0") ? View.VISIBLE : View.GONE);
            baseRecyclerHolder.getView(R.id.tv_countdown).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.rl_lik_number).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.tv_share).setVisibility(View.VISIBLE);
            // The detail response is copied onto the list item itself, so later reads of
            // adapter.getItem(position) see the refreshed state.
            listDTO = adapter.getItem(position);
            listDTO.platform_name = data.platform_name;
            listDTO.platform_num = data.platform_num;
            listDTO.platform_picture = data.platform_picture;
            listDTO.extend_title = data.extend_title;
            listDTO.extend_url = data.extend_url;
            listDTO.extend_icon = data.extend_icon;
            listDTO.share_url = data.share_url;
            listDTO.share_title = data.share_title;
            listDTO.share_desc = data.share_desc;
            listDTO.share_image = data.share_image;
            listDTO.platform_name = data.platform_name;
            listDTO.is_attention = data.is_attention;
            listDTO.agree_count = data.agree_count;
            listDTO.open_gift = data.open_gift;
            listDTO.paihangban = data.paihangban;
            listDTO.status = data.status;
            listDTO.is_jinyan = data.is_jinyan;
            listDTO.is_lahei = data.is_lahei;
            listDTO.is_meet_permissions = data.is_meet_permissions;
            //商品上架下架
            listDTO.live_pro_state = data.live_pro_state;
            TextView tv_focus_on = baseRecyclerHolder.getView(R.id.tv_focus_on);
            tvLikNumber.setText(listDTO.agree_count);
            tv_focus_on.setVisibility(data.is_attention == 1 ? View.GONE : View.VISIBLE);
            setPaiHangBan(data.paihangban);
            setPromote(listDTO);
            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(listDTO.live_pro_state.equals("1") ? View.VISIBLE : View.GONE);
            if (baseRecyclerHolder != null) {
                ImageView iv_cards = baseRecyclerHolder.getView(R.id.tv_countdown);
                iv_cards.setVisibility(listDTO.open_gift == 1 ? View.VISIBLE : View.GONE);
                //禁言时显示提示并隐藏评论入口
                if (listDTO.is_jinyan == 1) {
                    baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.VISIBLE);
                    baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.GONE);
                }
            }
            StringBuilder sb = new StringBuilder("zhblive:");
            sb.append(listDTO.status);
            // Status 1 plays, 2 shows the suspended banner and 3 shows the ended banner. Both 2
            // and 3 stop playback and mark the item live_end.
            switch (listDTO.status) {
                case 1:
                    rlLiveStatus.setVisibility(View.GONE);
                    adapter.getItem(position).live_end = false;
                    if (listDTO.is_lahei != 1) {
                        // is_saas decides between native playback and an H5 page in
                        // webViewContainer. Only the H5 path sets mPlayingPosition here.
                        if (WrapperApplication.getUserInfo().is_saas != 1) {
                            startLivePlayback(position);
                        } else {
                            webViewContainer = baseRecyclerHolder.getView(R.id.webViewContainer);
                            String h5Url = adapter.getItem(position).h5_url;
                            initWebViewss(webViewContainer, h5Url);
                            mPlayingPosition = position;
                        }
                    } else {
                        stopLivePlayback();
                        showEstoppelDialog(getString(R.string.s_exe));
                    }
                    // This check runs after playback may already have started above, so it stops
                    // the player and tears the web view down again.
                    if (listDTO.is_meet_permissions != 1) {
                        showEstoppelDialog(getString(R.string.s_zwqxgk));
                        stopLivePlayback();
                        if (mWebView != null) {
                            mWebView.onPause();
                            // The page is told to stop through its JS bridge before the web view
                            // is destroyed.
                            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
                            mWebView.destroy();
                        }
                        if (webViewContainer != null) {
                            webViewContainer.removeAllViews();
                        }
                    }
                    break;
                case 2:
                    stopLivePlayback();
                    rlLiveStatus.setVisibility(View.VISIBLE);
                    tvLiveStatus.setText(getString(R.string.s_has_been_suspended));
                    adapter.getItem(position).live_end = true;
                    break;
                case 3:
                    rlLiveStatus.setVisibility(View.VISIBLE);
                    tvLiveStatus.setText(getString(R.string.s_live_over));
                    // Guards against position pointing past the current data, which is not checked
                    // in cases 1 and 2.
                    if ((adapter.getData().size() - 1) >= position) {
                        adapter.getItem(position).live_end = true;
                    }
                    stopLivePlayback();
                    break;
            }

            //进入群聊
            if (listDTO.is_lahei != 1 && listDTO.is_meet_permissions == 1) {
                joinGroup(listDTO.room_id);
            }
            setTops(data.set_top_caht_info.nick_name, data.set_top_caht_info.msg_content, data.set_top_caht_info.expire_time);
            if (data.pk_state == 1) {//正在连麦
                lianMaiStart(data.pk_user_info, null);
            }
            jiangJie(listDTO.live_pro_state, data.jianjie_product_info);
            TextView tv_audience = baseRecyclerHolder.getView(R.id.tv_audience);
            // Mode 0 shows the real audience count. Any other mode shows "0" followed by the
            // s_sdrzx text.
            if (users_total_mode == 0) {
                tv_audience.setText(String.format("%1$s", data.live_user_count));
            } else {
                tv_audience.setText("0" + getString(R.string.s_sdrzx));
            }
        }
    }

    private void setTourists() {
        // An empty tip means the temporary user may log into IM directly. Otherwise only the data
        // is fetched.
        if (TextUtils.isEmpty(tempUserVo.tip)) {
            loginIm(tempUserVo);
        } else {
            getData();
        }
    }

    private BarrageAdapter2 barrageAdapter;

    private void setOnLine(List<FriendVo> arrays) {
    }

    private void showEstoppelDialog(String title) {
        // A set flag swallows exactly one call and is cleared, so the next call shows the dialog.
        if (isShowEstoppelDialog) {
            isShowEstoppelDialog = false;
            return;
        } else {
            // The dialog is built once and reused. Its text is bound on first creation, so later
            // calls with a different title still show the first one.
            if (showEstoppelWrapperDialog == null) {
                showEstoppelWrapperDialog = new WrapperDialog(mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dialog_prompt_v4;
                    }

                    @Override
                    public void help(ViewHelper help) {
                        help.setText(R.id.dialog_prompt, title);
                        help.setText(R.id.tv_cancel, getString(R.string.s_exe));
                        help.setText(R.id.tv_determine, getString(R.string.s_geng_duo));
                        help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        dismiss();
                                        LookLiveActivityV2.this.finish();
                                        break;
                                    case R.id.tv_determine:
                                        openMoreDrawer();
                                        dismiss();
                                        break;
                                }
                            }
                        }, R.id.tv_cancel, R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        // The dialog cannot be dismissed by back or outside touch. The user must
                        // pick a button, and cancel finishes the activity.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog, DensityUtils.scaleSize(620), -2, Gravity.CENTER);
                    }
                }.show();
            } else {
                if (!showEstoppelWrapperDialog.isShowing()) {
                    showEstoppelWrapperDialog.show();
                }
            }
        }
    }

    private void setPaiHangBan(List<LiveCustomMessageVo.PaihangbanDTO> lists) {
        if (baseRecyclerHolder != null) {
            RecyclerView recycleView = baseRecyclerHolder.getView(R.id.monLineRecyclerView);
            if (recycleView != null) {
                // Assumes the ranking RecyclerView was already given an OnLineFriendAdapter when
                // the holder was bound.
                OnLineFriendAdapter adapter = (OnLineFriendAdapter) recycleView.getAdapter();
                adapter.setNewInstance(lists);
                adapter.notifyDataSetChanged();
                // The listener is reset on every refresh. It reads the item clicked from the
                // adapter's current list and opens that user's details.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                        openLiveUserDetailsDialog((adapter.getItem(i)).user_id, false);
                    }
                });
            }
        }

    }

    private void setPromote(PlayInfoListVo.ListDTO data) {
        LinearLayout ll_link = (LinearLayout) baseRecyclerHolder.getView(R.id.vp_ll_link);
        ImageView iv_sv_link = (ImageView) baseRecyclerHolder.getView(R.id.vp_iv_sv_link);
        TextView tv_link_name = (TextView) baseRecyclerHolder.getView(R.id.vp_tv_link_name);
        // The link row is shown only when url and title are non-empty and the icon is non-zero.
        // Icon 0 always hides it, and icons outside 1 to 3 leave the previous image in place.
        if (!TextUtils.isEmpty(data.extend_url) && !TextUtils.isEmpty(data.extend_title) && data.extend_icon != 0) {
            ll_link.setVisibility(View.VISIBLE);
            tv_link_name.setText(data.extend_title);
        }
        switch (data.extend_icon) {
            case 0:
                ll_link.setVisibility(View.GONE);
                break;
            case 1:
                iv_sv_link.setImageResource(R.mipmap.links);
                break;
            case 2:
                iv_sv_link.setImageResource(R.mipmap.cheche);
                break;
            case 3:
                iv_sv_link.setImageResource(R.mipmap.dianpu);
                break;
        }
        tv_link_name.setText(data.extend_title);
    }

    private void setTops(String nickName, String content, int expireTime) {
        baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.VISIBLE);
        String name = nickName + ": ";
        String text = getString(R.string.s_zhiding) + String.format("%1$s%2$s", name, content);
        SpannableString string = new SpannableString(text);
        // The first two characters of text get the two-tone span, so this assumes the s_zhiding
        // prefix is exactly two characters. The name colour covers the next name.length()
        // characters: for "Ann: " (5 chars) it spans offsets 2 to 7, and the content colour runs
        // from 7 to the end.
        string.setSpan(new TwoToneSpan(Color.parseColor(AutoLayoutConfig.getThemeColor()), Color.parseColor("#FEFEFE")),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#7FE5FF")), 2, name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), name.length() + 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) baseRecyclerHolder.getView(R.id.tv_item_top_text)).setText(string);
        //置顶消息到期后隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.GONE);
            }
        }, expireTime * 1000);
    }

    private int live_id;
    private List<Integer> giftGid = new ArrayList<>();

    private void setGift(Integer gid) {
        // Gifts are queued in arrival order, and isGifPlay decides when the next one is animated.
        giftGid.add(gid);
        isGifPlay();
    }

    private void setLocale(Context context) {
        LocalManageUtil.setLanguage(WrapperApplication.getInstance(), context);
    }

    private void showCloseImQrDialog(String prompt) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(R.id.tv_prompt_title, getString(R.string.s_yycg));
                help.setText(R.id.tv_prompt_content, prompt);
                help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Unlike the ban prompt, this notice can be closed by touching outside.
                dialog.setCanceledOnTouchOutside(true);
                int width = DensityUtils.scaleSize(620);
                setDialogParams(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private WrapperDialog showEstoppelWrapperDialog;
}

package com.example.chaoyun.module.live;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowOfferDiscountsShoppingDialog;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveYuYueVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.widget.ChristmasView;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import util.ByteDecoder;

import barrage.BarrageAdapter2;

/**
 * Viewer screen for live rooms. Room-level state follows the item at position, and its views come
 * from baseRecyclerHolder.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    private TextView tvLikNumber;
    private ChristmasView christMasView;
    LiveChatReplyVo liveChatReplyVo;
    /**
     * -1 until a room item is selected; the message handlers index the adapter with it.
     */
    private int position = -1;
    private ListView barrageRecyclerView;
    private BarrageAdapter2 barrageAdapter;
    private BaseRecyclerHolder baseRecyclerHolder;
    private RelativeLayout rl_fd;
    private String groupId;
    /**
     * This holds the last handled message payload; it starts empty so the first message is never
     * treated as a repeat.
     */
    private String customMessageStr = "";
    private int users_total_mode;
    private GiftShowFragment giftShowFragment;

    private CabinetWindowShoppingDialog cabinetWindowShoppingDialog;
    private CabinetWindowOfferDiscountsShoppingDialog cabinetWindowOfferDiscountsShoppingDialog;
    private String product_id, product_url;
    private LookLiveAdapter adapter;
    private PlayInfoListVo.ListDTO listDTO;
    private int live_id;
    private String BagId;

    CheckBagVo checkBagVo;
    /**
     * Reset on every createBag message.
     */
    private boolean mBagDrawNotified;

    /**
     * Seeded from createBag as remaining_time minus one.
     */
    private int mFdRemainingSeconds;

    /**
     * Handles group custom messages from the IM SDK and applies them to the room bound in
     * baseRecyclerHolder.
     */
    public class C2cCustomMessageListener extends V2TIMSimpleMsgListener {

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            String str = ByteDecoder.decode(customData);
            new StringBuilder().append("GroupCustom msgID=").append(msgID).append(" groupID=").append(groupID).append(" sender=")
                    .append(sender.toString()).append(" text").append(ByteDecoder.decode(customData));
            // A message that arrives before a room item is bound is dropped, and customMessageStr
            // keeps its old value.
            if (baseRecyclerHolder == null) return;
            // A repeated payload only refreshes the open product lists again
            if (customMessageStr.equals(str)) {
                // In the duplicate branch every method except refresh_shop_product_list is
                // ignored, so a repeated state command such as close_live_product or send_gift is
                // not applied twice.
                LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(str, LiveCustomMessageVo.class);
                switch (liveCustomMessageVo.method) {
                    case "refresh_shop_product_list":
                        if (cabinetWindowShoppingDialog != null) {
                            if (cabinetWindowShoppingDialog.getDialog() != null) {
                                if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                    cabinetWindowShoppingDialog.onRefresh();
                                }
                            }
                        }
                        if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                            if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                    cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                }
                            }
                        }
                        break;
                }
            } else {
                // Each payload is first tried as a chat reply. Only a businessID of
                // "live_chat_reply" goes to the barrage; anything else is re-parsed as a preview
                // or room command.
                LiveChatReplyVo chatReplyVo = new Gson().fromJson(str, LiveChatReplyVo.class);
                if (chatReplyVo != null && chatReplyVo.businessID.equals("live_chat_reply")) {
                    MessageVo messageVo = new MessageVo(chatReplyVo);
                    if (barrageAdapter != null) {
                        LiveChatReplyVo liveChatReplyVo = messageVo.liveChatReplyVo;
                        // Replies with empty contents are not added, so the barrage never shows
                        // blank lines.
                        if (liveChatReplyVo != null && !TextUtils.isEmpty(liveChatReplyVo.contents)) {
                            barrageAdapter.add(messageVo);
                            if (barrageAdapter.getCount() != 0) {
                                barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                            }
                        }
                    }
                } else {
                    LiveYuYueVo liveYuYueVo = new Gson().fromJson(str, LiveYuYueVo.class);

                    if (!TextUtils.isEmpty(liveYuYueVo.method) && (liveYuYueVo.method.equals("set_show_yugao") || liveYuYueVo.method.equals("set_hide_yugao"))) {

                        // The position must index the room currently shown, because every
                        // room-level update reads and writes adapter.getItem(position).
                        getYuYueInfo((((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_id));
                        // The preview payload is recorded before the early return, so an identical
                        // repeat goes to the duplicate branch and does not reload preview info
                        // again.
                        customMessageStr = str;
                        return;
                    }

                    LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(str, LiveCustomMessageVo.class);
                    // A payload without a method is ignored and not recorded as the last message.
                    if (TextUtils.isEmpty(liveCustomMessageVo.method)) return;
                    // Message for another live room: only product window state is applied
                    if (!TextUtils.isEmpty(liveCustomMessageVo.live_id) && !liveCustomMessageVo.live_id.equals((((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_id))) {
                        switch (liveCustomMessageVo.method) {
                            case "refresh_shop_product_list":
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                break;
                            case "close_live_product":
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_pro_state = "0";
                                baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.GONE);

                                if (cabinetWindowShoppingDialog != null) {
                                    cabinetWindowShoppingDialog.dismiss();
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    cabinetWindowOfferDiscountsShoppingDialog.dismiss();
                                }


                                break;
                            case "open_live_product":
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_pro_state = "1";
                                baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.VISIBLE);
                                break;
                        }
                        return;
                    }
                    // Only messages with an empty live_id or one matching the current room reach
                    // this switch.
                    switch (liveCustomMessageVo.method) {
                        case "update_live_extension_info":
                            PlayInfoListVo.ListDTO item = (PlayInfoListVo.ListDTO) adapter.getItem(position);
                            item.platform_name = liveCustomMessageVo.platform_name;
                            item.platform_num = liveCustomMessageVo.platform_num;
                            item.platform_picture = liveCustomMessageVo.platform_picture;
                            item.extend_title = liveCustomMessageVo.extend_title;
                            item.extend_url = liveCustomMessageVo.extend_url;
                            item.extend_icon = liveCustomMessageVo.extend_icon;
                            setPromote(item);
                            break;
                        case "set_explain_product":
                            // Explain-product changes apply only when the message's group is the
                            // joined group; groupId must be set before such a message arrives.
                            if (groupId.equals(groupID)) {
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.VISIBLE);
                                ImageView imageView = (ImageView) baseRecyclerHolder.getView(R.id.iv_explain_product);
                                ImageManager.load(mActivity, imageView, liveCustomMessageVo.product_picture);
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_name)).setText(liveCustomMessageVo.product_name);
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_price)).setText(liveCustomMessageVo.product_price);
                                // The explained product's pid is kept so a later
                                // live_product_off_show hides the banner only for this product.
                                product_id = liveCustomMessageVo.product_pid;

                                product_url = liveCustomMessageVo.product_url;
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "cancel_explain_product":
                            if (groupId.equals(groupID)) {
                                // Clearing the explained product means later off-show messages no
                                // longer match the previous pid.
                                product_id = "";
                                product_url = "";
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "live_product_off_show":
                            if (groupId.equals(groupID)) {

                                // The banner hides only when the removed product is the one being
                                // explained; open product lists are refreshed either way.
                                if (liveCustomMessageVo.product_pid.equals(product_id)) {
                                    baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                }
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "open_live_product":
                            ((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_pro_state = "1";
                            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.VISIBLE);

                            break;
                        case "close_live_product":
                            ((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_pro_state = "0";
                            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.GONE);
                            // Unlike the other-room branch, closing the window in this room also
                            // hides the explain-product banner.
                            baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                            if (cabinetWindowShoppingDialog != null) {
                                cabinetWindowShoppingDialog.dismiss();
                            }
                            if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                cabinetWindowOfferDiscountsShoppingDialog.dismiss();
                            }
                            break;
                        case "refresh_shop_product_list":
                            if (cabinetWindowShoppingDialog != null) {
                                if (cabinetWindowShoppingDialog.getDialog() != null) {
                                    if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                        cabinetWindowShoppingDialog.onRefresh();
                                    }
                                }
                            }
                            if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                        cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                    }
                                }
                            }
                            break;
                        case "update_agree_count":
                            tvLikNumber.setText(liveCustomMessageVo.agree_count);
                            if (christMasView != null) {
                                new StringBuilder().append("christMasView").append(christMasView.getId());
                            }
                            break;
                        case "send_gift":
                            // A gift whose live_id is empty is dropped here, because the earlier
                            // branch already returned for any other room.
                            if (!liveCustomMessageVo.live_id.equals((((PlayInfoListVo.ListDTO) adapter.getItem(position)).live_id)))
                                return;
                            new StringBuilder().append("gid=").append(liveCustomMessageVo.gid);
                            // The gift is handed to the fragment through onActivityResult with
                            // request and result code 0, carried in the "liveCustomMessageVo"
                            // extra.
                            giftShowFragment.onActivityResult(0, 0, new Intent().putExtra("liveCustomMessageVo", liveCustomMessageVo));

                            setPaiHangBan(liveCustomMessageVo.paihangban);
                            setGift(liveCustomMessageVo.gid);
                            break;
                        case "update_live_user_count":

                            // A pushed count replaces the audience text only when users_total_mode
                            // is 0.
                            if (users_total_mode == 0) {
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_audience)).setText(String.format("%1$s", liveCustomMessageVo.live_user_count));
                            }

                            break;
                        case "live_room_disabled_join":
                            // Only the viewer named in to_user is affected; other viewers ignore
                            // the ban.
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).is_lahei = 1;
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).isDisabled = 1;
                                // listDTO is marked as well when present, so both holders see the
                                // ban.
                                if (listDTO != null) {
                                    listDTO.is_lahei = 1;
                                }
                                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.VISIBLE);
                                stopLivePlayback();
                                showEstoppelDialog(getString(R.string.s_exe));
                                // Leaving the group comes after playback stops and the dialog is
                                // shown.
                                quitGroup();
                            }
                            break;
                        case "live_room_disabled_send":
                            // is_jinyan 1 swaps the comment entry for the muted notice;
                            // live_room_enable_send reverses both.
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).is_jinyan = 1;
                                baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.VISIBLE);
                                baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.GONE);
                            }
                            break;
                        case "live_room_enable_send":
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                ((PlayInfoListVo.ListDTO) adapter.getItem(position)).is_jinyan = 0;
                                baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.GONE);
                                baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.VISIBLE);
                            }
                            break;
                        case "live_set_top":
                            setTops(liveCustomMessageVo.nick_name, liveCustomMessageVo.content, liveCustomMessageVo.set_top_time);
                            break;
                        case "live_cancel_set_top":
                            baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.GONE);
                            break;
                        case "live_play_start_pk":
                            lianMaiStart(null, liveCustomMessageVo);

                            break;
                        case "live_play_close_pk":
                            endLianMai();

                            break;
                        case "createBag":
                            // Bag messages are ignored entirely unless the normal live bag feature
                            // is enabled.
                            if (!isNormalLiveBagEnabled()) {
                                break;
                            }
                            // Each new bag clears the draw-notified flag and starts with my_status
                            // "0", so drawBag is acted on only after my_status becomes "1".
                            mBagDrawNotified = false;
                            checkBagVo = new CheckBagVo();
                            checkBagVo.has_bag = liveCustomMessageVo.has_bag;
                            checkBagVo.bag_type = liveCustomMessageVo.bag_type;
                            checkBagVo.status = liveCustomMessageVo.status;
                            checkBagVo.remaining_time = liveCustomMessageVo.remaining_time;
                            checkBagVo.bag_id = liveCustomMessageVo.bag_id;
                            checkBagVo.my_status ="0";
                            // An empty bag_id keeps the previous BagId.
                            if (!TextUtils.isEmpty(checkBagVo.bag_id)) {
                                BagId = checkBagVo.bag_id;
                            }
                            // The bag view and countdown run only for has_bag 1 with a nonzero
                            // status; otherwise both are stopped.
                            if (checkBagVo.has_bag == 1 && checkBagVo.status != 0) {
                                rl_fd.setVisibility(View.VISIBLE);
                                // The pre-decrement lowers both checkBagVo.remaining_time and the
                                // countdown seed by one. For example, remaining_time 60 leaves
                                // both at 59 before the countdown starts.
                                mFdRemainingSeconds = --checkBagVo.remaining_time;
                                startFdCountdown();
                            } else {
                                rl_fd.setVisibility(View.GONE);
                                stopFdCountdown();
                            }
                            break;
                        case "drawBag":
                            // A drawBag with no bag recorded yet is ignored.
                            if (checkBagVo != null && checkBagVo.my_status.equals("1")) {
                                if (isNormalLiveBagEnabled()) {
                                    handleDrawBagMessage(liveCustomMessageVo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The payload is recorded only when the handler runs to this point or hits the preview
            // branch. The early returns for no bound holder, an empty method, another room, or a
            // mismatched gift skip it, so an identical payload arriving next is handled in full
            // again instead of taking the duplicate path.
            customMessageStr = str;
        }

    }


}

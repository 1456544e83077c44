// Stand-in for TUIKit tuichat: the chat's message list adapter, a plain row per message (sender, text; a group notice, transfer, red envelope or share as one line).
// A tap on a picture opens the picture viewer, on a video the app's player, on a shared link or article the app's web view; on a transfer it posts ImCustomEvent "transfer_details" with the transfer's kind, on another custom message
// ImCustomEvent with the message's "method" as custom_state (a sent location
// opens the app's map screen); a long press
// offers collect and forward, an avatar tap the sender (through the chat view's host); the one-to-one red
// envelopes shown are handed to the host, which checks their state.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.greenrobot.eventbus.EventBus;

import recognition.RecognitionState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    /** The transfer messages' method names without send_/confirm_/return_, in the order of TransferDetailsActivity's types. */
    public static final List<String> TRANSFERS = Arrays.asList("small_change_transfer_accounts", "block_chain_transfer_accounts",
            "block_chain_transfer_accounts_196", "gouwubi_transfer_accounts", "jifen_transfer_accounts", "ypt_money_transfer_accounts");
    private final List<TUIMessageBean> dataSource = new ArrayList<>();
    private final ChatView.dianji host;

    public MessageAdapter(ChatView.dianji host) {
        this.host = host;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(LinearLayout row) {
            super(row);
            name = (TextView) row.getChildAt(0);
            content = (TextView) row.getChildAt(1);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 8, 16, 8);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.GRAY);
        row.addView(name);
        TextView content = new TextView(parent.getContext());
        content.setTextColor(Color.BLACK);
        content.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(content);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TUIMessageBean bean = dataSource.get(position);
        V2TIMMessage m = bean.getV2TIMMessage();
        holder.name.setText(MessageInfoUtil.senderName(m));
        String notice = MessageInfoUtil.customLine(holder.itemView.getContext(), m);
        holder.content.setText(notice == null ? String.valueOf(bean.getExtra()) : notice);
        holder.content.setMaxLines(notice == null ? Integer.MAX_VALUE : 1);
        holder.name.setOnClickListener(v -> {
            if (!m.isSelf()) {
                host.startAddFriend(bean);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            menu.getMenu().add(0, 1, 0, "Collect");
            menu.getMenu().add(0, 2, 0, "Forward");
            menu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == 1) {
                    host.onCollectionMessageClick(bean);
                } else {
                    host.onForward(Collections.singletonList(bean));
                }
                return true;
            });
            menu.show();
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                // a picture: the full-screen viewer
                v.getContext().startActivity(new Intent(v.getContext(), PhotoViewActivity.class).putExtra("image_data", m.getImageElem().getPath()));
                return;
            }
            if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                // a video: the app's player, asked for as the collected videos ask for it
                v.getContext().startActivity(new Intent(RecognitionState.APP_PACKAGE + ".VideoViewActivityV2.action.ENTER")
                        .putExtra("camera_image_path", m.getVideoElem().getSnapshotPath())
                        .putExtra("camera_video_path", Uri.parse(m.getVideoElem().getVideoPath())));
                return;
            }
            if (m.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            CustomVo customVo;
            try {
                customVo = new Gson().fromJson(String.valueOf(bean.getExtra()), CustomVo.class);
            } catch (RuntimeException e) {
                customVo = null;
            }
            Map<?, ?> payload = customVo == null ? null : new Gson().fromJson(String.valueOf(bean.getExtra()), Map.class);
            if (payload != null && "map_location".equals(payload.get("messageType"))) {
                // a sent location: the app's map screen shows it (MapActivity.getIntent's extras)
                v.getContext().startActivity(new Intent().setClassName(v.getContext(), "com.example.chaoyun.module.map.MapActivity")
                        .putExtra("latitude", ((Number) payload.get("latitude")).doubleValue())
                        .putExtra("longitude", ((Number) payload.get("longitude")).doubleValue())
                        .putExtra("scale", ((Number) payload.get("scale")).floatValue())
                        .putExtra("name", (String) payload.get("name"))
                        .putExtra("address", (String) payload.get("address")));
            } else if (payload != null && ("sharePlatform".equals(payload.get("messageType")) || "shareNews".equals(payload.get("messageType")))) {
                // a shared link or article: the app's web view loads it (WebViewActivity.getIntent's extras)
                WebParameterVo web = new WebParameterVo();
                web.title = (String) payload.get("title");
                web.loadUrl = (String) payload.get("url");
                v.getContext().startActivity(new Intent().setClassName(v.getContext(), "com.example.chaoyun.module.webview.ui.WebViewActivity")
                        .putExtra("webParameterVo", web).putExtra("type", 2));
            } else if (customVo != null && customVo.method != null) {
                ImCustomEvent event = new ImCustomEvent();
                // a transfer: its details, with the kind TransferDetailsActivity takes (its place in TRANSFERS)
                event.type = TRANSFERS.indexOf(customVo.method.replaceFirst("^(send|confirm|return)_", ""));
                event.custom_state = event.type >= 0 ? "transfer_details" : customVo.method.intern();
                event.isOneself = m.isSelf();
                event.sid = customVo.sid;
                event.tuiMessageBean = bean;
                event.position = holder.getAdapterPosition();
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public List<TUIMessageBean> getDataSource() {
        return dataSource;
    }

    /** Adds a message at the end and tells the host of it when it is a one-to-one red envelope. */
    public void append(TUIMessageBean bean) {
        dataSource.add(bean);
        notifyItemInserted(dataSource.size() - 1);
        tellRedEnvelopes(Collections.singletonList(bean));
    }

    /** Puts older messages (oldest first) in front and tells the host of the one-to-one red envelopes among them. */
    public void prepend(List<TUIMessageBean> older) {
        dataSource.addAll(0, older);
        notifyDataSetChanged();
        tellRedEnvelopes(older);
    }

    /** The host checks the state of each one-to-one red envelope shown (its custom "method" names one). */
    private void tellRedEnvelopes(List<TUIMessageBean> beans) {
        List<TUIMessageBean> envelopes = new ArrayList<>();
        for (TUIMessageBean bean : beans) {
            if (bean.getV2TIMMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                continue;
            }
            try {
                CustomVo customVo = new Gson().fromJson(String.valueOf(bean.getExtra()), CustomVo.class);
                if (customVo != null && customVo.method != null && customVo.method.contains("_single_")
                        && customVo.method.contains("red_envelope")) {
                    envelopes.add(bean);
                }
            } catch (RuntimeException e) {
                // not a JSON payload: no red envelope
            }
        }
        if (!envelopes.isEmpty()) {
            host.onMDataSource(envelopes);
        }
    }

    public int getThisMsgPosition(V2TIMMessage message) {
        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).getV2TIMMessage().getMsgID().equals(message.getMsgID())) {
                return i;
            }
        }
        return -1;
    }

    public void notifyItemChangedS(TUIMessageBean bean) {
        int position = getThisMsgPosition(bean.getV2TIMMessage());
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /** A message this screen sent outside the input (a location, a forward): shown at the end, unless already shown. */
    public void addNewLocationMsg(V2TIMMessage message, int msgType) {
        if (message != null && getThisMsgPosition(message) < 0) {
            append(ChatMessageBuilder.buildMessage(message));
        }
    }

    /** Drops the rows of custom "joined the group" notices. */
    public void delJoinGroup(boolean delete) {
        if (!delete) {
            return;
        }
        for (int i = dataSource.size() - 1; i >= 0; i--) {
            String extra = String.valueOf(dataSource.get(i).getExtra());
            if (dataSource.get(i).getV2TIMMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && extra.contains("join_group")) {
                dataSource.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /** Live status of the shared live rooms on this page; the plain list shows no live badge. */
    public void updateListStatus(int liveMsgStatus, Map<String, String> elementMap, int thisPageMessageList) {
        notifyDataSetChanged();
    }
}

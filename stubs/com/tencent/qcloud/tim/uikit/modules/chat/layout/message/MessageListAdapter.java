// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat's message list adapter, a plain
// row per message (avatar, sender, text; a group notice, transfer, red envelope or share as one line). A tap on a transfer posts ImCustomEvent "transfer_details" with the
// transfer's kind (as the tuichat MessageAdapter does), on another custom message with its "method" as custom_state; avatar taps and long presses go to the MessageLayout's listener; the one-to-one
// red envelopes shown are handed to the data source handler, which checks their state.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SelComplaintEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {
    /** The messages shown, oldest first. */
    public List<MessageInfo> mDataSource = new ArrayList<>();
    private final List<MessageInfo> selected = new ArrayList<>();
    private boolean editor;
    private String tipsTop;
    private HandleDDataSource handleDDataSource;
    MessageLayout.OnItemClickListener onItemClickListener;
    int avatarSize = 96;

    public interface HandleDDataSource {
        void onMDataSource(int type, List<MessageInfo> mDataSource);

        void onNewAddMessage(V2TIMMessage v2TIMMessage);
    }

    public interface CurrentPageMessageListInterface {
        void onCurrentPageMessageList(List<MessageInfo> messageList);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView avatar;
        final TextView name;
        final TextView content;

        Holder(LinearLayout row) {
            super(row);
            check = (CheckBox) row.getChildAt(0);
            avatar = (ImageView) row.getChildAt(1);
            LinearLayout texts = (LinearLayout) row.getChildAt(2);
            name = (TextView) texts.getChildAt(0);
            content = (TextView) texts.getChildAt(1);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(16, 8, 16, 8);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new CheckBox(parent.getContext()));
        row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(16, 0, 0, 0);
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.GRAY);
        texts.addView(name);
        TextView content = new TextView(parent.getContext());
        content.setTextColor(Color.BLACK);
        content.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(content);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MessageInfo info = mDataSource.get(position);
        V2TIMMessage m = info.getTimMessage();
        holder.check.setVisibility(editor ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selected.contains(info));
        holder.check.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                selected.add(info);
            } else {
                selected.remove(info);
            }
            EventBus.getDefault().post(selComplaint(selected.size()));
        });
        holder.name.setText(position == 0 && tipsTop != null ? tipsTop + "\n" + MessageInfoUtil.senderName(m) : MessageInfoUtil.senderName(m));
        String notice = MessageInfoUtil.customLine(holder.itemView.getContext(), m);
        holder.content.setText(notice == null ? String.valueOf(info.getExtra()) : notice);
        holder.content.setMaxLines(notice == null ? Integer.MAX_VALUE : 1);
        if (m.getFaceUrl() != null && !m.getFaceUrl().isEmpty()) {
            Glide.with(holder.avatar).load(m.getFaceUrl()).into(holder.avatar);
        }
        holder.avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUserIconClick(v, holder.getAdapterPosition(), info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
            }
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (info.getMsgType() != MessageInfoUtil.MSG_TYPE_CUSTOM) {
                return;
            }
            CustomVo customVo = parse(info);
            if (customVo != null && customVo.method != null) {
                ImCustomEvent event = new ImCustomEvent();
                event.type = MessageAdapter.TRANSFERS.indexOf(customVo.method.replaceFirst("^(send|confirm|return)_", ""));
                event.custom_state = event.type >= 0 ? "transfer_details" : customVo.method.intern();
                event.isOneself = info.isSelf();
                event.sid = customVo.sid;
                event.messageInfo = info;
                event.position = holder.getAdapterPosition();
                EventBus.getDefault().post(event);
            }
        });
    }

    private static SelComplaintEvent selComplaint(int number) {
        SelComplaintEvent event = new SelComplaintEvent();
        event.selNumber = number;
        return event;
    }

    private static CustomVo parse(MessageInfo info) {
        try {
            return new Gson().fromJson(String.valueOf(info.getExtra()), CustomVo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The one-to-one red envelopes among the messages (their custom "method" names one): the host checks each one's state. */
    private static List<MessageInfo> redEnvelopes(List<MessageInfo> messages) {
        List<MessageInfo> envelopes = new ArrayList<>();
        for (MessageInfo info : messages) {
            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                continue;
            }
            CustomVo customVo = parse(info);
            if (customVo != null && customVo.method != null && customVo.method.contains("_single_")
                    && customVo.method.contains("red_envelope")) {
                envelopes.add(info);
            }
        }
        return envelopes;
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public MessageInfo getItem(int position) {
        return position >= 0 && position < mDataSource.size() ? mDataSource.get(position) : null;
    }

    /** Adds messages at the end (a new one) and tells the data source handler. */
    public void append(MessageInfo info) {
        mDataSource.add(info);
        notifyItemInserted(mDataSource.size() - 1);
        if (handleDDataSource != null) {
            handleDDataSource.onMDataSource(1, redEnvelopes(mDataSource));
            handleDDataSource.onNewAddMessage(info.getTimMessage());
        }
    }

    /** Puts older messages (oldest first) in front. */
    public void prepend(List<MessageInfo> older) {
        mDataSource.addAll(0, older);
        notifyDataSetChanged();
        if (handleDDataSource != null) {
            handleDDataSource.onMDataSource(0, redEnvelopes(mDataSource));
        }
    }

    public void remove(MessageInfo info) {
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getId().equals(info.getId())) {
                mDataSource.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /** type 0: refresh all; type 4: refresh the row at value (others refresh everything too). */
    public void notifyDataSourceChanged(int type, int value) {
        if (type == 4 && value >= 0 && value < mDataSource.size()) {
            notifyItemChanged(value);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addAdapterMsg(int type) {
        notifyDataSetChanged();
    }

    public boolean isShown(V2TIMMessage message) {
        for (MessageInfo info : mDataSource) {
            if (info.getId().equals(message.getMsgID())) {
                return true;
            }
        }
        return false;
    }

    /** A message this screen sent outside the input (a location, a forward): shown at the end, unless already shown. */
    public void addNewLocationMsg(V2TIMMessage message, int msgType) {
        if (message != null && !isShown(message)) {
            append(MessageInfoUtil.createMessageInfo(message));
        }
    }

    public void addTipsTop(String tips) {
        tipsTop = tips;
        notifyDataSetChanged();
    }

    public void deleteTipsTop() {
        tipsTop = null;
        notifyDataSetChanged();
    }

    /** Drops the rows of custom "joined the group" notices. */
    public void delJoinGroup(boolean delete) {
        if (!delete) {
            return;
        }
        for (int i = mDataSource.size() - 1; i >= 0; i--) {
            CustomVo vo = mDataSource.get(i).getMsgType() == MessageInfoUtil.MSG_TYPE_CUSTOM ? parse(mDataSource.get(i)) : null;
            if (vo != null && vo.method != null && vo.method.contains("join_group")) {
                mDataSource.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public List<MessageInfo> getSelectedMsg() {
        return new ArrayList<>(selected);
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
        if (!editor) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditorComplaint(boolean complaint) {
        setEditor(complaint);
    }

    public void setHandleDDataSource(HandleDDataSource handleDDataSource) {
        this.handleDDataSource = handleDDataSource;
    }

    /** Private (secret) chat mode; the plain list shows it no differently. */
    public void setisSimi(int isSimi) {
    }

    /** Live status of the shared live rooms on this page; the plain list shows no live badge. */
    public void updateListStatus(int liveMsgStatus, Map<String, String> elementMap, int thisPageMessageList) {
        notifyDataSetChanged();
    }
}

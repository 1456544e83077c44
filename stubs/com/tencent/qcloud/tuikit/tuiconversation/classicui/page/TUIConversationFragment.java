// Stand-in for the app's customized TUIKit (tuiconversation): the conversation list page, a small working
// replacement over the in-process IM. It lists the host's platform message entries, then the user's
// conversations (name, last message, a custom one as its one line, unread count), refreshes when they change,
// and opens a conversation in the app's chat screen (TUIC2CChatActivityV2) with TUIKit's chat extras.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.YPTMSGDataVo;

import java.util.ArrayList;
import java.util.List;

public class TUIConversationFragment extends Fragment {
    static final String CHAT_ACTIVITY = "com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2";
    /** The conversation last opened from this list. */
    public static String conversationId;

    private AdapterInterface host;
    private RecyclerView recyclerView;
    private final List<ConversationInfo> platformEntries = new ArrayList<>();
    private final List<V2TIMConversation> conversations = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final V2TIMConversationListener changes = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            initDef();
        }
    };

    /** The host's part (the messages tab). */
    public interface AdapterInterface {
        void aaaa();

        void onAllUnreadNumber(int allUnreadNumber);

        void onRefresh();

        void openRecyclerViewScrollListener();

        void onYPTMSGClickListener(YPTMSGDataVo.DataDTO dataDTO);

        void onDeleteYPTMSGData(long timer);

        void onMustAuth();

        void showVipDialog(String vipName);
    }

    public static TUIConversationFragment newIntent(AdapterInterface host) {
        TUIConversationFragment fragment = new TUIConversationFragment();
        fragment.host = host;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        V2TIMManager.getConversationManager().addConversationListener(changes);
        if (host != null) {
            host.openRecyclerViewScrollListener();
        }
        initDef();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V2TIMManager.getConversationManager().removeConversationListener(changes);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Loads the conversations again. */
    public void initDef() {
        // One page of up to 100 conversations is fetched from sequence 0, and the result's next
        // sequence is never followed, unlike TUIKit's conversation list, which keeps loading pages
        // until the list is finished.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                conversations.clear();
                conversations.addAll(result.getConversationList());
                adapter.notifyDataSetChanged();
                if (host != null) {
                    host.onAllUnreadNumber(getAllUnreadNumbers());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public int getAllUnreadNumbers() {
        int total = 0;
        for (V2TIMConversation c : conversations) {
            total += c.getUnreadCount();
        }
        return total;
    }

    public void setYPTMSGData(List<ConversationInfo> entries) {
        platformEntries.clear();
        platformEntries.addAll(entries);
        adapter.notifyDataSetChanged();
    }

    /** The pull-to-refresh indicator stops (the plain list has none). */
    public void mNestedRefreshLayoutRefreshFinish() {
    }

    /** A friend was removed: its conversation goes too. */
    public void deleteFriend(String userId) {
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + userId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                initDef();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** A group's picture changed: the list is loaded again. */
    public void updateGroupFaceUrl(String groupId, String faceUrl) {
        initDef();
    }

    private void open(V2TIMConversation c) {
        conversationId = c.getConversationID();
        boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(requireContext(), CHAT_ACTIVITY));
        intent.putExtra("chatType", c.getType());
        intent.putExtra("chatId", group ? c.getGroupID() : c.getUserID());
        intent.putExtra("chatName", c.getShowName());
        intent.putExtra("faceUrl", c.getFaceUrl());
        if (group) {
            intent.putExtra("groupName", c.getShowName());
            intent.putExtra("getTotalUnreadCount", c.getUnreadCount());
        }
        startActivity(intent);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            row.addView(name);
            TextView last = new TextView(parent.getContext());
            last.setTextColor(Color.GRAY);
            row.addView(last);
            TextView time = new TextView(parent.getContext());
            time.setTextColor(Color.GRAY);
            row.addView(time);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView name = (TextView) row.getChildAt(0);
            TextView last = (TextView) row.getChildAt(1);
            TextView time = (TextView) row.getChildAt(2);
            if (position < platformEntries.size()) {
                YPTMSGDataVo.DataDTO dto = platformEntries.get(position).dataDTO;
                name.setText(dto.platform_name);
                last.setText(dto.title);
                time.setText(dto.create_time);
                row.setOnClickListener(v -> host.onYPTMSGClickListener(dto));
                return;
            }
            V2TIMConversation c = conversations.get(position - platformEntries.size());
            // The unread count is written into the name text rather than shown as TUIKit's
            // separate badge, and no avatar is drawn, though the face URL is still passed on when
            // a conversation opens.
            name.setText(c.getUnreadCount() > 0 ? c.getShowName() + " (" + c.getUnreadCount() + ")" : c.getShowName());
            String line = c.getLastMessage() == null ? "" : MessageInfoUtil.customLine(row.getContext(), c.getLastMessage());
            last.setText(line != null ? line : String.valueOf(MessageInfoUtil.createMessageInfo(c.getLastMessage()).getExtra()));
            time.setText(c.getLastMessage() == null ? ""
                    : new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.ROOT).format(new java.util.Date(c.getLastMessage().getTimestamp() * 1000)));
            row.setOnClickListener(v -> open(c));
        }

        @Override
        public int getItemCount() {
            return platformEntries.size() + conversations.size();
        }
    }
}

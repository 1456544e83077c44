// Stand-in for TUIKit tuichat: the chat view (title with details, notice line, message list, input with a
// "+" panel), a small working replacement over the in-process IM: it loads and marks read the history,
// shows new messages as they come (her own too when sent from elsewhere), sends texts, voice recordings and chosen pictures, videos and files, and hands the panel's
// and the rows' actions to its host.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatView extends LinearLayout {
    static final int PAGE = 20;
    final TextView title;
    final TextView noticeLine;
    final MessageRecyclerView recyclerView;
    final MessageAdapter adapter;
    final EditText input;
    final Button send;
    private final dianji host;
    private ChatInfo chatInfo;
    /** Opens the device's chooser for a type of content (set by the page, which gets the result). */
    public Picker picker;
    private final V2TIMAdvancedMsgListener newMessages = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isThisChat(msg)) {
                adapter.append(ChatMessageBuilder.buildMessage(msg));
                recyclerView.scrollToEnd();
                markRead();
            }
        }
    };
    /** The user's own messages sent from elsewhere (the app server sends money messages on her behalf) show as received ones do. */
    private final V2TIMConversationListener sentElsewhere = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversations) {
            for (V2TIMConversation c : conversations) {
                V2TIMMessage last = c.getLastMessage();
                if (last != null && last.isSelf() && adapter.getThisMsgPosition(last) < 0) {
                    newMessages.onRecvNewMessage(last);
                }
            }
        }
    };

    /** The page's part: the device's chooser for pictures and videos, or for any file. */
    public interface Picker {
        void pick(String... mimeTypes);
    }

    /** The host screen's part: the "+" panel's entries, the title's details and the rows' actions. */
    public interface dianji {
        void onRedEnvelope();

        void onTransferAccounts();

        void onLocation();

        void onCollect();

        void onCall(int type);

        void onAdministrator();

        void startC2CChatDetails();

        void startGroutDetails();

        void startAddFriend(TUIMessageBean messageBean);

        void onCollectionMessageClick(TUIMessageBean tuiMessageBean);

        void onForward(List<TUIMessageBean> data);

        void onMDataSource(List<TUIMessageBean> messages);
    }

    public ChatView(Context context, dianji host) {
        super(context);
        this.host = host;
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        title = new TextView(context);
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button details = new Button(context);
        details.setText("...");
        details.setOnClickListener(v -> {
            if (isGroup()) {
                host.startGroutDetails();
            } else {
                host.startC2CChatDetails();
            }
        });
        top.addView(details);
        addView(top);
        noticeLine = new TextView(context);
        noticeLine.setVisibility(GONE);
        addView(noticeLine);
        recyclerView = new MessageRecyclerView(context);
        adapter = new MessageAdapter(host);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        Button voice = new Button(context);
        voice.setText("Voice");
        voice.setOnClickListener(v -> {
            File recording = Recorder.record(getContext());
            if (recording != null) {
                sendVoice(recording.getPath(), Recorder.SECONDS);
            }
        });
        bar.addView(voice);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(v -> showMore(more));
        bar.addView(more);
        send = new Button(context);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                sendText(text);
                input.setText("");
            }
        });
        bar.addView(send);
        for (Button b : new Button[] {voice, more, send}) {   // as narrow as their words: the input takes the rest
            b.setMinWidth(0);
            b.setMinimumWidth(0);
        }
        addView(bar);
    }

    private void showMore(Button anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(0, 7, 0, "Photo or video");
        menu.getMenu().add(0, 8, 0, "File");
        menu.getMenu().add(0, 1, 0, "Red envelope");
        menu.getMenu().add(0, 2, 0, "Transfer");
        menu.getMenu().add(0, 3, 0, "Location");
        menu.getMenu().add(0, 4, 0, "Favorites");
        menu.getMenu().add(0, 5, 0, "Call");
        if (isGroup()) {
            menu.getMenu().add(0, 6, 0, "Administrator");
        }
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 7:
                    picker.pick("image/*", "video/*");
                    break;
                case 8:
                    picker.pick("*/*");
                    break;
                case 1:
                    host.onRedEnvelope();
                    break;
                case 2:
                    host.onTransferAccounts();
                    break;
                case 3:
                    host.onLocation();
                    break;
                case 4:
                    host.onCollect();
                    break;
                case 5:
                    host.onCall(0);
                    break;
                default:
                    host.onAdministrator();
                    break;
            }
            return true;
        });
        menu.show();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        title.setText(chatInfo.getChatName() != null ? chatInfo.getChatName() : chatInfo.getId());
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages);
        V2TIMManager.getConversationManager().addConversationListener(sentElsewhere);
        loadOlder(PAGE);
        markRead();
    }

    public void stopListening() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
        V2TIMManager.getConversationManager().removeConversationListener(sentElsewhere);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopListening();
    }

    boolean isGroup() {
        return chatInfo != null && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private boolean isThisChat(V2TIMMessage msg) {
        if (chatInfo == null) {
            return false;
        }
        return isGroup() ? chatInfo.getId().equals(msg.getGroupID())
                : msg.getGroupID() == null && chatInfo.getId().equals(msg.isSelf() ? msg.getUserID() : msg.getSender());
    }

    private void markRead() {
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }

    /** Loads count messages older than the oldest shown. */
    public void loadOlder(int count) {
        if (chatInfo == null || count <= 0) {
            return;
        }
        List<TUIMessageBean> shown = adapter.getDataSource();
        V2TIMMessage before = shown.isEmpty() ? null : shown.get(0).getV2TIMMessage();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<TUIMessageBean> page = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    page.add(ChatMessageBuilder.buildMessage(messages.get(i)));
                }
                adapter.prepend(page);
                if (before == null) {
                    recyclerView.scrollToEnd();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), count, before, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), count, before, callback);
        }
    }

    /** Sends a text to this chat and shows it (the in-process IM fills in sender and status at once). */
    public void sendText(String text) {
        if (chatInfo == null || !send.isEnabled()) {
            return;
        }
        send(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** Sends a chosen file (a local copy): a picture or a video as such, anything else as a file. */
    public void sendPicked(String path, String mimeType, String name) {
        if (chatInfo == null || !send.isEnabled()) {
            return;
        }
        V2TIMMessage message;
        if (mimeType != null && mimeType.startsWith("image/")) {
            message = V2TIMManager.getMessageManager().createImageMessage(path);
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            message = V2TIMManager.getMessageManager().createVideoMessage(path, mimeType.substring(6), 0, null);
        } else {
            message = V2TIMManager.getMessageManager().createFileMessage(path, name);
        }
        send(message);
    }

    /** Sends a recorded voice message to this chat and shows it. */
    public void sendVoice(String path, int seconds) {
        if (chatInfo == null || !send.isEnabled()) {
            return;
        }
        send(V2TIMManager.getMessageManager().createSoundMessage(path, seconds));
    }

    /** Stand-in for the device's microphone: a recording is one second of silence in an AMR file it writes. */
    static final class Recorder {
        static final int SECONDS = 1;

        static File record(Context context) {
            File file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                for (int i = 0; i < 50 * SECONDS; i++) {
                    out.write(0x7C);   // a 20 ms "no data" frame
                }
            } catch (IOException e) {
                return null;
            }
            return file;
        }
    }

    private void send(V2TIMMessage message) {
        V2TIMManager.getMessageManager().sendMessage(message, isGroup() ? null : chatInfo.getId(), isGroup() ? chatInfo.getId() : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        adapter.append(ChatMessageBuilder.buildMessage(message));
        recyclerView.scrollToEnd();
    }

    /** A non-empty text (why the user may not send) replaces the input; an empty one gives it back. */
    public void setInputText(String text) {
        boolean blocked = !TextUtils.isEmpty(text);
        input.setEnabled(!blocked);
        send.setEnabled(!blocked);
        input.setHint(blocked ? text : "");
    }

    public MessageAdapter getAdapterForHost() {
        return adapter;
    }

    public MessageRecyclerView getRecyclerViewForHost() {
        return recyclerView;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** Shows or hides the notice line; a tap runs onClick, a long press onConfirm (when given). */
    public void showNotice(boolean show, String content, Runnable onClick, Runnable onConfirm) {
        noticeLine.setVisibility(show ? VISIBLE : GONE);
        if (content != null) {
            noticeLine.setText(content);
        }
        noticeLine.setOnClickListener(v -> onClick.run());
        noticeLine.setOnLongClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
                noticeLine.setVisibility(GONE);
            }
            return onConfirm != null;
        });
    }
}

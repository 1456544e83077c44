// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat input. It sends text (with a quoted
// message and @-mentions: "@" typed in a group chat asks the host for the members), pictures and videos through the in-process IM to the chat set by setChatInfo,
// and lists the host's extra actions behind "+". In mass-message mode the text goes to the host
// (MessageInfoInterface.setTextStr) instead. Recording and the device's media pickers are not part of it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.PopupMenu;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.vo.AudioInterface;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class InputLayout extends InputLayoutUI {
    private final List<InputMoreActionUnit> actions = new ArrayList<>();
    private int chatType;
    private String chatId;
    private ChatInput chatInput;
    private PermissionApplyImi permissionApplyImi;
    private AudioInterface audioInterface;
    private boolean massType;
    private boolean canSend = true;
    private String referenceJson;
    private final List<String> atUserIds = new ArrayList<>();
    private List<String> keyWords = new ArrayList<>();
    /** Where a built message goes; the ChatLayout sends it and shows it. */
    public Consumer<V2TIMMessage> messageHandler;

    /** The host's part in the input (@-mentions). */
    public interface ChatInput {
        void onEmptyAt();

        /** "@" was typed in a group chat: the host lets the user pick the members to mention (setAtMsg). */
        void onStartAt();
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sendButton.setOnClickListener(v -> {
            String text = textInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                sendMsg(text);
                textInput.setText("");
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatType == V2TIMConversation.V2TIM_GROUP && chatInput != null) {
                    chatInput.onStartAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        moreButton.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(getContext(), moreButton);
            for (int i = 0; i < actions.size(); i++) {
                InputMoreActionUnit unit = actions.get(i);
                if (unit.getTitleId() != 0) {
                    menu.getMenu().add(0, i, i, unit.getTitleId());
                } else {
                    menu.getMenu().add(0, i, i, String.valueOf(i + 1));
                }
            }
            menu.setOnMenuItemClickListener(item -> {
                actions.get(item.getItemId()).onAction(chatId, item.getItemId());
                return true;
            });
            menu.show();
        });
    }

    public void setChatInfo(int chatType, String chatId) {
        this.chatType = chatType;
        this.chatId = chatId;
    }

    public void setInterface(ChatInput chatInput) {
        this.chatInput = chatInput;
    }

    public void setPermissionApplyImi(PermissionApplyImi permissionApplyImi) {
        this.permissionApplyImi = permissionApplyImi;
    }

    public void setAudioInterface(AudioInterface audioInterface) {
        this.audioInterface = audioInterface;
    }

    public void setMassType(boolean massType) {
        this.massType = massType;
    }

    public void addAction(InputMoreActionUnit unit) {
        actions.add(unit);
    }

    public int getInputMoreActionListNumber() {
        return actions.size();
    }

    /** The built-in photo, capture, file and record entries: this input has none to turn off. */
    public void disableSendPhotoAction(boolean disable) {
    }

    public void disableCaptureAction(boolean disable) {
    }

    public void disableSendFileAction(boolean disable) {
    }

    public void disableVideoRecordAction(boolean disable) {
    }

    /** Whether one-to-one messages may be sent here (false: the send button does nothing). */
    public void setSiXinSendMsg(boolean canSend) {
        this.canSend = canSend;
    }

    /** A group that is muted for everyone: no input. */
    public void fengJin(boolean banned) {
        textInput.setEnabled(!banned);
        sendButton.setEnabled(!banned);
    }

    /** A dissolved group: no input. */
    public void JsGroup(boolean dissolved) {
        fengJin(dissolved);
    }

    /** A non-empty text (why the user may not send) replaces the input; an empty one gives it back. */
    public void setInputText(String text) {
        boolean blocked = !TextUtils.isEmpty(text);
        textInput.setEnabled(!blocked);
        textInput.setHint(blocked ? text : "");
    }

    /** Words the server filters; sent text is passed on as it is typed. */
    public void setKeyWords(List<String> keyWords) {
        this.keyWords = keyWords;
    }

    public void setJiamiMode(int jiamiMode) {
    }

    /** Adds "@name " for each name (a typed "@" is the first one's) and remembers the ids for the next message. */
    public void setAtMsg(List<String> names, List<String> userIds) {
        StringBuilder sb = new StringBuilder(textInput.getText());
        for (String name : names) {
            sb.append(sb.length() > 0 && sb.charAt(sb.length() - 1) == '@' ? "" : "@").append(name.trim()).append(' ');
        }
        textInput.setText(sb.toString());
        atUserIds.clear();
        atUserIds.addAll(userIds);
    }

    /** The next text carries this quoted message (its JSON goes into the message's cloud custom data). */
    public void setReference(boolean show, String refContent, String json) {
        referenceJson = show ? json : null;
        noticeView.setVisibility(show ? VISIBLE : GONE);
        noticeView.setText(show ? refContent : "");
    }

    public void sendMsg(String text) {
        if (massType) {
            if (getContext() instanceof MessageInfoInterface) {
                ((MessageInfoInterface) getContext()).setTextStr(text);
            }
            return;
        }
        if (!canSend) {
            return;
        }
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        if (referenceJson != null) {
            message.setCloudCustomData(referenceJson);
            setReference(false, null, null);
        }
        send(message);
        if (!atUserIds.isEmpty() && chatInput != null) {
            atUserIds.clear();
            chatInput.onEmptyAt();
        }
    }

    /** Sends what the voice recognizer holds; with nothing recorded there is nothing to send. */
    public void sendAuto() {
    }

    public void sendImage(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            send(V2TIMManager.getMessageManager().createImageMessage(uri.getPath()));
        }
    }

    public void sendVideoMessage(String snapshotPath, String videoPath, int width, int height, int duration, String type) {
        send(V2TIMManager.getMessageManager().createVideoMessage(videoPath, type, duration, snapshotPath));
    }

    private void send(V2TIMMessage message) {
        if (messageHandler != null) {
            messageHandler.accept(message);
        } else if (chatId != null) {
            boolean group = chatType == V2TIMConversation.V2TIM_GROUP;
            V2TIMManager.getMessageManager().sendMessage(message, group ? null : chatId, group ? chatId : null,
                    V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        }
    }

    /** The device's photo picker, camera, file picker and recorder are not part of the stand-in. */
    public void startSendPhoto() {
    }

    public void startCaptureAndVideoRecord() {
    }

    public void startCaptureAndVideoRecordV2(MessageInfoInterface messageInfoInterface) {
    }

    public void startSendFile() {
    }

    public void stopRecord() {
    }
}

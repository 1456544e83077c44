/*
 * Every factory goes through create, which stores the listener, content, from and sendType and
 * copies the receivers' display names: ShowName for conversations, nickName for friends, groupName
 * for groups. Overloads without sendType pass 0. onCreateView joins the names into the recipient
 * line and shows the content as text only when it is a CharSequence, otherwise a fixed share
 * label. Each button closes the dialog first and then calls the listener, which does the sending
 * or cancelling.
 */
package com.example.chaoyun.module.im.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a forward: who receives it (conversations, friends or groups) and what is sent. Send
 * and cancel go back to the picking screen, which does the sending. Made again after a restart,
 * it closes: the pick it confirms went with the old picking screen, so the user picks again.
 * The factories differ only in who receives and what is shared, so each takes the shared item as
 * it comes; a text item is shown as it is.
 */
public class SendFriendDialog extends DialogFragment {
    /**
     * Set only by create and not kept in the arguments Bundle, so a recreated instance has no
     * listener, no names and no content; this is why onCreateView closes on restore.
     */
    private SendFriendDialogListener listener;
    /**
     * Final and filled once by addAll in create; its order is the order of the caller's list,
     * which is the order shown.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Any object can be shared; only a CharSequence is shown as it is, anything else shows the
     * share label.
     */
    private Object content;
    private int from;
    private int sendType;

    /**
     * Both callbacks run after dismiss has been called, and only when a listener was set.
     */
    public interface SendFriendDialogListener {
        void onCancel();

        void onSend();
    }

    /**
     * Adds no methods; it can be passed wherever a SendFriendDialogListener is taken.
     */
    public interface SendListener extends SendFriendDialogListener {
    }

    /**
     * The single builder behind every public factory. The names are read from the caller's list
     * once, so later changes to that list do not change the dialog.
     */
    private static SendFriendDialog create(SendFriendDialogListener listener, List<String> names, Object content, int from, int sendType) {
        SendFriendDialog dialog = new SendFriendDialog();
        dialog.listener = listener;
        dialog.names.addAll(names);
        dialog.content = content;
        dialog.from = from;
        dialog.sendType = sendType;
        return dialog;
    }

    /**
     * One name per item, in list order. A null list throws in the for-each, and a null ShowName is
     * added as null and later shows as the text "null" when appended.
     */
    private static List<String> conversationNames(List<MessageDataBean> list) {
        List<String> names = new ArrayList<>();
        for (MessageDataBean item : list) {
            names.add(item.ShowName);
        }
        return names;
    }

    /**
     * Same pattern as conversationNames, taking nickName from each friend.
     */
    private static List<String> friendNames(List<FriendVo> list) {
        List<String> names = new ArrayList<>();
        for (FriendVo item : list) {
            names.add(item.nickName);
        }
        return names;
    }

    /**
     * Same pattern, taking groupName from each group.
     */
    private static List<String> groupNames(List<GroupInfoVo> list) {
        List<String> names = new ArrayList<>();
        for (GroupInfoVo item : list) {
            names.add(item.groupName);
        }
        return names;
    }

    /**
     * Without sendType, 0 is passed.
     */
    public static SendFriendDialog newInstance(SendFriendDialogListener listener, List<MessageDataBean> list, Object content, int from) {
        return create(listener, conversationNames(list), content, from, 0);
    }

    public static SendFriendDialog newInstance(SendFriendDialogListener listener, List<MessageDataBean> list, Object content, int from, int sendType) {
        return create(listener, conversationNames(list), content, from, sendType);
    }

    /**
     * Same as the five-argument newInstance: the name only tells callers apart, the dialog built
     * is the same.
     */
    public static SendFriendDialog newInstanceLivePlaybackMessageData(SendFriendDialogListener listener, List<MessageDataBean> list, Object content, int from, int sendType) {
        return create(listener, conversationNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceSocialCircle(SendFriendDialogListener listener, List<MessageDataBean> list, Object content, int from, int sendType) {
        return create(listener, conversationNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceMaterialLibrary(SendFriendDialogListener listener, List<MessageDataBean> list, Object content, int from, int sendType) {
        return create(listener, conversationNames(list), content, from, sendType);
    }

    /**
     * Friend list version; without sendType, 0 is passed.
     */
    public static SendFriendDialog newInstances(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from) {
        return create(listener, friendNames(list), content, from, 0);
    }

    public static SendFriendDialog newInstances(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from, int sendType) {
        return create(listener, friendNames(list), content, from, sendType);
    }

    /**
     * Same as newInstances with sendType; only the name differs.
     */
    public static SendFriendDialog newInstanceBook(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from, int sendType) {
        return create(listener, friendNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceLivePlaybackFriend(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from, int sendType) {
        return create(listener, friendNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceSocialCircleBook(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from, int sendType) {
        return create(listener, friendNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceMaterialLibraryBook(SendFriendDialogListener listener, List<FriendVo> list, Object content, int from, int sendType) {
        return create(listener, friendNames(list), content, from, sendType);
    }

    /**
     * Group list version; without sendType, 0 is passed.
     */
    public static SendFriendDialog newInstancePickGroup(SendFriendDialogListener listener, List<GroupInfoVo> list, Object content, int from) {
        return create(listener, groupNames(list), content, from, 0);
    }

    public static SendFriendDialog newInstancePickGroup(SendFriendDialogListener listener, List<GroupInfoVo> list, Object content, int from, int sendType) {
        return create(listener, groupNames(list), content, from, sendType);
    }

    /**
     * Same as newInstancePickGroup with sendType; only the name differs.
     */
    public static SendFriendDialog newInstanceLivePlaybackGroup(SendFriendDialogListener listener, List<GroupInfoVo> list, Object content, int from, int sendType) {
        return create(listener, groupNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceSocialCirclePickGroup(SendFriendDialogListener listener, List<GroupInfoVo> list, Object content, int from, int sendType) {
        return create(listener, groupNames(list), content, from, sendType);
    }

    public static SendFriendDialog newInstanceMaterialLibraryGroup(SendFriendDialogListener listener, List<GroupInfoVo> list, Object content, int from, int sendType) {
        return create(listener, groupNames(list), content, from, sendType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_imlive_send_friend, container, false);
        // dismiss is only asked for here; the view is still built below and returned, with empty
        // names and no content.
        if (savedInstanceState != null) {
            dismiss();
        }
        // The separator goes only between names: ["Ann", "Bo", "Cy"] gives "Ann、Bo、Cy", one name
        // gives just that name, and no names gives empty text.
        StringBuilder to = new StringBuilder();
        for (String name : names) {
            if (to.length() > 0) {
                to.append("、");
            }
            to.append(name);
        }
        ((TextView) view.findViewById(R.id.tv_send_friend_to)).setText(to);
        ((TextView) view.findViewById(R.id.tv_send_friend_content)).setText(content instanceof CharSequence ? (CharSequence) content : getString(R.string.s_send_friend_share));
        // Closes before calling back, so the dialog is already on its way out when the picking
        // screen reacts; with no listener the tap only closes it.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // Same order as cancel: close first, then onSend, which the picking screen uses to send.
        view.findViewById(R.id.tv_send).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSend();
            }
        });
        return view;
    }
}

/*
 * Confirmation dialog built by two factories that store the listener, chat, text or favourite
 * item, and type in plain fields. onCreateView shows the chat name, then either an image preview
 * (type 1 with an item) or the text. Cancel and confirm each dismiss the dialog and then call the
 * matching listener method.
 */
package com.example.chaoyun.module.me.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 收藏发送给当前聊天前的确认. type 0 标题, 1 图片/视频, 2 文字
 * 页面重建后自动关闭: 要发送的收藏随旧页面丢失, 需重新选择.
 */
public class ColletSendFriendDialog extends DialogFragment {

    public interface SendListener {
        void onSend();

        void onCancel();
    }

    private SendListener listener;
    private ChatInfo chatInfo;
    private String text;
    private ImFavoriteVo.ListDTO item;
    private int type;

    public static ColletSendFriendDialog newInstance(SendListener listener, ChatInfo chatInfo, String text, int type) {
        ColletSendFriendDialog dialog = new ColletSendFriendDialog();
        dialog.listener = listener;
        dialog.chatInfo = chatInfo;
        dialog.text = text;
        dialog.type = type;
        return dialog;
    }

    public static ColletSendFriendDialog newInstance(SendListener listener, ChatInfo chatInfo, ImFavoriteVo.ListDTO item, int type) {
        // The (String) cast picks the text overload; a bare null would match both overloads and
        // fail to compile.
        ColletSendFriendDialog dialog = newInstance(listener, chatInfo, (String) null, type);
        dialog.item = item;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_collet_send_friend, container, false);
        if (savedInstanceState != null) {
            dismiss();
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(chatInfo != null ? chatInfo.getChatName() : "");
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView ivContent = view.findViewById(R.id.iv_content);
        // Type 1 without an item, and types 0 and 2, fall through to the text view, which shows
        // text; text is null when the item factory was used.
        if (type == 1 && item != null) {
            tvContent.setVisibility(View.GONE);
            // cover_image wins when it is non-empty; otherwise url is loaded.
            ImageManager.loadImage(getContext(), ivContent, TextUtils.isEmpty(item.cover_image) ? item.url : item.cover_image);
        } else {
            ivContent.setVisibility(View.GONE);
            tvContent.setText(text);
        }
        // Dismisses first, then notifies; with a null listener the button just closes the dialog.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        // Same order as cancel: dismiss, then onSend if a listener is set.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSend();
            }
        });
        return view;
    }
}

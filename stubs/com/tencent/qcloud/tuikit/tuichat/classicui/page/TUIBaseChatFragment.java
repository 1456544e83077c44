// Stand-in for TUIKit tuichat: the base of the chat pages, a fragment showing a ChatView; it opens the device's
// chooser for the view's "photo or video" and "file" entries and sends a copy of what was chosen.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class TUIBaseChatFragment extends Fragment {
    static final int PICK = 7101;
    protected final ChatView.dianji host;
    protected ChatView chatView;
    protected ChatInfo chatInfo;

    /** The group notice line's action. */
    public interface GroupNoticeOnClick {
        void onClick();
    }

    /** The notice shown in the input area: open it, or confirm it. */
    public interface InputViewGroupNoticeOnClick {
        void onClickDetails();

        void onClickOk();
    }

    protected TUIBaseChatFragment(ChatView.dianji host) {
        this.host = host;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (chatView == null) {
            chatView = new ChatView(requireContext(), host);
            chatView.picker = mimeTypes -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes), PICK);
            if (chatInfo != null) {
                chatView.setChatInfo(chatInfo);
            }
        }
        return chatView;
    }

    /** A chosen file: a local copy of it is sent (a picture or a video as such, anything else as a file). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || chatView == null) {
            return;
        }
        Uri uri = data.getData();
        String name = uri.getLastPathSegment();
        String type = requireContext().getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        File copy = new File(requireContext().getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        chatView.sendPicked(copy.getPath(), type, name);
    }

    protected void bind(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatView != null) {
            chatView.setChatInfo(chatInfo);
        }
    }

    public MessageAdapter getAdapter() {
        return chatView == null ? null : chatView.getAdapterForHost();
    }

    public MessageRecyclerView getRecyclerView() {
        return chatView == null ? null : chatView.getRecyclerViewForHost();
    }

    /** Loads count more older messages. */
    public void getMessagePl(int count) {
        if (chatView != null) {
            chatView.loadOlder(count);
        }
    }

    public void sendMsg(String text) {
        if (chatView != null && text != null && !text.isEmpty()) {
            chatView.sendText(text);
        }
    }

    /** Sends what the voice recognizer holds; with nothing recorded there is nothing to send. */
    public void sendAuto() {
    }

    /** Closes the input's "+" panel (the plain panel is a popup that closes itself). */
    public void performClickLeftGroup() {
    }

    /** The chat background: a drawable resource, or nothing for a picture address. */
    public void setBg(int resId, String url) {
        if (chatView != null && resId != 0) {
            chatView.setBackgroundResource(resId);
        }
    }

    public void setInputText(String text) {
        if (chatView != null) {
            chatView.setInputText(text);
        }
    }

    public void setTitle(String title, ITitleBarLayout.Position position) {
        if (chatView != null) {
            chatView.setTitleText(title);
        }
    }
}

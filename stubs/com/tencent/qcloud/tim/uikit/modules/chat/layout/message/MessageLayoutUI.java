// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat's message list view (a RecyclerView).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageLayoutUI extends RecyclerView {
    protected MessageListAdapter adapter;

    public MessageLayoutUI(Context context) {
        this(context, null);
    }

    public MessageLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /** The default avatar resource; rows load the sender's face URL instead. */
    public void setAvatar(int resId) {
    }

    public void setAvatarSize(int[] size) {
        if (adapter != null && size != null && size.length > 0) {
            adapter.avatarSize = size[0];
        }
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.onItemClickListener = listener;
        }
    }
}

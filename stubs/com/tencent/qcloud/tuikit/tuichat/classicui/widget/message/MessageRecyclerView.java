// Stand-in for TUIKit tuichat: the message list view.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MessageRecyclerView extends RecyclerView {
    /**
     * Only this Context constructor exists, so unlike TUIKit's view, which also takes an
     * AttributeSet, this stub can't be inflated from layout XML.
     */
    public MessageRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }
}

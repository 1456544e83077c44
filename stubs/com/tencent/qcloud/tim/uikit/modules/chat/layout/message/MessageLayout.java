// Stand-in for the app's customized TUIKit (tim.uikit) module: the message list with its item actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;

public class MessageLayout extends MessageLayoutUI {

    /** What the host does with a message row. */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onLongUserAt(String nickName, String userId);

        void onCollection(MessageInfo messageInfo);

        void onForwarding(MessageInfo messageInfo);

        void onReference(MessageInfo messageInfo);

        void onGroupRevokeMessage(MessageInfo messageInfo);

        void onDeleteMessageClick();

        void onEditor(boolean isEditor);

        void onAdministrator();
    }

    public MessageLayout(Context context) {
        super(context);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The row's menu: collect, forward, quote, select several. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view, boolean isGroupLeaderAdministrator) {
        OnItemClickListener l = adapter == null ? null : adapter.onItemClickListener;
        if (l == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "Collect");
        menu.getMenu().add(0, 2, 0, "Forward");
        menu.getMenu().add(0, 3, 0, "Quote");
        menu.getMenu().add(0, 4, 0, "Select");
        if (isGroupLeaderAdministrator || messageInfo.isSelf()) {
            menu.getMenu().add(0, 5, 0, "Revoke");
        }
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    l.onCollection(messageInfo);
                    break;
                case 2:
                    l.onForwarding(messageInfo);
                    break;
                case 3:
                    l.onReference(messageInfo);
                    break;
                case 4:
                    l.onEditor(true);
                    break;
                default:
                    l.onGroupRevokeMessage(messageInfo);
                    break;
            }
            return true;
        });
        menu.show();
    }
}

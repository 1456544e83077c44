// Stand-in for the app's customized TUIKit (tim.uikit) module: the chat input bar's views (a notice line,
// a text field, a "+" button for the extra actions and a send button).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputLayoutUI extends LinearLayout {
    protected final TextView noticeView;
    protected final EditText textInput;
    protected final Button moreButton;
    protected final Button sendButton;

    /** The group notice line's actions. */
    public interface InputLayoutUiGroupNoticeOnClick {
        void onClickDetails();

        void onClickOk();
    }

    public InputLayoutUI(Context context) {
        this(context, null);
    }

    public InputLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        noticeView = new TextView(context);
        noticeView.setVisibility(GONE);
        addView(noticeView);
        LinearLayout bar = new LinearLayout(context);
        textInput = new EditText(context);
        bar.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new Button(context);
        moreButton.setText("+");
        bar.addView(moreButton);
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        bar.addView(sendButton);
        addView(bar);
    }

    /** Shows the group notice's "Done": a tap marks the notice done, a long press opens the details. */
    public void groupNotice(boolean isShow, boolean isRead, InputLayoutUiGroupNoticeOnClick onClick) {
        noticeView.setVisibility(isShow ? VISIBLE : GONE);
        noticeView.setText(com.tencent.qcloud.tim.uikit.R.string.s_wan_cheng);
        noticeView.setOnClickListener(v -> {
            onClick.onClickOk();
            noticeView.setVisibility(View.GONE);
        });
        noticeView.setOnLongClickListener(v -> {
            onClick.onClickDetails();
            return true;
        });
    }
}

/*
 * A popup menu of five promote items, each reporting a fixed type number to one listener on tap.
 * The showcase item's selected state and the bag item's visibility are set from the constructor
 * arguments and can be changed later through their setters while the window stays in use.
 */
package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.chaoyun.R;

/**
 * The host's promote menu above the tool bar: promotion link (type 0), trailer (1), cover
 * picture (2), showcase (3) and, when the room allows it, the lucky bag (4). The showcase shows
 * whether it is on.
 */
public class PromotePopupWindow extends PopupWindow {
    private final View root;
    private OnPromoteClickListener listener;

    public interface OnPromoteClickListener {
        void onPromoteClick(int type);
    }

    public PromotePopupWindow(Context context, int type, String liveProState, int liveBagOpen) {
        // The final true makes the window focusable, and with setOutsideTouchable a touch outside
        // it closes it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_imlive_promote, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        root = getContentView();
        setOutsideTouchable(true);
        root.findViewById(R.id.tv_promote_link).setOnClickListener(v -> click(0));
        root.findViewById(R.id.tv_promote_trailer).setOnClickListener(v -> click(1));
        root.findViewById(R.id.tv_promote_picture).setOnClickListener(v -> click(2));
        root.findViewById(R.id.tv_promote_showcase).setOnClickListener(v -> click(3));
        root.findViewById(R.id.tv_promote_bag).setOnClickListener(v -> click(4));
        setLiveProState(liveProState);
        setLiveBagOpen(liveBagOpen);
    }

    private void click(int type) {
        // Taps before a listener is set do nothing.
        if (listener != null) {
            listener.onPromoteClick(type);
        }
    }

    public void setOnPromoteClickListener(OnPromoteClickListener listener) {
        this.listener = listener;
    }

    public void setLiveProState(String liveProState) {
        // Only the string "1" selects the showcase; null or any other value clears it.
        root.findViewById(R.id.tv_promote_showcase).setSelected("1".equals(liveProState));
    }

    public void setLiveBagOpen(int liveBagOpen) {
        // Only 1 shows the bag item; any other value removes it from the layout (GONE, not
        // INVISIBLE).
        root.findViewById(R.id.tv_promote_bag).setVisibility(liveBagOpen == 1 ? View.VISIBLE : View.GONE);
    }
}

package com.example.chaoyun.module.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.webview.vo.ShareVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share sheet. The first row holds the share targets named in the list ("friend", "weixin",
 * "weixin_pyq", "qq", "qzone"); with showTools the second row adds collect, copy link, refresh,
 * complaint and, for a platform page, platform data. A tap hands a ShareVo whose id is the
 * target's number (0 friends, 1 WeChat, 2 Moments, 3 QQ, 4 Qzone, 5 collect, 6 copy, 7 refresh,
 * 8 complaint, 9 platform data) to the listener and closes the sheet.
 */
public class ShareDialog extends DialogFragment {

    public interface ShareDialogListener {
        void selectedItem(ShareVo vo);

        void shareCallback(int code);
    }

    private static final String[] SHARE_NAMES = {"friend", "weixin", "weixin_pyq", "qq", "qzone"};

    private ShareDialogListener listener;
    private List<String> buttons;
    private boolean showTools;
    private String url;
    private String platformNum;
    private int isCps;

    /**
     * An empty button list offers every share target.
     */
    public static ShareDialog newInstance(ShareDialogListener listener, List<String> buttons, boolean showTools) {
        ShareDialog dialog = new ShareDialog();
        dialog.listener = listener;
        dialog.buttons = buttons == null ? new ArrayList<>() : buttons;
        dialog.showTools = showTools;
        return dialog;
    }

    public static ShareDialog newInstance(ShareDialogListener listener, List<String> buttons, boolean showTools, String url, String platform_num, int is_cps) {
        ShareDialog dialog = newInstance(listener, buttons, showTools);
        dialog.url = url;
        dialog.platformNum = platform_num;
        dialog.isCps = is_cps;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        LinearLayout shareRow = view.findViewById(R.id.ll_share_targets);
        LinearLayout toolRow = view.findViewById(R.id.ll_share_tools);
        String[] labels = getResources().getStringArray(R.array.homevideo_share_labels);
        List<String> names = buttons == null || buttons.isEmpty() ? java.util.Arrays.asList(SHARE_NAMES) : buttons;
        for (int i = 0; i < SHARE_NAMES.length; i++) {
            if (names.contains(SHARE_NAMES[i])) {
                addItem(shareRow, i, labels[i]);
            }
        }
        if (showTools) {
            for (int i = 5; i <= 8; i++) {
                addItem(toolRow, i, labels[i]);
            }
            if (!TextUtils.isEmpty(platformNum)) {
                addItem(toolRow, 9, labels[9]);
            }
        } else {
            toolRow.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void addItem(LinearLayout row, int id, String label) {
        TextView item = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.item_share_target, row, false);
        item.setText(label);
        item.setOnClickListener(v -> {
            ShareVo vo = new ShareVo(id, label, 0);
            vo.isCollection = showTools;
            dismiss();
            if (listener != null) {
                listener.selectedItem(vo);
            }
        });
        row.addView(item);
    }
}

package com.example.chaoyun.module.live.ui;

import androidx.collection.ArrayMap;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.LiveShareListener;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Share sheet of a live room. Each row is a share target; its place in the list is sent back
 * as "type" with the room, "0" being a chat. type is 0 for the host and 1 for a viewer.
 */
public class LiveShareDialog extends SheetDialog {
    private int type;
    private PlayInfoListVo.ListDTO listDTO;
    private LiveShareListener listener;

    public static LiveShareDialog newInstance(int type, PlayInfoListVo.ListDTO listDTO, LiveShareListener listener) {
        LiveShareDialog dialog = new LiveShareDialog();
        dialog.type = type;
        dialog.listDTO = listDTO;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_share);
    }

    @Override
    protected List<String> getRows() {
        return Arrays.asList(getResources().getStringArray(type == 0 ? R.array.s_live_share : R.array.s_live_share_v2));
    }

    @Override
    protected void onRowClick(int position) {
        if (listener != null) {
            ArrayMap<String, Serializable> params = new ArrayMap<>();
            params.put("type", String.valueOf(position));
            params.put("listDTO", listDTO);
            listener.shareLiveRoom(params);
        }
        dismiss();
    }
}

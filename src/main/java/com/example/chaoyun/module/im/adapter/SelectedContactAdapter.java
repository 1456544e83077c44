/*
 * Shows the avatars of the contacts already picked and joins their ids into one comma-separated
 * string; the adapter's own row list is the whole selection, with no other state kept.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

/**
 * The row of avatars already picked; a tap on one removes it.
 */
public class SelectedContactAdapter extends BaseQuickAdapter<FriendVo, BaseRecyclerHolder> {

    public SelectedContactAdapter() {
        super(R.layout.item_selected_contact);
    }

    /** The picked user ids, comma separated. */
    public String getSelectedUserId() {
        // A comma goes before every id except the first: rows with ids a, b and c give "a,b,c",
        // one row gives just its id, and no rows give an empty string.
        StringBuilder ids = new StringBuilder();
        for (FriendVo item : getData()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.identifier);
        }
        return ids.toString();
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        // Only the avatar is bound; the row has no name text.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_selected_contact_head), item.faceUrl);
    }
}

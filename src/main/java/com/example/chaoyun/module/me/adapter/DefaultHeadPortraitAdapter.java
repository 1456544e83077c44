/*
 * Avatar-grid adapter whose last cell is a placeholder added by setnewInstances. selected is an
 * index into the data, and the last index stands for the locally picked image held in defHead.
 * convert draws preset URLs, the picked image or the add icon, and ticks the cell at selected.
 */
package com.example.chaoyun.module.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册时的默认头像, 最后一项从相册选择 (defHead 为选中的本地图片)
 */
public class DefaultHeadPortraitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means nothing is chosen.
     */
    private int selected = -1;
    private String defHead = "";

    public DefaultHeadPortraitAdapter() {
        super(R.layout.item_default_head_portrait);
    }

    public void setnewInstances(List<String> list) {
        List<String> data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
        // Placeholder for the picker cell: 3 preset URLs give 4 items, with the picker at index 3.
        data.add("");
        setNewInstance(data);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setDefHead(String path) {
        defHead = path;
        // A null or empty path keeps the current selection; any other path selects the picker
        // cell.
        if (path != null && path.length() != 0) {
            selected = getData().size() - 1;
        }
        notifyDataSetChanged();
    }

    public String getSelectedDefHeadImgUrl() {
        // Returns a preset URL only. The picker cell (index size-1) and -1 both yield ""; for
        // example, size 4 with selected 3 gives "".
        return selected >= 0 && selected < getData().size() - 1 ? getData().get(selected) : "";
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        int position = holder.getLayoutPosition();
        ImageView ivHead = holder.getView(R.id.iv_head);
        if (position == getData().size() - 1) {
            if (defHead != null && defHead.length() != 0) {
                ImageManager.loadImage(getContext(), ivHead, defHead);
            } else {
                ivHead.setImageResource(R.drawable.ic_add_picture);
            }
        } else {
            ImageManager.loadImage(getContext(), ivHead, item);
        }
        holder.setVisible(R.id.iv_selected, position == selected);
    }
}

/*
 * Shows a note's pictures plus an add entry, where entries with isAdd set stand for the add button
 * rather than a picture. getImageList returns only the real pictures, in list order. Upload code
 * calls setDefPosition to reset thisPosition, then calls getImagePath repeatedly, passing in the
 * position it has reached.
 */
package com.example.chaoyun.module.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.ConsultingContentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a note, ending with the add button. Uploading walks the pictures in order:
 * getImagePath gives the next picture not yet on the server (and makes it the current position),
 * or "gun" when all are uploaded.
 */
public class ConsultingContentV2Adapter extends BaseQuickAdapter<ConsultingContentVo.ImgList, BaseViewHolder> {
    /**
     * Index of the last picture getImagePath handed out; a scan that finds nothing leaves it
     * unchanged.
     */
    private int thisPosition;

    public ConsultingContentV2Adapter() {
        super(R.layout.item_consulting_content_v2);
    }

    public List<ConsultingContentVo.ImgList> getImageList() {
        List<ConsultingContentVo.ImgList> list = new ArrayList<>();
        for (ConsultingContentVo.ImgList img : getData()) {
            if (!img.isAdd) {
                list.add(img);
            }
        }
        return list;
    }

    public void setDefPosition() {
        thisPosition = 0;
    }

    public int getThisPosition() {
        return thisPosition;
    }

    /**
     * The scan starts at position, inclusive. For example, with [uploaded picture, pending
     * picture, add], getImagePath(0) returns the url at index 1 and sets thisPosition to 1. A
     * position at or past the size returns "gun" at once.
     */
    public String getImagePath(int position) {
        for (int i = position; i < getData().size(); i++) {
            ConsultingContentVo.ImgList img = getData().get(i);
            if (!img.isAdd && img.image_server_url == null) {
                thisPosition = i;
                return img.url;
            }
        }
        return "gun";
    }

    public void del(int position) {
        removeAt(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConsultingContentVo.ImgList item) {
        // setGone(id, true) hides the view, so an add entry shows only the add icon and a picture
        // shows its image and delete icon.
        holder.setGone(R.id.iv_add_con_img, !item.isAdd);
        holder.setGone(R.id.iv_con_img, item.isAdd);
        holder.setGone(R.id.iv_con_v2_del, item.isAdd);
        if (!item.isAdd) {
            // Only real pictures load an image; the add entry is drawn from the layout alone.
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_con_img), item.url);
        }
    }
}

/*
 * Binds material items into item_material_library rows of a BaseQuickAdapter list that has
 * load-more support. convert fills a row from the item's fields every time it is shown. The set
 * methods change one item in place, then notify the row at the data position plus the header
 * count. updateItem and removePosition find an item by a matching non-null id rather than by
 * position.
 */
package com.example.chaoyun.module.MaterialLibrary.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.MaterialLibrary.vo.MlListVo;

import java.util.List;

/**
 * Materials: author, text (folded until "look all"), first picture or video cover, linked goods,
 * and the collect, share and download buttons. is_collect "1" means collected, "2" not.
 */
public class MLAdapter extends BaseQuickAdapter<MlListVo.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public interface LargeImageListener {
        void onLookLargerVersion(int position, List<String> images);

        void lookLargeImager(String largeImagePath);
    }

    private final LargeImageListener listener;

    public MLAdapter(LargeImageListener listener) {
        super(R.layout.item_material_library);
        this.listener = listener;
    }

    /**
     * Flips the item between collected and not, and returns its new is_collect.
     */
    public String setCollect(int position) {
        MlListVo.ListDTO item = getItem(position);
        // Any value other than "1", including null, becomes "1", and "1" becomes "2"; for example
        // "2" turns into "1" and "1" is returned.
        item.is_collect = "1".equals(item.is_collect) ? "2" : "1";
        // getItem indexes the data list, but the adapter's rows put header views first; with one
        // header, data index 3 is row 4, hence the offset.
        notifyItemChanged(position + getHeaderLayoutCount());
        return item.is_collect;
    }

    public void setLookAll(int position) {
        getItem(position).isLookAll = true;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void setShare(int position) {
        // The count changes only in the local item; the new number appears when the notified row
        // is bound again.
        getItem(position).share_num++;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public void setDownload(int position) {
        getItem(position).download_num++;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * Shows a material changed elsewhere (same id) in its new state.
     */
    public void updateItem(MlListVo.ListDTO changed) {
        for (int i = 0; i < getData().size(); i++) {
            // Items with a null id never match; only the first match is replaced, and nothing
            // happens when no id matches.
            if (getData().get(i).id != null && getData().get(i).id.equals(changed.id)) {
                setData(i, changed);
                return;
            }
        }
    }

    /**
     * Drops a material (same id) from the list and returns how many are left.
     */
    public int removePosition(MlListVo.ListDTO removed) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).id != null && getData().get(i).id.equals(removed.id)) {
                removeAt(i);
                break;
            }
        }
        // Returns the size even when nothing matched, so an unchanged count means the id was not
        // in the list; 0 means the list is now empty.
        return getData().size();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MlListVo.ListDTO item) {
        holder.setText(R.id.tv_ml_user_name, item.creator_user_name);
        holder.setText(R.id.tv_ml_time, item.create_time);
        holder.setText(R.id.tv_ml_content, item.content);
        ((android.widget.TextView) holder.getView(R.id.tv_ml_content)).setMaxLines(item.isLookAll ? Integer.MAX_VALUE : 3);
        holder.setGone(R.id.tv_look_adapter_qw, item.isLookAll);
        // "1" marks an image material; any other type, including null, is handled as a video.
        boolean isImage = "1".equals(item.type);
        holder.setGone(R.id.iv_ml_yzt, !isImage || item.image_arr == null || item.image_arr.isEmpty());
        holder.setGone(R.id.rl_ml_video, isImage);
        // An image material with a null or empty image_arr loads nothing, and its picture view was
        // already hidden above.
        if (isImage && item.image_arr != null && !item.image_arr.isEmpty()) {
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_ml_yzt), item.image_arr.get(0));
        } else if (!isImage) {
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_ml_video), item.video_img);
        }
        // The goods bar shows only when pro_url is non-empty, but pro_title is set on it either
        // way.
        holder.setGone(R.id.rl_shop_top, item.pro_url == null || item.pro_url.isEmpty());
        holder.setText(R.id.tv_ml_pro_title, item.pro_title);
        holder.setText(R.id.tv_ml_collect, "1".equals(item.is_collect) ? R.string.homevideo_collected : R.string.homevideo_collect);
        holder.setText(R.id.tv_ml_share_num, String.valueOf(item.share_num));
        holder.setText(R.id.tv_ml_download_num, String.valueOf(item.download_num));
    }
}

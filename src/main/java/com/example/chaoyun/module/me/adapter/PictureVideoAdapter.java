/*
 * Shows favourites as month sections. group folds raw ImFavoriteVo.ListDTO lists into
 * ImFavoriteVoV2.Month rows, and convert inflates one child view per item into each row's
 * LinearLayout. The selected list, shared by the click handlers, getSelectedFId and delete, is the
 * only edit state. setNewInstanceV2, leaving edit mode and delete all clear it; addDataV2 keeps
 * it.
 */
package com.example.chaoyun.module.me.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.ImFavoriteVoV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频收藏, 按月份分组. 编辑状态下点击为选中, 否则回调 OnPictureClickListener
 */
public class PictureVideoAdapter extends BaseQuickAdapter<ImFavoriteVoV2.Month, BaseViewHolder> implements LoadMoreModule {

    public interface OnPictureClickListener {
        void onClick(ImFavoriteVoV2.Month item, ImFavoriteVo.ListDTO linkBean);

        /** The list became empty (after a delete). */
        void adapterSetEmptyView();
    }

    /**
     * May be null; every use of it is guarded.
     */
    private final OnPictureClickListener listener;
    private boolean editor;
    private final List<ImFavoriteVo.ListDTO> selected = new ArrayList<>();

    public PictureVideoAdapter(OnPictureClickListener listener, int layoutResId) {
        super(layoutResId);
        this.listener = listener;
    }

    /**
     * Replaces all data, so earlier selections are dropped first.
     */
    public void setNewInstanceV2(List<ImFavoriteVo.ListDTO> list) {
        selected.clear();
        setNewInstance(group(new ArrayList<>(), list));
    }

    public void addDataV2(List<ImFavoriteVo.ListDTO> list) {
        // Copies the current rows and merges the new page onto them, keeping selections. The last
        // existing Month object gets matching new items appended in place.
        setNewInstance(group(new ArrayList<>(getData()), list));
    }

    private List<ImFavoriteVoV2.Month> group(List<ImFavoriteVoV2.Month> months, List<ImFavoriteVo.ListDTO> list) {
        if (list == null) {
            return months;
        }
        for (ImFavoriteVo.ListDTO dto : list) {
            if ("text".equals(dto.type)) {   // chat texts are TextFragment's
                continue;
            }
            ImFavoriteVoV2.Month last = months.isEmpty() ? null : months.get(months.size() - 1);
            // Only the last group is compared, so items merge only with a run of the same month:
            // existing [Jan] plus items Jan, Feb, Jan gives [Jan, Feb, Jan].
            if (last == null || !TextUtils.equals(last.month, dto.month)) {
                last = new ImFavoriteVoV2.Month(dto.month);
                months.add(last);
            }
            last.list.add(dto);
        }
        return months;
    }

    public void setEditor(boolean editor) {
        this.editor = editor;
        if (!editor) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public List<ImFavoriteVo.ListDTO> getSelectedImfavoriteList() {
        return new ArrayList<>(selected);
    }

    /**
     * 选中项的 fid, 逗号分隔
     */
    public String getSelectedFId() {
        StringBuilder ids = new StringBuilder();
        for (ImFavoriteVo.ListDTO dto : selected) {
            if (ids.length() != 0) {
                ids.append(",");
            }
            // Selected items with fid 3 and 7 give "3,7"; no selection gives "".
            ids.append(dto.fid);
        }
        return ids.toString();
    }

    /**
     * 删除成功后移除选中项
     */
    public void delete() {
        // Flattens every month, drops the selected items using equals, then regroups from scratch
        // so that emptied months disappear.
        List<ImFavoriteVo.ListDTO> all = new ArrayList<>();
        for (ImFavoriteVoV2.Month month : getData()) {
            all.addAll(month.list);
        }
        all.removeAll(selected);
        selected.clear();
        setNewInstance(group(new ArrayList<>(), all));
        if (all.isEmpty() && listener != null) {
            listener.adapterSetEmptyView();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ImFavoriteVoV2.Month item) {
        holder.setText(R.id.tv_month, item.month);
        LinearLayout llPictures = holder.getView(R.id.ll_pictures);
        // Rows are recycled, so the old children must be removed before the new ones are added.
        llPictures.removeAllViews();
        for (ImFavoriteVo.ListDTO dto : item.list) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_pivture_video_child, llPictures, false);
            ImageManager.loadImage(getContext(), (ImageView) view.findViewById(R.id.iv_picture),
                    "video".equals(dto.type) ? dto.cover_image : dto.url);
            view.findViewById(R.id.iv_video).setVisibility("video".equals(dto.type) ? View.VISIBLE : View.GONE);
            View ivCheck = view.findViewById(R.id.iv_check);
            ivCheck.setVisibility(editor ? View.VISIBLE : View.GONE);
            ivCheck.setSelected(selected.contains(dto));
            view.setOnClickListener(v -> {
                // editor is read when the tap happens, not when the row is bound.
                if (editor) {
                    // remove returns false when the item was absent, so one tap toggles it. Only
                    // this tick is refreshed, not the whole list.
                    if (!selected.remove(dto)) {
                        selected.add(dto);
                    }
                    ivCheck.setSelected(selected.contains(dto));
                } else if (listener != null) {
                    listener.onClick(item, dto);
                }
            });
            llPictures.addView(view);
        }
    }
}

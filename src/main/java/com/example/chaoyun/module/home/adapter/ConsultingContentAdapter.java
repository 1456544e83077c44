/*
 * Binds editable paragraphs: each row has an EditText whose edits write straight back into the
 * item's content, and a strip of image views built from the item's images. An add entry calls
 * onAddImg with the paragraph's data index, and a picture calls showPictureSelector with its place
 * in the strip and the item's list. del removes a paragraph by position.
 */
package com.example.chaoyun.module.home.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.ConsultingContentVo;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The paragraphs of news being written: the text of each and its pictures, the last of which is
 * the add button (handed to the listener with the paragraph's position).
 */
public class ConsultingContentAdapter extends BaseQuickAdapter<ConsultingContentVo, BaseViewHolder> {

    public interface OnAddImageListener {
        void onAddImg(int position);

        /** Previews the paragraph's picture at the index. */
        void showPictureSelector(int size, List<LocalMedia> list);
    }

    private final OnAddImageListener listener;

    public ConsultingContentAdapter(OnAddImageListener listener) {
        super(R.layout.item_consulting_content);
        this.listener = listener;
    }

    public void del(int position) {
        removeAt(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ConsultingContentVo item) {
        EditText etContent = holder.getView(R.id.et_con_content);
        // A recycled EditText still carries the watcher of the paragraph it showed before, and
        // that watcher is removed first, or setText below would write this item's text into that
        // earlier paragraph.
        if (etContent.getTag() instanceof TextWatcher) {
            etContent.removeTextChangedListener((TextWatcher) etContent.getTag());
        }
        etContent.setText(item.content);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.content = s.toString();
            }
        };
        etContent.addTextChangedListener(watcher);
        // The tag holds the watcher so the next bind of this view can find and remove it.
        etContent.setTag(watcher);
        LinearLayout llImages = holder.getView(R.id.ll_con_images);
        // Recycled rows keep their old image views, so the strip is emptied before it is rebuilt.
        llImages.removeAllViews();
        // Header rows count in the adapter position, so subtracting them gives the index in the
        // data list, captured now for the add click.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        for (ConsultingContentVo.ImgList img : item.images) {
            ImageView imageView = new ImageView(getContext());
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.homevideo_picture_size);
            llImages.addView(imageView, new LinearLayout.LayoutParams(size, size));
            if (img.isAdd) {
                imageView.setImageResource(R.drawable.homevideo_add_picture);
                imageView.setOnClickListener(v -> listener.onAddImg(position));
            } else {
                ImageManager.loadImage(getContext(), imageView, img.url);
                // Read right after addView, this is the view's index in the strip, counting an
                // earlier add entry too: with images [add, a, b], picture b gets index 2.
                int index = llImages.getChildCount() - 1;
                imageView.setOnClickListener(v -> listener.showPictureSelector(index, item.list));
            }
        }
    }
}

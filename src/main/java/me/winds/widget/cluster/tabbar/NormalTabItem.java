/*
 * A bottom tab view that inflates its own layout and styles its icon and title by selected state.
 * The icon is a resource set once in setup, replaced by Glide loads of the two remote images
 * whenever both addresses are non-empty. The title uses a fixed color string when one is given;
 * otherwise it is dark when selected and grey when not.
 */
package me.winds.widget.cluster.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import me.winds.widget.R;

/**
 * 底部标签: 图标 (选中/未选中, 或服务端给的两张图), 标题, 未读数角标 (布局 view_normal_tab).
 */
public class NormalTabItem extends FrameLayout {

    private static final int TITLE_NORMAL = 0xFF999999;
    private static final int TITLE_SELECTED = 0xFF333333;

    private final ImageView ivImage;
    private final TextView tvTxt;
    private final TextView tvMsg;
    private int tabId;
    private String iconUnselect;
    private String iconSelected;
    private String titleColor;

    public NormalTabItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_normal_tab, this, true);
        ivImage = findViewById(R.id.iv_image);
        tvTxt = findViewById(R.id.tv_txt);
        tvMsg = findViewById(R.id.msg);
    }

    /**
     * icon 为带选中态的图标资源; 两个图片地址都不为空时改用地址上的图.
     */
    public NormalTabItem setup(int id, int icon, String title, String iconUnselect, String iconSelected) {
        this.tabId = id;
        this.iconUnselect = iconUnselect;
        this.iconSelected = iconSelected;
        // A resource of 0 skips setting an image, so the view keeps its current one.
        if (icon != 0) {
            ivImage.setImageResource(icon);
        }
        tvTxt.setText(title);
        // Starts unselected, which also applies the remote icon and the title color.
        setSelected(false);
        return this;
    }

    public NormalTabItem initWithColor(int id, int icon, String title, String color) {
        // The empty addresses mean the resource icon stays in use.
        setup(id, icon, title, "", "");
        setTitleColor(color);
        return this;
    }

    public int getTabId() {
        return tabId;
    }

    /**
     * 未读数角标, 0 隐藏, 超过 99 显示 99+.
     */
    public void setMessage(int count) {
        tvMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // For example, a count of 120 shows 99+; a count of 0 still sets the text "0" while the
        // badge is hidden.
        tvMsg.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 固定的标题颜色, 空串恢复为随选中态变化.
     */
    public void setTitleColor(String color) {
        titleColor = color;
        updateTitleColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Both addresses are required; if only one is set, the resource icon stays.
        if (!TextUtils.isEmpty(iconUnselect) && !TextUtils.isEmpty(iconSelected)) {
            Glide.with(getContext()).load(selected ? iconSelected : iconUnselect).into(ivImage);
        }
        updateTitleColor();
    }

    private void updateTitleColor() {
        if (!TextUtils.isEmpty(titleColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            tvTxt.setTextColor(Color.parseColor(titleColor));
        } else {
            tvTxt.setTextColor(isSelected() ? TITLE_SELECTED : TITLE_NORMAL);
        }
    }
}

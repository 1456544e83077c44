/*
 * Adapter for VipPageVo.PermissionListDTO rows that sets each icon resource and name into
 * item_vip_rights.
 */
package com.example.chaoyun.module.me.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.VipPageVo;

/**
 * 会员权益
 */
public class VipAdapter extends BaseQuickAdapter<VipPageVo.PermissionListDTO, BaseViewHolder> {

    public VipAdapter() {
        super(R.layout.item_vip_rights);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipPageVo.PermissionListDTO item) {
        // icons 0 means no resource id, so the image view is left untouched.
        if (item.icons != 0) {
            holder.setImageResource(R.id.iv_icon, item.icons);
        }
        holder.setText(R.id.tv_name, item.name);
    }
}

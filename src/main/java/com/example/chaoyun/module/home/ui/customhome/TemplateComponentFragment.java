package com.example.chaoyun.module.home.ui.customhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.HomeCustomVo;

import org.greenrobot.eventbus.EventBus;

import event.CustomHomeEvent;

/**
 * One component of a custom home template, in its plainest form: the component's title and its
 * entries (picture and title). Tapping an entry hands it, with the component's type, to the home
 * page that owns the template (tmp_id), which opens the entry's link.
 */
public class TemplateComponentFragment extends WrapperMvpFragment<CommonPresenter> {
    protected final int type;
    protected final String tmpId;
    protected final HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content;

    /**
     * Used by the system when it recreates the fragment; the component then shows no content.
     */
    public TemplateComponentFragment() {
        this(0, null, null);
    }

    public TemplateComponentFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        this.type = type;
        this.tmpId = tmpId;
        this.content = content;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_template_component;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (content == null) {
            return;
        }
        TextView tvTitle = getView().findViewById(R.id.tv_template_title);
        tvTitle.setText(content.title);
        tvTitle.setVisibility(content.title == null || content.title.isEmpty() ? View.GONE : View.VISIBLE);
        LinearLayout llEntries = getView().findViewById(R.id.ll_template_entries);
        if (content.dataset == null) {
            return;
        }
        for (HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO data : content.dataset) {
            View entry = LayoutInflater.from(_mActivity).inflate(R.layout.item_template_entry, llEntries, false);
            ((TextView) entry.findViewById(R.id.tv_entry_title)).setText(data.title);
            ImageManager.loadImage(_mActivity, (ImageView) entry.findViewById(R.id.iv_entry_image), data.image);
            if (tmpId != null) {
                entry.setOnClickListener(v -> {
                    CustomHomeEvent event = new CustomHomeEvent();
                    event.type = type;
                    event.tmpId = tmpId;
                    event.data = data;
                    event.url = data.link_src;
                    EventBus.getDefault().post(event);
                });
            }
            llEntries.addView(entry);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}

/*
 * Video component made through newInstance, whose private constructor passes type 6, a null tmpId
 * and the content to TemplateComponentFragment; the public empty constructor serves Android's
 * fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 6: videos.
 */
public class VideoFragment extends TemplateComponentFragment {

    public VideoFragment() {
    }

    public static VideoFragment newInstance(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        return new VideoFragment(content);
    }

    private VideoFragment(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(6, null, content);
    }
}

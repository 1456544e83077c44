/*
 * Live-room component made through newInstance, whose private constructor passes type 9, a null
 * tmpId and the content to TemplateComponentFragment; the public empty constructor serves
 * Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 9: live rooms.
 */
public class LiveFragment extends TemplateComponentFragment {

    public LiveFragment() {
    }

    public static LiveFragment newInstance(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        return new LiveFragment(content);
    }

    private LiveFragment(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(9, null, content);
    }
}

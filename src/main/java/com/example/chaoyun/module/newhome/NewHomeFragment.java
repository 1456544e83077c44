/*
 * Builds a TemplateComponentFragment from page content, passing 11 and null as the first two
 * base-constructor arguments.
 */
package com.example.chaoyun.module.newhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 11: the new home block.
 */
public class NewHomeFragment extends TemplateComponentFragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; an instance
     * made this way gets no content from this class.
     */
    public NewHomeFragment() {
    }

    /**
     * This is the only way to build one with content, because the content constructor is private.
     */
    public static NewHomeFragment newInstance(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        return new NewHomeFragment(content);
    }

    private NewHomeFragment(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(11, null, content);
    }
}

/*
 * Decodes the home page template. page_config holds a background colour and the ordered
 * page_component list. Each component has a numeric type and a ContentDTO, and the component
 * fragments take that ContentDTO in their constructor. TemplateComponentFragment reads title and
 * dataset from it and builds one tappable entry per DatasetDTO.
 */
package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A home page template: background colour and its components in order.
 */
public class HomeCustomVo extends BaseVo {
    public PageConfigDTO page_config;
    public static class PageConfigDTO implements Serializable {
        public String page_bg_color;
        public List<PageComponentDTO> page_component;
        public static class PageComponentDTO implements Serializable {
            public int type;
            /**
             * Passed whole to a component fragment; when it is null, that fragment shows nothing.
             */
            public ContentDTO content;
            public static class ContentDTO implements Serializable {
                public String title;
                public int bg_type;
                public String bg_color;
                public String bg_img;
                public String show_location;
                public int margin_top;
                public int margin_bottom;
                public int padding_top;
                public int padding_bottom;
                public String web_url;
                public int platform_is_cps;
                public String platform_num;
                public String platform_name;
                public String platform_picture;
                /**
                 * search_data, xinpin_data and more_data reuse DatasetDTO for single entries,
                 * separate from the dataset list.
                 */
                public DatasetDTO search_data;
                public DatasetDTO xinpin_data;
                public DatasetDTO more_data;
                /**
                 * The fragment inflates one entry per element, in list order; when it is null,
                 * only the title shows.
                 */
                public List<DatasetDTO> dataset;
                public static class DatasetDTO implements Serializable {
                    public String title;
                    public String image;
                    public String show_state;
                    public int link_type;
                    public int link_sys_type;
                    public int link_sys_id;
                    public String link_sys_src;
                    public String link_sys_title;
                    /**
                     * Becomes the url of the CustomHomeEvent that is posted when this entry is
                     * tapped.
                     */
                    public String link_src;
                    public String link_platform_num;
                    public String link_platform_name;
                    public String link_platform_picture;
                    public int link_platform_is_cps;
                    public String search_url;
                    public String search_url_pj;
                    public String location_url;
                }
            }
        }
    }
}

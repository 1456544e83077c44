// Stand-in for the app's customized TUIKit (tuiconversation): platform message entries of the list.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import java.io.Serializable;

public class YPTMSGDataVo {
    public static class DataDTO implements Serializable {
        public String id;
        public String platform_num;
        public String platform_name;
        public String platform_picture;
        public String title;
        public String create_time;
        public long time;
        public int isNewMeg;
        public int is_system_platform;
        public String saas_id;
    }
}

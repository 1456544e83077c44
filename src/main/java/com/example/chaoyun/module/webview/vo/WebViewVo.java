/*
 * A parsed message from the page's script. event selects the action, callback names the script
 * function to answer, and value is one flat set of fields shared by every event. Fields an event
 * does not send keep the Java defaults of null, 0 or false.
 */
package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A call from the page's script bridge: the event name, the script callback to answer, and the event's values.
 */
public class WebViewVo extends BaseVo {
    public String event;
    public String callback;
    public ValueBean value;
    public static class ValueBean implements Serializable {
        public String callback_name;
        public String callback_link;
        public String successUrl;
        /**
         * There is one callback per share target, using the same target names ShareDialog uses:
         * friend, weixin, weixin_pyq, qq and qzone.
         */
        public String friend_callback;
        public String weixin_callback;
        public String weixin_pyq_callback;
        public String qq_callback;
        public String qzone_callback;
        public String url;
        public String title;
        public String titles;
        public String link;
        public String album;
        public String description;
        public String text_data;
        public String user_name;
        public String icard_no;
        public String user_id;
        public String news_id;
        public String platform_num;
        public String mode;
        public String type;
        public String str;
        public String cb_url;
        public String adid;
        public String ad_link;
        /**
         * ad_link through ad_out_link carry the same names and types as the matching fields of
         * VideoLink.
         */
        public int ad_time;
        public int ad_out_open;
        public String ad_out_title;
        public String ad_out_picture;
        public String ad_out_link;
        public String img_url;
        public String img_list_url;
        /**
         * A list form that sits beside the plain img_list_url string.
         */
        public List<String> img_list_url_str;
        public String video_url;
        public String video_list_url;
        /**
         * A list form that sits beside the plain video_list_url string.
         */
        public List<String> video_list_url_str;
        public String file_url;
        public String file_name;
        public String file_type;
        public int is_collection;
        public List<String> show_btns;
        public int one_day_times;
        public int next_time;
        public int time_len;
        public int icon_type;
        /**
         * appId and appid are separate fields because names are matched with case, and a message
         * may fill either one.
         */
        public String appId;
        public String appid;
        public String userName;
        public String path;
        public int miniProgramType;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String packagex;
        public String tn;
        public String pre_pay_data;
        /**
         * A nested object rather than a string, unlike pre_pay_data.
         */
        public PayDataDTO pay_data;
        public double latitude;
        public double longitude;
        public float scale;
        public String name;
        public String address;
        public static class PayDataDTO implements Serializable {
            public String product_code;
        }
    }
}

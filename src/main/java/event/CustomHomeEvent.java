/*
 * A plain holder with no constructor; senders assign the type, template id, dataset and url
 * directly.
 */
package event;

/**
 * 自定义首页组件的请求 (按模板 id 分发).
 */
public class CustomHomeEvent {
    public int type;
    public String tmpId;
    public com.example.chaoyun.module.home.vo.HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO data;
    public String url;
}

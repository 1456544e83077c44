/*
 * A response with ids, a title and a datetime string, plus an int show field.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;

public class LiveYuYueInfoVo extends BaseVo implements Serializable {
    public String lyid;
    public String lrid;
    public String title;
    public String datetime;
    public int show;
}

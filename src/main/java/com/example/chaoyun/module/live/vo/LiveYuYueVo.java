/*
 * A plain holder of one method string; it is not a BaseVo.
 */
package com.example.chaoyun.module.live.vo;

public class LiveYuYueVo {
    public String method;
}

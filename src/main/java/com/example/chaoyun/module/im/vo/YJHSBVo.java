/*
 * Not a BaseVo: a response object holding one result string.
 */
package com.example.chaoyun.module.im.vo;

public class YJHSBVo {
    public ResponseBean response;

    public static class ResponseBean {
        public String result;
    }
}

package com.example.chaoyun.module.home.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of published news: text and the server addresses of its pictures.
 */
public class ContentsVo implements Serializable {
    public String content;
    public List<String> imagess = new ArrayList<>();
}

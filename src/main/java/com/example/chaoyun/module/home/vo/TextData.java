/*
 * Supplies sample and display data for list screens: random picks from fixed tables of remote
 * image addresses and avatar drawables, placeholder list rows, and a mapping from a level string
 * to a badge image, a text colour and a gradient background. Every method is static and keeps no
 * state beyond the read-only tables, and each random pick builds a fresh Random. The three level
 * methods share one bucketing of "1", "2" to "5", "6" to "9" and "10", so for one level they
 * return the image, colour and background at the same index.
 */
package com.example.chaoyun.module.home.vo;

import com.kainuokongjian.kainuokongjian.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TextData {

    /**
     * Four avatar drawables; getImageHead returns one of them at random.
     */
    private static Integer[] imageHead = {R.drawable.default_avatar_set_up
        ,R.drawable.default_avatar_set_up_blue
        ,R.drawable.default_avatar_set_up_orange
        ,R.drawable.default_avatar_set_up_pink};

    /**
     * Four remote image addresses, read by getImage and, through it, by getTextData.
     */
    public static String[] image = {"https://img0.baidu.com/it/u=2953940086,3621245794&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500",
            "https://img1.baidu.com/it/u=1349727138,86782678&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500",
           "https://img.bugela.com/uploads/2021/04/19/9c91167166fbb24fa92e2c1b42994bc6.jpg",
            "https://img1.baidu.com/it/u=3854565689,2568866420&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=758"};


    /**
     * Returns pagesize addresses chosen independently, so duplicates are expected. A size of zero
     * or less gives an empty list.
     */
    public static List<String> getTextData(int pagesize){
        List<String> list = new ArrayList<>();
        for (int i=0;i<pagesize;i++){
            list.add(getImage());
        }
        return list;
    }


    /**
     * Builds pagesize unselected rows titled from index 0 upward; for example, pagesize 3 yields
     * titles containing 0, 1 and 2. The other flags keep Java's default of false.
     */
    public static List<text> getTextDataVo(int pagesize){
        List<text> list = new ArrayList<>();
        for (int i=0;i<pagesize;i++){
           text mText = new text();
            mText.isSelected = false;
            mText.title = "第"+i+"条数据";
            list.add(mText);
        }
        return list;
    }

    public static class text implements Serializable {
        public boolean isSelected;
        public String title;
        public boolean isCollect;
        public boolean dianji;
        public boolean open;
    }


    public static String getImage() {
        Random random = new Random();
        // nextInt(length) returns 0 to length-1, so the index stays inside the four-entry table.
        int i = random.nextInt(image.length);
        return image[i];
    }

    public static Integer getImageHead() {
        Random random = new Random();
        int i = random.nextInt(imageHead.length);
        return imageHead[i];
    }


    public static Integer getImageHeadDef() {
        return R.drawable.default_avatar_set_up;
    }


    /**
     * Returns 0 or 1 with equal odds.
     */
    public static Integer getIntegerRandom(){
        Random random = new Random();
       return random.nextInt(2);
    }

    private static Integer[] imageAnchorLevel = {
            com.example.chaoyun.R.mipmap.leve_qt,
            com.example.chaoyun.R.mipmap.leve_by,
            com.example.chaoyun.R.mipmap.leve_hj,
            com.example.chaoyun.R.mipmap.leve_zs};

    /**
     * Colours are indexed like imageAnchorLevel, so index 2 pairs the third badge with "#634316".
     */
    private static String[] anchorLevelColors = {"#302E38", "#333333", "#634316", "#391380"};
    /**
     * "1" maps to index 0, "2" to "5" to index 1, "6" to "9" to index 2 and "10" to index 3.
     * Anything else, such as "11" or "0", keeps the default of index 0. A null level throws
     * NullPointerException, because a String switch dereferences its argument.
     */
    public static Integer getAnchorLevel(String level) {
        Integer image = imageAnchorLevel[0];
        switch (level) {
            case "1":
                image = imageAnchorLevel[0];
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                image = imageAnchorLevel[1];
                break;
            case "6":
            case "7":
            case "8":
            case "9":
                image = imageAnchorLevel[2];
                break;
            case "10":
                image = imageAnchorLevel[3];
                break;
            default:
                break;
        }
        return image;
    }

    /**
     * Uses the same buckets as getAnchorLevel, so level "7" gives "#634316" and an unmatched level
     * falls back to "#302E38".
     */
    public static String getAnchorLevelColor(String level) {
        String color = anchorLevelColors[0];
        switch (level) {
            case "1":
                color = anchorLevelColors[0];
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                color = anchorLevelColors[1];
                break;
            case "6":
            case "7":
            case "8":
            case "9":
                color = anchorLevelColors[2];
                break;
            case "10":
                color = anchorLevelColors[3];
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Same buckets again, mapped to the gradient backgrounds v3 to v6. An unknown level returns
     * the v3 default assigned before the switch.
     */
    public static Integer getAnchorLevelDrawable(String level) {
        Integer drawable = com.example.chaoyun.R.drawable.shape_bg_gradient_level_v3;
        switch (level) {
            case "1":
                drawable = com.example.chaoyun.R.drawable.shape_bg_gradient_level_v3;
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                drawable = com.example.chaoyun.R.drawable.shape_bg_gradient_level_v4;
                break;
            case "6":
            case "7":
            case "8":
            case "9":
                drawable = com.example.chaoyun.R.drawable.shape_bg_gradient_level_v5;
                break;
            case "10":
                drawable = com.example.chaoyun.R.drawable.shape_bg_gradient_level_v6;
                break;
            default:
                break;
        }
        return drawable;
    }

}

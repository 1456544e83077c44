/*
 * Holds the body of a quoted message in five optional fields: a text, an image, a video, a shared
 * friend or a shared article; any field left unassigned stays null.
 */
package com.tencent.qcloud.tuikit.timcommon.vo;

import java.util.List;

/** Body of a quoted message, by kind. */
public class ReferenceVoV2 {
    public TextElem textElem;
    public ImageElem imageElem;
    public VideoElem videoElem;
    public ShareFriendVo shareFriendVo;
    public ConsultingVo consultingVo;

    public static class TextElem {
        public String text;
    }

    public static class ImageElem {
        public String path;
        /**
         * One image can come as several entries, each with its own size, dimensions, type, url and
         * uuid.
         */
        public List<ImageListDTO> imageList;

        public static class ImageListDTO {
            public int size;
            public int height;
            public int width;
            public int type;
            public String url;
            public String uuid;
        }
    }

    public static class VideoElem {
        public String videoPath;
    }
}

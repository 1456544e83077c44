// Stand-in for the Tencent IM SDK: image element. The in-process IM keeps the local file; its URL is that path.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem implements Serializable {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    String path;
    List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // All three entries share the original file's size and dimensions, while the SDK's
        // thumbnail and large images are scaled-down copies.
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type < 3; type++) {
            V2TIMImage image = new V2TIMImage();
            image.type = type;
            image.url = path;
            image.uuid = Integer.toHexString(path.hashCode()) + "_" + type;
            image.size = (int) new File(path).length();
            image.width = bounds.outWidth;
            image.height = bounds.outHeight;
            imageList.add(image);
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage implements Serializable {
        int type;
        String url;
        String uuid;
        int size;
        int width;
        int height;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUUID() {
            return uuid;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

// Stand-in for the app's customized TUIKit (tim.uikit) module: image helpers.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    public static Bitmap getBitmapFormPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

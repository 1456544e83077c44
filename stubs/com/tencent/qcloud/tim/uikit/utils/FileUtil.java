// Stand-in for the app's customized TUIKit (tim.uikit) module: file helpers.
package com.tencent.qcloud.tim.uikit.utils;

import android.net.Uri;

import java.io.File;

public class FileUtil {
    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}

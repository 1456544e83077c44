package media;

import android.text.TextUtils;

import java.io.File;

/**
 * Whether a picked media path can be used as it is: a content uri, or a file that exists.
 */
public class MediaPathChecker {

    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("content://") || new File(path).isFile();
    }
}

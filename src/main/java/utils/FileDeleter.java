package utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes a temporary file (a cover made for an upload); a missing file is fine.
 */
public class FileDeleter {

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}

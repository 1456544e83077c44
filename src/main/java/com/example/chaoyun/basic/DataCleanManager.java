/*
 * Empties the cache, files, databases and shared_prefs directories of the app's private storage
 * through the recursive deleteChildren, which removes everything beneath a directory but keeps the
 * directory itself.
 */
package com.example.chaoyun.basic;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's stored data: cache, files, databases and preferences.
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getFilesDir());
        deleteChildren(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // Runs after the recursion so a subdirectory is already empty when its own delete is
            // tried; the boolean result of delete is not checked.
            child.delete();
        }
    }
}

package com.example.chaoyun.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and renames for picked pictures (given a .jpg name before upload).
 */
public class FileUtils {

    /**
     * Copies the file at fromPath to toPath; true when toPath then holds it.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (!from.isFile()) {
            return false;
        }
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        return from.isFile() && from.renameTo(new File(newPath));
    }
}

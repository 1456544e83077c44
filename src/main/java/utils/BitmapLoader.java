package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.example.chaoyun.WrapperApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import imagestore.ImageBatchState;

/**
 * Loads bitmaps from an address or a local path and saves them to the album or to a file.
 * Loading from the network must run off the main thread.
 */
public class BitmapLoader {

    private static Context context() {
        return WrapperApplication.getInstance();
    }

    /** Downloads and decodes an image; null if it fails. */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static Bitmap decodeFile(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    private static File write(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves into the album (Pictures) and lets the gallery know; the file, or null. */
    public static File save(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = write(bitmap, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        if (file != null) {
            context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }

    /** Saves one image of a batch into the album and adds its path to ImageBatchState. */
    public static File saveBitmapList(Bitmap bitmap) {
        File file = save(bitmap);
        if (file != null) {
            synchronized (ImageBatchState.class) {
                ImageBatchState.savedPaths = TextUtils.isEmpty(ImageBatchState.savedPaths)
                        ? file.getAbsolutePath() : ImageBatchState.savedPaths + "," + file.getAbsolutePath();
            }
        }
        return file;
    }

    /** Saves into the app's cache folder, e.g. to share it; the file, or null. */
    public static File saveToFile(Bitmap bitmap) {
        return write(bitmap, new File(context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir(),
                "share_" + System.currentTimeMillis() + ".jpg"));
    }

    /** Saves a video's first frame beside the app's cache, named after the video; its path, or null. */
    public static String saveBitmap(Bitmap bitmap, String videoPath) {
        String name = TextUtils.isEmpty(videoPath) ? String.valueOf(System.currentTimeMillis()) : String.valueOf(videoPath.hashCode());
        File file = write(bitmap, new File(context().getCacheDir(), "frame_" + name + ".jpg"));
        return file == null ? null : file.getAbsolutePath();
    }
}

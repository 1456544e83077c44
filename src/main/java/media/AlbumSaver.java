/*
 * Copies a video file byte for byte into the public Movies folder under a name made of the prefix
 * and the current time, then asks the media scanner to index the copy. It returns false when the
 * source is null or not a regular file, or when reading or writing fails.
 */
package media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a local video into the album (Movies) under a name starting with the given prefix.
 */
public class AlbumSaver {

    public static boolean saveVideo(Context context, File video, String prefix) {
        if (video == null || !video.isFile()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        // Prefix "clip" at 1234 ms gives clip_1234.mp4; the .mp4 extension is fixed whatever the
        // source's format.
        File target = new File(dir, prefix + "_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        // Reached only after the whole copy succeeded, so the scanner is only told about complete
        // files.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }
}

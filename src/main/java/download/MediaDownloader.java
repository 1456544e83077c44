/*
 * Keeps one shared instance that saves remote media under the app's download folder. Each public
 * download variant only derives a file name; start then runs the fetch on a new thread and reports
 * through DownloadCallback. saveToAlbum copies a file that is already local, synchronously on the
 * caller's thread.
 */
package download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.example.chaoyun.WrapperApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a video, image or file to the app's download folder on a background thread and
 * reports the local path; saves a local video into the album folder.
 */
public class MediaDownloader {
    public static final String FILE_PREFIX = "VID_";

    /**
     * Every callback runs on the download thread, not the main thread, so UI work must be posted;
     * overriding progress and failure is optional.
     */
    public interface DownloadCallback {
        void onDownloadSuccess(String path);

        default void onDownloading(int progress) {
        }

        default void onDownloadFailed() {
        }
    }

    private static MediaDownloader instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized MediaDownloader getInstance() {
        if (instance == null) {
            instance = new MediaDownloader();
        }
        return instance;
    }

    /**
     * Uses the external download folder, or an internal one when that is unavailable, and creates
     * the folder on each call.
     */
    private static File downloadDir() {
        Context context = WrapperApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    private static String nameOf(String url, String fallbackExt) {
        // A null url becomes an empty name and therefore gets the timestamp form.
        String name = url == null ? "" : url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name) || !name.contains(".")) {
            name = System.currentTimeMillis() + fallbackExt;
        }
        return name;
    }

    /** A video (or any file) under its own name. */
    public void download(String url, DownloadCallback callback) {
        start(url, nameOf(url, ".mp4"), callback);
    }

    public void downloadImage(String url, DownloadCallback callback) {
        start(url, nameOf(url, ".jpg"), callback);
    }

    /** A file under the given name and type (extension). */
    public void download(String url, String fileName, String fileType, DownloadCallback callback) {
        // For example, fileName report with fileType pdf gives report.pdf, while report.pdf is
        // left as it is; an empty fileType adds nothing.
        String name = TextUtils.isEmpty(fileName) ? nameOf(url, "") : fileName;
        if (!TextUtils.isEmpty(fileType) && !name.endsWith("." + fileType)) {
            name = name + "." + fileType;
        }
        start(url, name, callback);
    }

    private void start(final String url, final String name, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target is built before the checks so that the catch can delete it; a file of
                // the same name is overwritten.
                File target = new File(downloadDir(), name);
                try {
                    // An empty url goes to the catch and ends in onDownloadFailed.
                    if (TextUtils.isEmpty(url)) {
                        throw new IOException("no url");
                    }
                    // Any url that does not start with http is handed back unchanged as the path,
                    // with no copy into the download folder.
                    if (!url.startsWith("http")) {
                        // already a local file
                        callback.onDownloadSuccess(url);
                        return;
                    }
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        ResponseBody body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // This is -1 when the length is unknown, and then no progress is reported
                        // at all.
                        long total = body.contentLength();
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Percent by integer division, so 4096 of 10000 bytes gives
                                    // 40; done*100 is computed as a long, so large files do not
                                    // overflow before the division.
                                    callback.onDownloading((int) (done * 100 / total));
                                }
                            }
                        }
                    }
                    // Reached only after the response and file streams have closed, so the file is
                    // fully written.
                    callback.onDownloadSuccess(target.getAbsolutePath());
                } catch (IOException e) {
                    // Removes any partial file, so a failed download leaves no truncated copy
                    // under that name.
                    target.delete();
                    callback.onDownloadFailed();
                }
            }
        }).start();
    }

    /** Copies a local video into the album folder under the given name; false if it fails. */
    public boolean saveToAlbum(String path, String fileName) {
        File source = new File(path);
        // Fails early when the path does not exist or names a folder.
        if (!source.isFile()) {
            return false;
        }
        // Writes to the shared Movies folder, where an existing file named fileName is
        // overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Keeps one shared instance that streams a file from a URL to local storage on a new thread for
 * each call. download picks the folder first; the worker then writes the body in 8 KB chunks and
 * calls observer.onNext after each chunk on that worker thread. At the end it posts onComplete or
 * onError through a main-looper Handler.
 */
package download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.example.chaoyun.WrapperApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app update package to the download folder, reporting progress to an observer;
 * completion and errors arrive on the main thread.
 */
public class DownloadManager {
    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls still share one
     * client and one handler.
     */
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** size: the expected size in bytes, used when the server sends none. */
    public void download(final String url, final String fileName, final long size, final DownloadObserver observer) {
        Context context = WrapperApplication.getInstance();
        // Uses the app-specific external download folder, or an internal download folder when
        // external storage is unavailable and this returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result of mkdirs is ignored; if the folder cannot be made, opening the output stream
        // throws and the download ends in onError.
        dir.mkdirs();
        // A file of the same name is overwritten, because FileOutputStream truncates it on open.
        final File target = new File(dir, fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response on every path; an unsuccessful status or
                // a missing body is turned into an IOException so that it reaches onError.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and then the caller's
                    // size is used; with no length header and a size of 5000000, max is 5000000.
                    long max = body.contentLength() > 0 ? body.contentLength() : size;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Called after each chunk on the worker thread; for a 20000-byte body,
                            // progress reads 8192, 16384 and then 20000 if each read fills the
                            // buffer.
                            observer.onNext(new DownloadProgress(done, max, target.getAbsolutePath()));
                        }
                    }
                    // Posted only after the streams have closed, so the file is complete when
                    // onComplete runs, and the observer's lastProgress holds its path.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onComplete();
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}

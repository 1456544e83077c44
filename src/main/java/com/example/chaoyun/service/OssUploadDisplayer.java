/*
 * Shows an upload's state on screen from any thread. loadBitmap decodes a picture file at a
 * reduced size on the caller's own thread and touches no view, so a background task can decode
 * first and then hand the result to displayImage. displayImage, displayInfo and displayProgress
 * each post one view update to the activity's UI thread. Any of the three views may be null, and
 * its updates are then dropped.
 */
package com.example.chaoyun.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * Shows an OSS upload on the publishing screen: the cover picture, the progress and a line of
 * information (the file, then the stored URL or the error). Safe to call from any thread.
 */
public class OssUploadDisplayer {
    /**
     * Upper bound for the longer side once sampled; pictures already smaller keep their size.
     */
    private static final int MAX_COVER_SIDE = 720;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final TextView infoView;
    private final Activity activity;

    public OssUploadDisplayer(ImageView imageView, ProgressBar progressBar, TextView infoView, Activity activity) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.infoView = infoView;
        this.activity = activity;
    }

    /**
     * The picture at path, scaled down to at most 720 px on its longer side.
     */
    public Bitmap loadBitmap(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, so decodeFile
        // returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 720. For example,
        // 3000x2000 gives 3000, 1500, 750, then 375, so the sample is 8. An unreadable file leaves
        // the sizes at -1, which stops the loop at 1 and lets the second decode report the
        // failure.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_COVER_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // Kept a power of two, so each doubling halves both sides.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing file or unknown format gives null, which callers receive as an IOException.
        if (bitmap == null) {
            throw new IOException("cannot read picture " + path);
        }
        return bitmap;
    }

    public void displayImage(final Bitmap bitmap) {
        // Posting lets an upload thread call in and return at once; a call already on the UI
        // thread runs immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void displayInfo(final String info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (infoView != null) {
                    infoView.setText(info);
                }
            }
        });
    }

    public void displayProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    // ProgressBar clamps the value to its own range.
                    progressBar.setProgress(progress);
                }
            }
        });
    }
}

package avatar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's avatar made of its members' faces: up to nine faces loaded from their urls and laid
 * out in a square grid (GridLayout) on a background of the gap colour, shown in an ImageView and
 * handed to the progress listener as a bitmap.
 */
public class GroupAvatarBuilder {
    private static final int MAX_FACES = 9;

    private final Context context;
    private GridLayout layout = new GridLayout();
    private int size = 180;
    private int gap;
    private int gapColor;
    private String[] urls = new String[0];
    private ImageView imageView;
    private OnSubItemClickListener subItemClickListener;
    private OnProgressListener progressListener;

    /** Reports which member's face was tapped. */
    public interface OnSubItemClickListener {
        void onSubItemClick(int index);
    }

    /** Reports the start and the finished avatar. */
    public interface OnProgressListener {
        void onStart();

        void onComplete(Bitmap bitmap);
    }

    /**
     * The grid: one face fills the square; two to four sit in two columns, five to nine in three;
     * an incomplete first row is centred, and the rows are centred vertically.
     */
    public static class GridLayout {
        public List<Rect> cells(int count, int size, int gap) {
            List<Rect> cells = new ArrayList<>();
            if (count <= 0) {
                return cells;
            }
            int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
            int rows = (count + columns - 1) / columns;
            int cell = (size - gap * (columns + 1)) / columns;
            int top = (size - rows * cell - (rows - 1) * gap) / 2;
            int firstRow = count % columns == 0 ? columns : count % columns;
            int index = 0;
            for (int row = 0; row < rows; row++) {
                int inRow = row == 0 ? firstRow : columns;
                int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
                for (int i = 0; i < inRow && index < count; i++, index++) {
                    int x = left + i * (cell + gap);
                    int y = top + row * (cell + gap);
                    cells.add(new Rect(x, y, x + cell, y + cell));
                }
            }
            return cells;
        }
    }

    private GroupAvatarBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GroupAvatarBuilder with(Context context) {
        return new GroupAvatarBuilder(context);
    }

    public GroupAvatarBuilder setLayout(GridLayout layout) {
        this.layout = layout;
        return this;
    }

    /** The avatar's width and height in pixels. */
    public GroupAvatarBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    /** The space between faces in pixels. */
    public GroupAvatarBuilder setGap(int gap) {
        this.gap = gap;
        return this;
    }

    /** The background showing between the faces. */
    public GroupAvatarBuilder setGapColor(int gapColor) {
        this.gapColor = gapColor;
        return this;
    }

    public GroupAvatarBuilder setUrls(String[] urls) {
        this.urls = urls != null ? urls : new String[0];
        return this;
    }

    public GroupAvatarBuilder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public GroupAvatarBuilder setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.subItemClickListener = listener;
        return this;
    }

    public GroupAvatarBuilder setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Loads the faces off the main thread, then draws the avatar and delivers it there. */
    public void build() {
        if (progressListener != null) {
            progressListener.onStart();
        }
        final int count = Math.min(urls.length, MAX_FACES);
        final List<Rect> cells = layout.cells(count, size, gap);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap avatar = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(avatar);
                canvas.drawColor(gapColor);
                for (int i = 0; i < cells.size(); i++) {
                    Rect cell = cells.get(i);
                    Bitmap face = loadFace(urls[i], cell.width());
                    if (face != null) {
                        canvas.drawBitmap(face, null, cell, null);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(avatar, cells);
                    }
                });
            }
        }).start();
    }

    private Bitmap loadFace(String url, int cellSize) {
        if (url == null || url.isEmpty() || cellSize <= 0) {
            return null;
        }
        try {
            return Glide.with(context).asBitmap().load(url).centerCrop().submit(cellSize, cellSize).get();
        } catch (Exception e) {
            // a face that can't be loaded leaves its cell in the background colour
            return null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void deliver(Bitmap avatar, final List<Rect> cells) {
        if (imageView != null) {
            imageView.setImageBitmap(avatar);
            if (subItemClickListener != null) {
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() != MotionEvent.ACTION_UP || v.getWidth() == 0 || v.getHeight() == 0) {
                            return event.getAction() == MotionEvent.ACTION_DOWN;
                        }
                        int x = (int) (event.getX() * size / v.getWidth());
                        int y = (int) (event.getY() * size / v.getHeight());
                        for (int i = 0; i < cells.size(); i++) {
                            if (cells.get(i).contains(x, y)) {
                                subItemClickListener.onSubItemClick(i);
                                return true;
                            }
                        }
                        return true;
                    }
                });
            }
        }
        if (progressListener != null) {
            progressListener.onComplete(avatar);
        }
    }
}

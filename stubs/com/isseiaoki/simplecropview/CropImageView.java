// Stand-in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.CropImageView (not served): shows
// an image with a crop frame of the crop mode's ratio, which a touch moves (inside the frame) or
// resizes (at a corner); rotates the image; crops the full-size source to a Bitmap. Loading and
// cropping run on the calling thread; the callbacks are posted to the main thread. Only the
// members the app calls.
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one decoded bitmap, already turned by the stored angle, and the crop frame in that
 * bitmap's pixels. A load sets the frame to the given initial rectangle, scaled from source pixels
 * and clipped to the bitmap, or else to the largest centred frame of the mode's ratio; setCropMode
 * and rotateImage reset it to that centred frame. Touches move or resize the frame inside the
 * bitmap, and onDraw scales it onto the image fitted within the padding. Cropping decodes the
 * source again at full size, turns it by the same angle and scales the frame by the size ratio, so
 * a thumbnail load still yields a full-resolution crop.
 */
public class CropImageView extends ImageView {

    /** The frame's width:height; FREE (the default) allows any. */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_9_16(9, 16);

        private final float ratio;

        CropMode(int width, int height) {
            ratio = height == 0 ? 0 : (float) width / height;
        }
    }

    /** Clockwise turns. */
    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Longest side of the copy shown when a load asks for a thumbnail. */
    private static final int THUMBNAIL_SIZE = 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CropMode cropMode = CropMode.FREE;
    /** The image as shown (rotated), and the frame in its pixels. */
    private Bitmap image;
    private RectF frame;
    /** Degrees the shown image is turned from the source. */
    private int angle;
    private int dragCorner = -1;
    private boolean dragFrame;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    /** Sets the frame's ratio; a loaded image gets the mode's largest centred frame. */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (image != null) {
            frame = defaultFrame();
            invalidate();
        }
    }

    /** Turns the shown image; the frame starts again as the mode's largest centred frame. */
    public void rotateImage(RotateDegrees degrees) {
        if (image == null) {
            return;
        }
        image = rotate(image, degrees.getValue());
        angle = (angle + degrees.getValue()) % 360;
        frame = defaultFrame();
        invalidate();
    }

    void loadImage(Uri sourceUri, RectF initialFrameRect, boolean useThumbnail, LoadCallback callback) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(sourceUri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (useThumbnail) {
                int sample = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / sample > THUMBNAIL_SIZE) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
            }
            Bitmap bitmap = decode(sourceUri, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + sourceUri);
            }
            image = bitmap;
            angle = 0;
            frame = defaultFrame();
            if (initialFrameRect != null && bounds.outWidth > 0 && bounds.outHeight > 0) {
                float sx = (float) image.getWidth() / bounds.outWidth;
                float sy = (float) image.getHeight() / bounds.outHeight;
                RectF initial = new RectF(initialFrameRect.left * sx, initialFrameRect.top * sy,
                        initialFrameRect.right * sx, initialFrameRect.bottom * sy);
                if (initial.intersect(0, 0, image.getWidth(), image.getHeight())) {
                    frame = initial;
                }
            }
            invalidate();
            mainHandler.post(callback::onSuccess);
        } catch (IOException | RuntimeException e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /** Crops the source at full size: the frame is scaled from the shown image to it. */
    void cropImage(Uri sourceUri, CropCallback callback) {
        try {
            if (image == null) {
                throw new IllegalStateException("No image loaded");
            }
            Bitmap source = decode(sourceUri, new BitmapFactory.Options());
            if (source == null) {
                throw new IOException("Not an image: " + sourceUri);
            }
            if (angle != 0) {
                source = rotate(source, angle);
            }
            float sx = (float) source.getWidth() / image.getWidth();
            float sy = (float) source.getHeight() / image.getHeight();
            int left = clamp(Math.round(frame.left * sx), 0, source.getWidth() - 1);
            int top = clamp(Math.round(frame.top * sy), 0, source.getHeight() - 1);
            int right = clamp(Math.round(frame.right * sx), left + 1, source.getWidth());
            int bottom = clamp(Math.round(frame.bottom * sy), top + 1, source.getHeight());
            Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
            mainHandler.post(() -> callback.onSuccess(cropped));
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static int clamp(int value, int low, int high) {
        return Math.min(high, Math.max(low, value));
    }

    private RectF defaultFrame() {
        float width = image.getWidth();
        float height = image.getHeight();
        if (cropMode.ratio > 0) {
            if (width / height > cropMode.ratio) {
                width = height * cropMode.ratio;
            } else {
                height = width / cropMode.ratio;
            }
        }
        float left = (image.getWidth() - width) / 2;
        float top = (image.getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /** Where the image is drawn: fitted and centred inside the padding. */
    private RectF imageRect() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(contentWidth / image.getWidth(), contentHeight / image.getHeight());
        float left = getPaddingLeft() + (contentWidth - image.getWidth() * scale) / 2;
        float top = getPaddingTop() + (contentHeight - image.getHeight() * scale) / 2;
        return new RectF(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF shown = imageRect();
        float scale = shown.width() / image.getWidth();
        canvas.drawBitmap(image, null, shown, bitmapPaint);
        RectF f = new RectF(shown.left + frame.left * scale, shown.top + frame.top * scale,
                shown.left + frame.right * scale, shown.top + frame.bottom * scale);
        canvas.drawRect(shown.left, shown.top, shown.right, f.top, overlayPaint);
        canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, overlayPaint);
        canvas.drawRect(shown.left, f.top, f.left, f.bottom, overlayPaint);
        canvas.drawRect(f.right, f.top, shown.right, f.bottom, overlayPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(f, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(corner == 0 || corner == 3 ? f.left : f.right,
                    corner < 2 ? f.top : f.bottom, 6 * density, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || !isEnabled() || getWidth() == 0) {
            return false;
        }
        RectF shown = imageRect();
        float scale = shown.width() / image.getWidth();
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = nearestCorner(x, y, 24 * density / scale);
                dragFrame = dragCorner < 0 && frame.contains(x, y);
                if (dragCorner < 0 && !dragFrame) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragFrame) {
                    frame.offset(Math.max(-frame.left, Math.min(image.getWidth() - frame.right, x - lastX)),
                            Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, y - lastY)));
                } else if (dragCorner >= 0) {
                    resizeFrame(x, y, 48 * density / scale);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                dragFrame = false;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Corners are 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 when none is within reach. */
    private int nearestCorner(float x, float y, float reach) {
        int nearest = -1;
        for (int corner = 0; corner < 4; corner++) {
            float distance = (float) Math.hypot(x - (corner == 0 || corner == 3 ? frame.left : frame.right),
                    y - (corner < 2 ? frame.top : frame.bottom));
            if (distance <= reach) {
                reach = distance;
                nearest = corner;
            }
        }
        return nearest;
    }

    /** Moves the dragged corner to (x, y), the opposite one staying, within the image and the mode's ratio. */
    private void resizeFrame(float x, float y, float minSide) {
        boolean leftSide = dragCorner == 0 || dragCorner == 3;
        boolean topSide = dragCorner < 2;
        float fixedX = leftSide ? frame.right : frame.left;
        float fixedY = topSide ? frame.bottom : frame.top;
        float maxWidth = leftSide ? fixedX : image.getWidth() - fixedX;
        float maxHeight = topSide ? fixedY : image.getHeight() - fixedY;
        float width = Math.min(maxWidth, Math.max(minSide, leftSide ? fixedX - x : x - fixedX));
        float height = Math.min(maxHeight, Math.max(minSide, topSide ? fixedY - y : y - fixedY));
        if (cropMode.ratio > 0) {
            if (width / height > cropMode.ratio) {
                width = height * cropMode.ratio;
            } else {
                height = width / cropMode.ratio;
            }
        }
        float otherX = leftSide ? fixedX - width : fixedX + width;
        float otherY = topSide ? fixedY - height : fixedY + height;
        frame.set(Math.min(fixedX, otherX), Math.min(fixedY, otherY), Math.max(fixedX, otherX), Math.max(fixedY, otherY));
    }
}

package com.valrerex.love.photo.effect.animation.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap steps shared by the photo editor, the album copy and the slideshow renderer: decode a
 * photo, make a blurred w x h background from it, and put the photo, fitted and centred, on that
 * background. Every method returns a new bitmap, so callers may recycle their inputs.
 */
public class BitmapUtils {
    /** Photos are decoded at most this many pixels on their longer side. */
    public static final int MAX_SIZE = 2048;

    /** Decodes the file, subsampled by a power of two so its longer side is at most MAX_SIZE; null if it can't be read. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The w x h background made from src: src scaled to cover the whole area (centre-cropped), then
     * blurred by shrinking it to a sixteenth and stretching it back with filtering.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        Bitmap cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float scale = Math.max(w / (float) src.getWidth(), h / (float) src.getHeight());
        float sw = src.getWidth() * scale, sh = src.getHeight() * scale;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        new Canvas(cover).drawBitmap(src, null, new RectF((w - sw) / 2f, (h - sh) / 2f, (w + sw) / 2f, (h + sh) / 2f), paint);
        Bitmap small = Bitmap.createScaledBitmap(cover, Math.max(1, w / 16), Math.max(1, h / 16), true);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(blurred).drawBitmap(small, null, new RectF(0, 0, w, h), paint);
        cover.recycle();
        small.recycle();
        return blurred;
    }

    /**
     * A new w x h bitmap: bg stretched over it, and src on top fitted inside w x h, centred, then
     * scaled by scale and rotated by rotation degrees about the centre.
     */
    public static Bitmap mergeBitmaps(Bitmap src, Bitmap bg, int w, int h, float scale, float rotation) {
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (bg != null) {
            canvas.drawBitmap(bg, null, new RectF(0, 0, w, h), paint);
        }
        float fit = Math.min(w / (float) src.getWidth(), h / (float) src.getHeight()) * scale;
        Matrix matrix = new Matrix();
        matrix.postScale(fit, fit);
        matrix.postTranslate((w - src.getWidth() * fit) / 2f, (h - src.getHeight() * fit) / 2f);
        matrix.postRotate(rotation, w / 2f, h / 2f);
        canvas.drawBitmap(src, matrix, paint);
        return result;
    }
}

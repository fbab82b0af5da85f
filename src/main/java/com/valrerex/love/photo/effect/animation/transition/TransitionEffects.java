package com.valrerex.love.photo.effect.animation.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The slideshow transitions EditorMultiActivity draws from one image (prev) to the next (cur).
 * prepareTransitionN starts transition N and sets TransitionConfig.frameCount; renderTransitionN
 * returns a new w×h frame for step u. The move runs over the first MOVE_FRAMES steps, then cur holds
 * for HOLD_FRAMES steps, so every transition ends on cur. Ids 1, 2 and 7-14 keep the two images from
 * prepare; the others get them with each render call. Id 4 is drawn with 0 by the editor.
 * The order is the one of the style thumbnails (0 there is random):
 * 0 fade, 1 push left, 2 push right, 3 push up, 5 push down, 6 zoom in, 7 wipe right, 8 wipe left,
 * 9 wipe down, 10 wipe up, 11 circle, 12 open doors, 13 open band, 14 cover from left, 15 zoom out,
 * 16 fade through black, 17 cover from top, 18 blinds.
 */
public class TransitionEffects {

    private static final int MOVE_FRAMES = 14;
    private static final int HOLD_FRAMES = 8;
    private static final int BLINDS = 8;

    private static Bitmap from, to;

    private static void begin(Bitmap prev, Bitmap cur) {
        from = prev;
        to = cur;
        TransitionConfig.frameCount = MOVE_FRAMES + HOLD_FRAMES;
    }

    /**
     * Progress of step u: 0 at the first step, 1 from the last step of the move on.
     */
    private static float progress(int u) {
        return Math.min(1f, u / (float) (MOVE_FRAMES - 1));
    }

    /**
     * A new w×h frame with the image drawn over it, or black when image is null.
     */
    private static Bitmap frameOf(Bitmap image, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        put(canvas, image, 0, 0, w, h, 255);
        return out;
    }

    private static void put(Canvas canvas, Bitmap image, float left, float top, float right, float bottom, int alpha) {
        if (image == null || image.isRecycled()) return;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.drawBitmap(image, null, new RectF(left, top, right, bottom), paint);
    }

    /**
     * cur drawn over prev, shown only inside the clip rectangle.
     */
    private static Bitmap reveal(Bitmap prev, Bitmap cur, int w, int h, float left, float top, float right, float bottom) {
        Bitmap out = frameOf(prev, w, h);
        Canvas canvas = new Canvas(out);
        canvas.clipRect(left, top, right, bottom);
        put(canvas, cur, 0, 0, w, h, 255);
        return out;
    }

    /**
     * prev and cur side by side, both moving in direction (dirX, dirY) until cur is in place.
     */
    private static Bitmap push(Bitmap prev, Bitmap cur, int w, int h, float p, int dirX, int dirY) {
        Bitmap out = frameOf(null, w, h);
        Canvas canvas = new Canvas(out);
        float px = dirX * w * p, py = dirY * h * p;
        put(canvas, prev, px, py, w + px, h + py, 255);
        float cx = dirX * w * (p - 1), cy = dirY * h * (p - 1);
        put(canvas, cur, cx, cy, w + cx, h + cy, 255);
        return out;
    }

    /**
     * top drawn centred over bottom at the given scale.
     */
    private static Bitmap zoom(Bitmap bottom, Bitmap top, int w, int h, float scale) {
        Bitmap out = frameOf(bottom, w, h);
        put(new Canvas(out), top, w * (1 - scale) / 2, h * (1 - scale) / 2, w * (1 + scale) / 2, h * (1 + scale) / 2, 255);
        return out;
    }

    public static void prepareTransition0() {
        begin(null, null);
    }

    // fade
    public static Bitmap renderTransition0(Bitmap prev, Bitmap cur, int u, int w, int h) {
        Bitmap out = frameOf(prev, w, h);
        put(new Canvas(out), cur, 0, 0, w, h, Math.round(255 * progress(u)));
        return out;
    }

    public static void prepareTransition1(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // push left: cur comes in from the right
    public static Bitmap renderTransition1(int u, int w, int h) {
        return push(from, to, w, h, progress(u), -1, 0);
    }

    public static void prepareTransition2(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // push right: cur comes in from the left
    public static Bitmap renderTransition2(int u, int w, int h) {
        return push(from, to, w, h, progress(u), 1, 0);
    }

    public static void prepareTransition3() {
        begin(null, null);
    }

    // push up: cur comes in from below
    public static Bitmap renderTransition3(Bitmap prev, Bitmap cur, int u, int w, int h) {
        return push(prev, cur, w, h, progress(u), 0, -1);
    }

    public static void prepareTransition5() {
        begin(null, null);
    }

    // push down: cur comes in from above
    public static Bitmap renderTransition5(Bitmap prev, Bitmap cur, int u, int w, int h) {
        return push(prev, cur, w, h, progress(u), 0, 1);
    }

    public static void prepareTransition6() {
        begin(null, null);
    }

    // zoom in: cur grows from the centre
    public static Bitmap renderTransition6(Bitmap prev, Bitmap cur, int u, int w, int h) {
        return zoom(prev, cur, w, h, progress(u));
    }

    public static void prepareTransition7(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // wipe to the right
    public static Bitmap renderTransition7(int u, int w, int h) {
        return reveal(from, to, w, h, 0, 0, w * progress(u), h);
    }

    public static void prepareTransition8(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // wipe to the left
    public static Bitmap renderTransition8(int u, int w, int h) {
        return reveal(from, to, w, h, w * (1 - progress(u)), 0, w, h);
    }

    public static void prepareTransition9(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // wipe down
    public static Bitmap renderTransition9(int u, int w, int h) {
        return reveal(from, to, w, h, 0, 0, w, h * progress(u));
    }

    public static void prepareTransition10(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // wipe up
    public static Bitmap renderTransition10(int u, int w, int h) {
        return reveal(from, to, w, h, 0, h * (1 - progress(u)), w, h);
    }

    public static void prepareTransition11(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // circle opening from the centre
    public static Bitmap renderTransition11(int u, int w, int h) {
        Bitmap out = frameOf(from, w, h);
        Canvas canvas = new Canvas(out);
        Path circle = new Path();
        circle.addCircle(w / 2f, h / 2f, progress(u) * (float) Math.hypot(w, h) / 2, Path.Direction.CW);
        canvas.clipPath(circle);
        put(canvas, to, 0, 0, w, h, 255);
        return out;
    }

    public static void prepareTransition12(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // doors: a vertical band opens from the centre
    public static Bitmap renderTransition12(int u, int w, int h) {
        float p = progress(u);
        return reveal(from, to, w, h, w * (1 - p) / 2, 0, w * (1 + p) / 2, h);
    }

    public static void prepareTransition13(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // a horizontal band opens from the centre
    public static Bitmap renderTransition13(int u, int w, int h) {
        float p = progress(u);
        return reveal(from, to, w, h, 0, h * (1 - p) / 2, w, h * (1 + p) / 2);
    }

    public static void prepareTransition14(Bitmap prev, Bitmap cur) {
        begin(prev, cur);
    }

    // cover from the left: cur slides in over prev
    public static Bitmap renderTransition14(int u, int w, int h) {
        Bitmap out = frameOf(from, w, h);
        float x = w * progress(u);
        put(new Canvas(out), to, x - w, 0, x, h, 255);
        return out;
    }

    public static void prepareTransition15() {
        begin(null, null);
    }

    // zoom out: prev shrinks into the centre over cur
    public static Bitmap renderTransition15(Bitmap prev, Bitmap cur, int u, int w, int h) {
        return zoom(cur, prev, w, h, 1 - progress(u));
    }

    public static void prepareTransition16() {
        begin(null, null);
    }

    // fade through black
    public static Bitmap renderTransition16(Bitmap prev, Bitmap cur, int u, int w, int h) {
        float p = progress(u);
        Bitmap out = frameOf(null, w, h);
        if (p < 0.5f) put(new Canvas(out), prev, 0, 0, w, h, Math.round(255 * (1 - 2 * p)));
        else put(new Canvas(out), cur, 0, 0, w, h, Math.round(255 * (2 * p - 1)));
        return out;
    }

    public static void prepareTransition17() {
        begin(null, null);
    }

    // cover from the top: cur slides down over prev
    public static Bitmap renderTransition17(Bitmap prev, Bitmap cur, int u, int w, int h) {
        Bitmap out = frameOf(prev, w, h);
        float y = h * progress(u);
        put(new Canvas(out), cur, 0, y - h, w, y, 255);
        return out;
    }

    public static void prepareTransition18() {
        begin(null, null);
    }

    // blinds: horizontal slats of cur widen downwards
    public static Bitmap renderTransition18(Bitmap prev, Bitmap cur, int u, int w, int h) {
        Bitmap out = frameOf(prev, w, h);
        Canvas canvas = new Canvas(out);
        float slat = h / (float) BLINDS;
        for (int k = 0; k < BLINDS; k++) {
            canvas.save();
            canvas.clipRect(0, k * slat, w, k * slat + slat * progress(u));
            put(canvas, cur, 0, 0, w, h, 255);
            canvas.restore();
        }
        return out;
    }
}

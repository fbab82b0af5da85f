/*
 * Tests the sticker view with one 100 by 100 red sticker in a 400 by 400 view and icons at its
 * corners. touch() sends one down, move and up gesture, and the listener writes each callback as a
 * word into events, so the tests can check both the geometry and the order of callbacks. The tests
 * use tap positions on the icon corners, drags on the body, and rendered pixels to check what the
 * view draws.
 */
package com.valrerex.love.photo.effect.animation.Emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import com.valrerex.love.photo.effect.animation.sticker.DeleteIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.DrawableSticker;
import com.valrerex.love.photo.effect.animation.sticker.FlipIconEvent;
import com.valrerex.love.photo.effect.animation.sticker.Sticker;
import com.valrerex.love.photo.effect.animation.sticker.StickerIcon;
import com.valrerex.love.photo.effect.animation.sticker.ZoomIconEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sticker view as the editors set it up: delete (0), zoom (3) and flip (1) icons, constrained. */
@RunWith(RobolectricTestRunner.class)
public class EmojiViewTest {

    private EmojiView view;
    private Sticker sticker;
    private final List<String> events = new ArrayList<>();
    /**
     * Event time base; touch() moves it on by 1000 ms, so each gesture starts a full second after
     * the last one began.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        view = new EmojiView(RuntimeEnvironment.getApplication(), null);
        // The view gets a bounds layout without a measure, so addSticker centres the sticker on
        // (200, 200).
        view.layout(0, 0, 400, 400);
        // The second StickerIcon argument picks the corner; the taps below find flip at the
        // right-top (300, 100), zoom at the right-bottom (300, 300) and delete at the left-top.
        StickerIcon delete = new StickerIcon(new ColorDrawable(Color.BLACK), 0);
        delete.setIconEvent(new DeleteIconEvent());
        StickerIcon zoom = new StickerIcon(new ColorDrawable(Color.BLACK), 3);
        zoom.setIconEvent(new ZoomIconEvent());
        StickerIcon flip = new StickerIcon(new ColorDrawable(Color.BLACK), 1);
        flip.setIconEvent(new FlipIconEvent());
        view.setIcons(Arrays.asList(delete, zoom, flip));
        // When constrained, a drag cannot move the sticker's centre outside the view (see the
        // (400, 0) case below).
        view.setConstrained(true);
        view.setOnStickerOperationListener(new EmojiView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker s) { events.add("added"); }
            public void onStickerClicked(Sticker s) { events.add("clicked"); }
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerDragFinished(Sticker s) { events.add("dragged"); }
            public void onStickerTouchedDown(Sticker s) { events.add("down"); }
            public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
            public void onStickerFlipped(Sticker s) { events.add("flipped"); }
            public void onDoubleTapped(Sticker s) { events.add("double"); }
        });
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        sticker = new DrawableSticker(new BitmapDrawable(view.getResources(), red));
        // Centred at half the view: the box runs from (100, 100) to (300, 300).
        view.addSticker(sticker, 1);
    }

    /**
     * A tap is a gesture whose start and end points are the same; the move comes 50 ms after the
     * down and the up another 50 ms later.
     */
    private void touch(float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        time += 1000;
    }

    private void assertCentre(float x, float y) {
        PointF c = sticker.getMappedCenterPoint();
        // A 0.5 px tolerance absorbs float rounding in the mapped matrix.
        assertEquals(x, c.x, 0.5f);
        assertEquals(y, c.y, 0.5f);
    }

    private int pixel(int x, int y) {
        // Draws the whole view into a fresh bitmap, so the sampled pixel shows the border and
        // icons as well as the sticker.
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void iconsFlipZoomAndDeleteTheSelectedSticker() {
        assertEquals(1, view.getStickerCount());
        assertCentre(200, 200);

        // Each tap on the flip icon flips the sticker horizontally, so the second tap turns it
        // back.
        touch(300, 100, 300, 100); // flip, at the right-top corner
        assertTrue(sticker.isFlippedHorizontally());
        touch(300, 100, 300, 100);
        assertFalse(sticker.isFlippedHorizontally());

        // The corner moves from about 141 px from the centre to about 283 px, which doubles the
        // scale, so the 200 px wide box becomes 400 px wide around the same centre.
        touch(300, 300, 400, 400); // zoom: twice as far from the centre
        float[] p = sticker.getMappedBoundPoints();
        assertEquals(400, p[2] - p[0], 1);
        assertCentre(200, 200);

        touch(200, 200, 200, 200); // a tap on the sticker itself
        // After the zoom the box runs from (0, 0) to (400, 400), so the delete icon is now at the
        // view's corner.
        touch(0, 0, 0, 0); // delete, at the left-top corner of the zoomed box
        assertEquals(0, view.getStickerCount());
        // The icon taps add only their own events (flipped, zoomed, deleted); only the tap on the
        // body adds "down" and "clicked".
        assertEquals(Arrays.asList("added", "flipped", "flipped", "zoomed", "down", "clicked", "deleted"), events);
    }

    @Test
    public void dragStaysInsideWhenConstrainedAndLockedIgnoresTouchAndDrawsNoBorder() {
        // (200, 100) is the middle of the selected box's top edge, where the border is drawn.
        assertEquals(Color.WHITE, pixel(200, 100)); // the selected sticker's border
        // The drag would move the centre by (+500, -500) to (700, -300), but the constraint stops
        // it at the view's edges, (400, 0).
        touch(200, 200, 700, -300);
        assertCentre(400, 0);
        assertEquals(Arrays.asList("added", "down", "dragged"), events);

        view.setConstrained(false);
        // With no constraint, (390, 10) grabs the box now centred at (400, 0), and the drag moves
        // it by (-300, +450), leaving its centre below the view at (100, 450).
        touch(390, 10, 90, 460);
        assertCentre(100, 450);

        // Moves the sticker back to the centre, so the locked drag below can be checked against
        // (200, 200).
        touch(100, 375, 200, 125);
        view.setLocked(true);
        // While locked, the drag leaves the sticker where it is, and the sticker is drawn with no
        // border and no icons.
        touch(200, 200, 300, 300);
        assertCentre(200, 200);
        assertEquals(Color.RED, pixel(200, 100));
        assertEquals(Color.RED, pixel(105, 105)); // no delete icon either
        assertEquals(1, view.getStickerCount());
    }
}

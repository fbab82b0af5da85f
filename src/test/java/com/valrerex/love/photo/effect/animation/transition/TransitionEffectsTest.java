/*
 * Runs each transition in TransitionEffects by reflection, as a prepareTransitionN and
 * renderTransitionN pair, between two four-colour pictures. Every transition except 4 must give
 * enough frames, all W x H pixels, and must end exactly on the second picture. Its frame a quarter
 * of the way through must also differ from that of every earlier transition.
 */
package com.valrerex.love.photo.effect.animation.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TransitionEffectsTest {

    private static final int W = 72, H = 128;

    /** A picture of four quarters in the given colours. */
    private static Bitmap picture(int... quarters) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int q = 0; q < 4; q++) {
            paint.setColor(quarters[q]);
            // Quarter q sits in column q % 2 and row q / 2, so q = 3 fills x 36 to 72 and y 64 to
            // 128.
            canvas.drawRect(q % 2 * W / 2f, q / 2 * H / 2f, (q % 2 + 1) * W / 2f, (q / 2 + 1) * H / 2f, paint);
        }
        return bitmap;
    }

    private static Method method(String name) {
        // The first public method with the name is taken, and a missing one fails the test with
        // that name.
        for (Method m : TransitionEffects.class.getMethods()) if (m.getName().equals(name)) return m;
        throw new AssertionError(name);
    }

    /** Runs transition id as EditorMultiActivity does: reset, prepare, then one render per step. */
    private static Bitmap[] run(int id, Bitmap prev, Bitmap cur) throws Exception {
        TransitionConfig.reset();
        // Prepare takes either both pictures or nothing. Render takes either both pictures plus
        // step and size, or just step and size. Parameter count decides which, and frameCount is
        // read only after prepare has run.
        Method prepare = method("prepareTransition" + id), render = method("renderTransition" + id);
        prepare.invoke(null, prepare.getParameterCount() == 2 ? new Object[]{prev, cur} : new Object[0]);
        Bitmap[] frames = new Bitmap[TransitionConfig.frameCount];
        for (int u = 0; u < frames.length; u++) {
            frames[u] = (Bitmap) render.invoke(null, render.getParameterCount() == 5
                    ? new Object[]{prev, cur, u, W, H} : new Object[]{u, W, H});
        }
        return frames;
    }

    @Test
    public void everyTransitionGoesFromOnePictureToTheNextInItsOwnWay() throws Exception {
        Bitmap prev = picture(Color.RED, Color.YELLOW, Color.WHITE, Color.MAGENTA);
        Bitmap cur = picture(Color.GREEN, Color.BLUE, Color.CYAN, Color.GRAY);
        Set<String> middles = new HashSet<>();
        for (int id = 0; id <= 18; id++) {
            if (id == 4) continue; // the editor draws 4 with 0
            Bitmap[] frames = run(id, prev, cur);
            // two pictures give the 22 frames the preview waits for
            assertTrue("transition " + id, 2 * frames.length >= 22);
            for (Bitmap frame : frames) assertEquals(W * H, frame.getWidth() * frame.getHeight());
            Bitmap last = frames[frames.length - 1];
            // Samples a grid every 8 pixels starting at (4, 4), which gives 9 columns by 16 rows.
            for (int y = 4; y < H; y += 8)
                for (int x = 4; x < W; x += 8) assertEquals("transition " + id, cur.getPixel(x, y), last.getPixel(x, y));
            StringBuilder middle = new StringBuilder();
            for (int y = 4; y < H; y += 8)
                for (int x = 4; x < W; x += 8) middle.append(frames[frames.length / 4].getPixel(x, y)).append(',');
            assertTrue("transition " + id + " looks like another", middles.add(middle.toString()));
        }
    }
}

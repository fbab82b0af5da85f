/*
 * Holds a drawable, a fixed corner gravity and a centre position that the owner sets with
 * setPosition; draw sizes the drawable to a square of side 2 × radius around that centre.
 */
package com.valrerex.love.photo.effect.animation.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the selected sticker. Gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Its StickerIconEvent says what a touch on it does.
 */
public class StickerIcon {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    /**
     * Null until setIconEvent is called, and getIconEvent returns null until then.
     */
    private StickerIconEvent iconEvent;
    private float x, y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void draw(Canvas canvas, float radius) {
        // A null drawable draws nothing, but the icon keeps its gravity, position and event.
        if (drawable != null) {
            // The bounds are truncated to int; for example x = 100.7 and radius 30 give left 70
            // and right 130.
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }
}

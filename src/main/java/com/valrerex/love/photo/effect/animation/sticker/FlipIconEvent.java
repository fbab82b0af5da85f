/*
 * Acts only on release: press and drag do nothing, and onActionUp has the EmojiView flip whichever
 * sticker is current.
 */
package com.valrerex.love.photo.effect.animation.sticker;

import android.view.MotionEvent;

import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;

/** Flips the selected sticker horizontally when its icon is released. */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(EmojiView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(EmojiView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(EmojiView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}

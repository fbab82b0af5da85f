/*
 * Acts only on release: press and drag do nothing, and onActionUp asks the EmojiView to remove
 * whichever sticker is current.
 */
package com.valrerex.love.photo.effect.animation.sticker;

import android.view.MotionEvent;

import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;

/** Removes the selected sticker when its icon is released. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(EmojiView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(EmojiView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(EmojiView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}

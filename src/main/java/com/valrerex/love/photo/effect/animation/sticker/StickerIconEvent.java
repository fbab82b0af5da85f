package com.valrerex.love.photo.effect.animation.sticker;

import android.view.MotionEvent;

import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;

/** What a StickerIcon does while it is pressed, dragged and released. */
public interface StickerIconEvent {
    void onActionDown(EmojiView view, MotionEvent event);

    void onActionMove(EmojiView view, MotionEvent event);

    void onActionUp(EmojiView view, MotionEvent event);
}

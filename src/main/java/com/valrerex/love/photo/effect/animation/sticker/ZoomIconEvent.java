/*
 * Hands each move to EmojiView.zoomAndRotateCurrentSticker and, on release, tells the view's
 * operation listener that the zoom has finished.
 */
package com.valrerex.love.photo.effect.animation.sticker;

import android.view.MotionEvent;

import com.valrerex.love.photo.effect.animation.Emoji.EmojiView;

/** Dragging this icon zooms and rotates the selected sticker about its centre. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(EmojiView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(EmojiView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(EmojiView view, MotionEvent event) {
        // The view may have no listener or no current sticker, and in either case no notification
        // is sent.
        if (view.getOnStickerOperationListener() != null && view.getCurrentSticker() != null) {
            view.getOnStickerOperationListener().onStickerZoomFinished(view.getCurrentSticker());
        }
    }
}

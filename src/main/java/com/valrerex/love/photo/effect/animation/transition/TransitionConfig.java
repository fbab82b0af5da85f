package com.valrerex.love.photo.effect.animation.transition;

/**
 * State of the slideshow transition being rendered. EditorMultiActivity stores the canvas size
 * here, calls reset() before each prepareTransitionN, and renders steps 0 .. frameCount - 1.
 */
public class TransitionConfig {

    /**
     * Canvas size of the slideshow in pixels (720×720, or 720×1280 for portrait).
     */
    public static int videoWidth = 720;
    public static int videoHeight = 720;

    /**
     * Steps of the current transition. It is 0 after reset() until a prepare call sets it.
     */
    public static int frameCount = 0;

    public static void reset() {
        frameCount = 0;
    }
}

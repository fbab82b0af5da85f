// Stand-in for the photo-filters library's BrightnessSubFilter (com.zomato.photofilters; not served).
package com.zomato.photofilters.imageprocessors.subfilters;

public class BrightnessSubFilter extends PixelSubFilter {
    private final int brightness;

    /** brightness is added to each of red, green and blue (e.g. -100..100; 0 changes nothing). */
    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    void apply(int r, int g, int b, int[] out) {
        out[0] = r + brightness;
        out[1] = g + brightness;
        out[2] = b + brightness;
    }
}

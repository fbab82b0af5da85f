// Stand-in for the photo-filters library's saturation sub-filter (com.zomato.photofilters; not served).
package com.zomato.photofilters.imageprocessors.subfilters;

public class SaturationSubFilter extends PixelSubFilter {
    private final float level;

    /** Scales each channel's distance from the pixel's grey: 0 gives grey, 1 changes nothing, above 1 is more vivid. */
    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    void apply(int r, int g, int b, int[] out) {
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        out[0] = Math.round(grey + (r - grey) * level);
        out[1] = Math.round(grey + (g - grey) * level);
        out[2] = Math.round(grey + (b - grey) * level);
    }
}

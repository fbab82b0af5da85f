// Stand-in for the photo-filters library's ContrastSubFilter (com.zomato.photofilters; not served).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ContrastSubFilter extends PixelSubFilter {
    private final float contrast;

    /** Each channel's distance from mid-grey (128) is multiplied by contrast; 1 changes nothing. */
    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void apply(int r, int g, int b, int[] out) {
        out[0] = Math.round((r - 128) * contrast + 128);
        out[1] = Math.round((g - 128) * contrast + 128);
        out[2] = Math.round((b - 128) * contrast + 128);
    }
}

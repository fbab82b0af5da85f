// Stand-in for the photo-filters library's ColorOverlaySubFilter (com.zomato.photofilters; not served).
package com.zomato.photofilters.imageprocessors.subfilters;

public class ColorOverlaySubFilter extends PixelSubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    /** Adds depth times each factor (0..1) to red, green and blue: a tint. */
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    void apply(int r, int g, int b, int[] out) {
        out[0] = r + Math.round(depth * red);
        out[1] = g + Math.round(depth * green);
        out[2] = b + Math.round(depth * blue);
    }
}

// Part of the photo-filters stand-in (com.zomato.photofilters): the pixel loop its sub-filters share.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

abstract class PixelSubFilter implements SubFilter {

    /** Maps one pixel's red, green and blue (0..255) into out; the result is clamped to 0..255, alpha is kept. */
    abstract void apply(int r, int g, int b, int[] out);

    @Override
    public Bitmap process(Bitmap inputImage) {
        Bitmap image = inputImage.isMutable() ? inputImage : inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rgb = new int[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            apply((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, rgb);
            pixels[i] = (p & 0xff000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    private static int clamp(int channel) {
        return channel < 0 ? 0 : Math.min(channel, 255);
    }
}

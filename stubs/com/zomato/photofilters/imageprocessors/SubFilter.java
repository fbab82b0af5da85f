// Stand-in for the photo-filters library's com.zomato.photofilters.imageprocessors.SubFilter (the
// AndroidHive fork is not served and its processing is native): one step of a Filter.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Applies this step to the image's pixels, in place when it is mutable; returns the result. */
    Bitmap process(Bitmap inputImage);
}

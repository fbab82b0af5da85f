// Stand-in for the photo-filters library's com.zomato.photofilters.utils.ThumbnailItem (not served):
// one entry of the filter strip.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    /** Starts as an empty Filter (it changes nothing), so an entry given none shows the image as it is. */
    public Filter filter = new Filter();
}

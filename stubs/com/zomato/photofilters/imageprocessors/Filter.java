// Stand-in for the photo-filters library's com.zomato.photofilters.imageprocessors.Filter (the
// AndroidHive fork is not served and its processing is native): a named list of sub-filters,
// applied in Java to the bitmap's pixels. Only the members the app calls.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private String name;
    private final List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public String getName() {
        return name;
    }

    /**
     * Applies the sub-filters in the order they were added. A mutable bitmap is changed in place
     * and returned; an immutable one is copied first.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage;
        for (SubFilter subFilter : subFilters) {
            outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}

// Stand-in for the photo-filters library's com.zomato.photofilters.utils.ThumbnailsManager (not
// served): collects the filter strip's entries and makes each one's filtered thumbnail.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    /** Longest side of a thumbnail, in dp. */
    private static final int THUMBNAIL_SIZE_DP = 100;
    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();
    private static final List<ThumbnailItem> processedThumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs.clear();
        processedThumbs.clear();
    }

    /**
     * Gives each added entry its own thumbnail: its image scaled down (longest side 100 dp) and run
     * through its filter. Returns every entry processed since clearThumbs, in the order added.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = Math.round(THUMBNAIL_SIZE_DP * context.getResources().getDisplayMetrics().density);
        for (ThumbnailItem thumb : filterThumbs) {
            Bitmap image = thumb.image;
            float scale = Math.min(1f, (float) size / Math.max(image.getWidth(), image.getHeight()));
            Bitmap thumbnail = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
            if (thumbnail == image || !thumbnail.isMutable()) {
                thumbnail = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
            }
            thumb.image = thumb.filter.processFilter(thumbnail);
            processedThumbs.add(thumb);
        }
        filterThumbs.clear();
        return new ArrayList<>(processedThumbs);
    }
}

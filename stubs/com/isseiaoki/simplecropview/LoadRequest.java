// Stand-in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.LoadRequest (not served): the
// options of one CropImageView.load. Only the members the app calls.
package com.isseiaoki.simplecropview;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.LoadCallback;

public class LoadRequest {
    private final CropImageView cropImageView;
    private final Uri sourceUri;
    private RectF initialFrameRect;
    private boolean useThumbnail;

    LoadRequest(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    /** The first crop frame, in the source image's pixels; null gives the mode's default frame. */
    public LoadRequest initialFrameRect(RectF initialFrameRect) {
        this.initialFrameRect = initialFrameRect;
        return this;
    }

    /** true: the view shows a reduced copy of the image; the crop still reads the full-size source. */
    public LoadRequest useThumbnail(boolean useThumbnail) {
        this.useThumbnail = useThumbnail;
        return this;
    }

    public void execute(LoadCallback callback) {
        cropImageView.loadImage(sourceUri, initialFrameRect, useThumbnail, callback);
    }
}

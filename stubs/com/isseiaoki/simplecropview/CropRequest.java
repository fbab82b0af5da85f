// Stand-in for SimpleCropView 1.1.x's com.isseiaoki.simplecropview.CropRequest (not served): one
// CropImageView.crop. Only the members the app calls.
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropRequest {
    private final CropImageView cropImageView;
    private final Uri sourceUri;

    CropRequest(CropImageView cropImageView, Uri sourceUri) {
        this.cropImageView = cropImageView;
        this.sourceUri = sourceUri;
    }

    public void execute(CropCallback callback) {
        cropImageView.cropImage(sourceUri, callback);
    }
}

// Stand-in for SimpleCropView's callback.CropCallback (SimpleCropView 1.1.x is not served).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}

// Stand-in for SimpleCropView's callback.LoadCallback (SimpleCropView 1.1.x is not served).
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}

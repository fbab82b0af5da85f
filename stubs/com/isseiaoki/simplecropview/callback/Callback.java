// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.callback.Callback (SimpleCropView 1.1.x
// is not served).
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}

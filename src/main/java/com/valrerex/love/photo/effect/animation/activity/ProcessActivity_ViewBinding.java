/*
 * Binds ProcessActivity's progress text and native ad container by id when ButterKnife.bind is
 * called. Both views are required, and unbind nulls them and may run only once.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class ProcessActivity_ViewBinding implements Unbinder {
    public ProcessActivity target;

    /**
     * A missing id or wrong view type makes findRequiredViewAsType fail, naming the field in its
     * message.
     */
    public ProcessActivity_ViewBinding(ProcessActivity target, View source) {
        this.target = target;

        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.nativeAd = Utils.findRequiredViewAsType(source, R.id.nativeAd, "field 'nativeAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Nulling target before the fields makes a second unbind throw "Bindings already cleared."
        ProcessActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvProgress = null;
            target.nativeAd = null;
        }
    }
}

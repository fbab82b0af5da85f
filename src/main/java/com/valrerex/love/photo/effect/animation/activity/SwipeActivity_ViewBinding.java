/*
 * Binds the four views that SwipeActivity marks with @BindView by finding each id in the source
 * view and casting it, and clears those fields on unbind.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class SwipeActivity_ViewBinding implements Unbinder {
    public SwipeActivity target;

    /**
     * Each lookup fails when the id is missing or has the wrong type, so activity_swipe must
     * contain all four views.
     */
    public SwipeActivity_ViewBinding(SwipeActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
        target.recycleSwipe = Utils.findRequiredViewAsType(source, R.id.recycleSwipe, "field 'recycleSwipe'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SwipeActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.btnDone = null;
        target.recycleSwipe = null;
    }
}

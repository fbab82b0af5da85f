/*
 * Binds the four views that StickerDlActivity marks with @BindView by finding each id in the
 * source view and casting it, and clears those fields on unbind.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class StickerDlActivity_ViewBinding implements Unbinder {
    public StickerDlActivity target;

    /**
     * findRequiredViewAsType fails when an id is missing or has the wrong type, so the layout must
     * contain all four views.
     */
    public StickerDlActivity_ViewBinding(StickerDlActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recycleEffectDl = Utils.findRequiredViewAsType(source, R.id.recycleEffectDl, "field 'recycleEffectDl'", RecyclerView.class);
        target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        StickerDlActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.recycleEffectDl = null;
        target.txtNoData = null;
    }
}

/*
 * Fills SplashActivity's six view fields (the two layouts, the title and description texts, and
 * the skip and update buttons) from the root view by id, and clears them in unbind.
 * Utils.findRequiredViewAsType fails when an id is missing or has the wrong view type. unbind
 * works once per binding.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value means the bindings are gone.
     */
    public SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.layoutCommon = Utils.findRequiredViewAsType(source, R.id.layoutCommon, "field 'layoutCommon'", LinearLayout.class);
        target.layoutUpdate = Utils.findRequiredViewAsType(source, R.id.layoutUpdate, "field 'layoutUpdate'", LinearLayout.class);

        target.updateTitle = Utils.findRequiredViewAsType(source, R.id.updateTitle, "field 'updateTitle'", TextView.class);
        target.updateDesc = Utils.findRequiredViewAsType(source, R.id.updateDesc, "field 'updateDesc'", TextView.class);

        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", Button.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);

    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw IllegalStateException.
        this.target = null;

        target.layoutCommon = null;
        target.layoutUpdate = null;
        target.updateTitle = null;
        target.updateDesc = null;
        target.btnSkip = null;
        target.btnUpdate = null;
    }
}

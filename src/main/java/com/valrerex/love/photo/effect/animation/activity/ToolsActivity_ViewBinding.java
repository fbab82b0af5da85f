/*
 * Binds six views of a ToolsActivity from a root view and later clears them. The constructor looks
 * up each view by resource id and casts it to the expected class. Utils.findRequiredViewAsType
 * fails if a view is missing, and the quoted field name goes into the error message. unbind drops
 * the target reference and nulls every bound field.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class ToolsActivity_ViewBinding implements Unbinder {
  public ToolsActivity target;

  public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgJoin = Utils.findRequiredViewAsType(source, R.id.imgJoin, "field 'imgJoin'", ImageView.class);
    target.imgCut = Utils.findRequiredViewAsType(source, R.id.imgCut, "field 'imgCut'", ImageView.class);
    target.imgResize = Utils.findRequiredViewAsType(source, R.id.imgResize, "field 'imgResize'", ImageView.class);
    target.imgSplit = Utils.findRequiredViewAsType(source, R.id.imgSplit, "field 'imgSplit'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToolsActivity target = this.target;
    // Because the target is nulled below, a second unbind lands here and throws, so each binding
    // may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.imgJoin = null;
    target.imgCut = null;
    target.imgResize = null;
    target.imgSplit = null;
  }
}

/*
 * Binds the five ImageView fields of a StartActivity to views found under a source view, failing
 * when any view is missing or is not an ImageView, and clears them on unbind.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class StartActivity_ViewBinding implements Unbinder {
  public StartActivity target;

  /**
   * The lookups run in the constructor, so the fields are set as soon as the binding is created.
   */
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.imgStart = Utils.findRequiredViewAsType(source, R.id.imgStart, "field 'imgStart'", ImageView.class);
    target.imgCreation = Utils.findRequiredViewAsType(source, R.id.imgCreation, "field 'imgCreation'", ImageView.class);
    target.imgTools = Utils.findRequiredViewAsType(source, R.id.imgTools, "field 'imgTools'", ImageView.class);
    target.imgRate = Utils.findRequiredViewAsType(source, R.id.imgRate, "field 'imgRate'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgStart = null;
    target.imgCreation = null;
    target.imgTools = null;
    target.imgRate = null;
    target.imgShare = null;
  }
}

/*
 * Binds CropActivity's five views to its fields by resource id and clears them again on unbind.
 * The constructor must run after the layout is inflated, because each lookup requires the view to
 * exist in source. unbind can succeed only once.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;
import com.valrerex.love.photo.effect.animation.R;

public class CropActivity_ViewBinding implements Unbinder {
  public CropActivity target;

  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name is used in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.imgRightRotate = Utils.findRequiredViewAsType(source, R.id.imgRightRotate, "field 'imgRightRotate'", ImageView.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    CropActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btnDone = null;
    target.imgRightRotate = null;
    target.cropImageView = null;
  }
}

/*
 * Uses Butter Knife lookups to fill FormatActivity's seven view fields by id, each required to
 * exist in the layout with the matching type. unbind nulls every one of them along with the stored
 * target.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class FormatActivity_ViewBinding implements Unbinder {
  public FormatActivity target;

  @UiThread
  public FormatActivity_ViewBinding(FormatActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error if the id is missing or the view has a different type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRadioSquare = Utils.findRequiredViewAsType(source, R.id.ivRadioSquare, "field 'ivRadioSquare'", ImageView.class);
    target.ivSquare = Utils.findRequiredViewAsType(source, R.id.ivSquare, "field 'ivSquare'", ImageView.class);
    target.ivRadioPortrait = Utils.findRequiredViewAsType(source, R.id.ivRadioPortrait, "field 'ivRadioPortrait'", ImageView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.ivPortrait, "field 'ivPortrait'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormatActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnDone = null;
    target.tvTitle = null;
    target.ivRadioSquare = null;
    target.ivSquare = null;
    target.ivRadioPortrait = null;
    target.ivPortrait = null;
  }
}

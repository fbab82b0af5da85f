/*
 * Uses Butter Knife lookups to fill EffectDlActivity's four view fields by id, each required to
 * exist in the layout with the field's type. unbind nulls those fields and the stored target, and
 * a second call throws IllegalStateException.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class EffectDlActivity_ViewBinding implements Unbinder {
  public EffectDlActivity target;

  @UiThread
  public EffectDlActivity_ViewBinding(EffectDlActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recycleEffectDl = Utils.findRequiredViewAsType(source, R.id.recycleEffectDl, "field 'recycleEffectDl'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectDlActivity target = this.target;
    // Clearing target on the first call is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recycleEffectDl = null;
    target.txtNoData = null;
  }
}

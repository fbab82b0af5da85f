/*
 * Copies view references from an inflated layout into SplitVideoActivity's public fields and
 * clears them again. The constructor looks up each id in source and casts it to the field's type,
 * and unbind nulls all seven fields and the stored target, so a second unbind throws.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrerex.love.photo.effect.animation.R;

import io.apptik.widget.MultiSlider;

public class SplitVideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public SplitVideoActivity target;

  public SplitVideoActivity_ViewBinding(SplitVideoActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description when the id is absent or of the wrong
    // type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.videoPreview = Utils.findRequiredViewAsType(source, R.id.videoPreview, "field 'videoPreview'", PlayerView.class);
    target.txt_split_left_time = Utils.findRequiredViewAsType(source, R.id.txt_split_left_time, "field 'txt_split_left_time'", TextView.class);
    target.txt_split_right_time = Utils.findRequiredViewAsType(source, R.id.txt_split_right_time, "field 'txt_split_right_time'", TextView.class);
    target.range_slider5 = Utils.findRequiredViewAsType(source, R.id.range_slider5, "field 'range_slider5'", MultiSlider.class);
    target.btn_split = Utils.findRequiredViewAsType(source, R.id.btn_split, "field 'btn_split'", Button.class);
  }

  @Override
  public void unbind() {
    SplitVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.videoPreview = null;
    target.txt_split_left_time = null;
    target.txt_split_right_time = null;
    target.range_slider5 = null;
    target.btn_split = null;
  }
}

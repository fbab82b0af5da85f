/*
 * Binds and unbinds CoverActivity's view fields. The constructor looks up each view by id in the
 * given root and assigns it to the matching public field, and unbind clears them all.
 * ButterKnife.bind in CoverActivity.onCreate uses this class, so the fields are set before the
 * rest of onCreate reads them.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class CoverActivity_ViewBinding implements Unbinder {
  public CoverActivity target;

  public CoverActivity_ViewBinding(CoverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or has
    // another type. A layout without one of these ids therefore stops the activity at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnStartCover = Utils.findRequiredViewAsType(source, R.id.btnStartCover, "field 'btnStartCover'", TextView.class);
    target.btnEndCover = Utils.findRequiredViewAsType(source, R.id.btnEndCover, "field 'btnEndCover'", TextView.class);
    target.linStart = Utils.findRequiredViewAsType(source, R.id.linStart, "field 'linStart'", LinearLayout.class);
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.imgStart, "field 'imgStart'", ImageView.class);
    target.recycleStart = Utils.findRequiredViewAsType(source, R.id.recycleStart, "field 'recycleStart'", RecyclerView.class);
    target.layStartNoPreview = Utils.findRequiredViewAsType(source, R.id.layStartNoPreview, "field 'layStartNoPreview'", LinearLayout.class);
    target.linEnd = Utils.findRequiredViewAsType(source, R.id.linEnd, "field 'linEnd'", LinearLayout.class);
    target.imgEnd = Utils.findRequiredViewAsType(source, R.id.imgEnd, "field 'imgEnd'", ImageView.class);
    target.recycleEnd = Utils.findRequiredViewAsType(source, R.id.recycleEnd, "field 'recycleEnd'", RecyclerView.class);
    target.layEndNoPreview = Utils.findRequiredViewAsType(source, R.id.layEndNoPreview, "field 'layEndNoPreview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CoverActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binding keeps no reference to the
    // activity afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btnDone = null;
    target.btnStartCover = null;
    target.btnEndCover = null;
    target.linStart = null;
    target.imgStart = null;
    target.recycleStart = null;
    target.layStartNoPreview = null;
    target.linEnd = null;
    target.imgEnd = null;
    target.recycleEnd = null;
    target.layEndNoPreview = null;
  }
}

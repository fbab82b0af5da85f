/*
 * Fills the three view fields of a filter row holder from its inflated layout and clears them
 * again. Each lookup goes by resource id and checks the view's class. unbind must run at most
 * once, because it nulls the holder reference that a repeat call checks.
 */
package com.valrerex.love.photo.effect.animation.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class FilterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public FilterAdapter.MyViewHolder holder;

  public FilterAdapter$MyViewHolder_ViewBinding(FilterAdapter.MyViewHolder holder, View source) {
    this.holder = holder;

    holder.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    holder.laySelected = Utils.findRequiredViewAsType(source, R.id.laySelected, "field 'laySelected'", FrameLayout.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.MyViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes any later unbind fail fast
    // instead of touching the holder.
    this.holder = null;

    holder.ivThumb = null;
    holder.laySelected = null;
    holder.tvName = null;
  }
}

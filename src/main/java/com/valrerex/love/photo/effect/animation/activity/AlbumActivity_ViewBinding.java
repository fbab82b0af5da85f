/*
 * Connects AlbumActivity's ten view fields to views in its layout and releases them again. The
 * constructor stores the activity and looks up each field's view by id and type. unbind clears the
 * same fields and the stored activity.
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

public class AlbumActivity_ViewBinding implements Unbinder {

    public AlbumActivity target;

    /**
     * Each lookup is required: findRequiredViewAsType fails if the id is missing or the view has a
     * different type, naming the field in its message.
     */
    public AlbumActivity_ViewBinding(AlbumActivity albumActivity, View view) {
        this.target = albumActivity;
        albumActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        albumActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        albumActivity.recycleFolder = Utils.findRequiredViewAsType(view, R.id.recycleFolder, "field 'recycleFolder'", RecyclerView.class);
        albumActivity.recycleImage = Utils.findRequiredViewAsType(view, R.id.recycleImage, "field 'recycleImage'", RecyclerView.class);
        albumActivity.linGrid = Utils.findRequiredViewAsType(view, R.id.linGrid, "field 'linGrid'", LinearLayout.class);
        albumActivity.txtNoData = Utils.findRequiredViewAsType(view, R.id.txtNoData, "field 'txtNoData'", TextView.class);
        albumActivity.txtImageCount = Utils.findRequiredViewAsType(view, R.id.txtImageCount, "field 'txtImageCount'", TextView.class);
        albumActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", Button.class);
        albumActivity.linBottom = Utils.findRequiredViewAsType(view, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
        albumActivity.recycleSelected = Utils.findRequiredViewAsType(view, R.id.recycleSelected, "field 'recycleSelected'", RecyclerView.class);
    }

    /**
     * Clearing target first makes a second call reach the IllegalStateException. Each field is
     * nulled so the activity no longer holds the views.
     */
    @Override
    public void unbind() {
        AlbumActivity albumActivity = this.target;
        if (albumActivity != null) {
            this.target = null;
            albumActivity.ivBack = null;
            albumActivity.tvTitle = null;
            albumActivity.recycleFolder = null;
            albumActivity.recycleImage = null;
            albumActivity.linGrid = null;
            albumActivity.txtNoData = null;
            albumActivity.txtImageCount = null;
            albumActivity.btnDone = null;
            albumActivity.linBottom = null;
            albumActivity.recycleSelected = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

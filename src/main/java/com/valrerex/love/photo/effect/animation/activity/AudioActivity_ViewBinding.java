/*
 * Connects AudioActivity's fifteen view fields to views in its layout by id and type, and clears
 * them on unbind. The fields include two lists with their empty-state texts and containers, a
 * progress bar, and a MultiSlider with its two pointer labels. The constructor stores the
 * activity; unbind nulls it and every field.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

import io.apptik.widget.MultiSlider;

public class AudioActivity_ViewBinding implements Unbinder {

    public AudioActivity target;

    /**
     * Typed lookups: btnOnlineMusic and btnMusic are bound as TextView and card_add_music as
     * LinearLayout. The layout's views must match those types or binding fails, naming the field
     * in the message.
     */
    public AudioActivity_ViewBinding(AudioActivity audioActivity, View view) {
        this.target = audioActivity;
        audioActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        audioActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        audioActivity.btnOnlineMusic = Utils.findRequiredViewAsType(view, R.id.btnOnlineMusic, "field 'btnOnlineMusic'", TextView.class);
        audioActivity.btnMusic = Utils.findRequiredViewAsType(view, R.id.btnMusic, "field 'btnMusic'", TextView.class);
        audioActivity.recycleOnlineMusic = Utils.findRequiredViewAsType(view, R.id.recycleOnlineMusic, "field 'recycleOnlineMusic'", RecyclerView.class);
        audioActivity.tvNoDataOnlineMusic = Utils.findRequiredViewAsType(view, R.id.tvNoDataOnlineMusic, "field 'tvNoDataOnlineMusic'", TextView.class);
        audioActivity.progressOnlineMusic = Utils.findRequiredViewAsType(view, R.id.progressOnlineMusic, "field 'progressOnlineMusic'", ProgressBar.class);
        audioActivity.relOnlineMusic = Utils.findRequiredViewAsType(view, R.id.relOnlineMusic, "field 'relOnlineMusic'", RelativeLayout.class);
        audioActivity.recycleMusic = Utils.findRequiredViewAsType(view, R.id.recycleMusic, "field 'recycleMusic'", RecyclerView.class);
        audioActivity.tvNoDataMusic = Utils.findRequiredViewAsType(view, R.id.tvNoDataMusic, "field 'tvNoDataMusic'", TextView.class);
        audioActivity.relMusic = Utils.findRequiredViewAsType(view, R.id.relMusic, "field 'relMusic'", RelativeLayout.class);
        // range_slider5 must be an io.apptik MultiSlider in the layout rather than a platform
        // view.
        audioActivity.range_slider5 = Utils.findRequiredViewAsType(view, R.id.range_slider5, "field 'range_slider5'", MultiSlider.class);
        audioActivity.left_pointer_music = Utils.findRequiredViewAsType(view, R.id.left_pointer_music, "field 'left_pointer_music'", TextView.class);
        audioActivity.right_pointer_music = Utils.findRequiredViewAsType(view, R.id.right_pointer_music, "field 'right_pointer_music'", TextView.class);
        audioActivity.card_add_music = Utils.findRequiredViewAsType(view, R.id.card_add_music, "field 'card_add_music'", LinearLayout.class);
    }

    /**
     * Once target is cleared, a repeated call throws IllegalStateException instead of clearing
     * again. All fifteen fields are nulled so the activity drops its view references.
     */
    @Override
    public void unbind() {
        AudioActivity audioActivity = this.target;
        if (audioActivity != null) {
            this.target = null;
            audioActivity.ivBack = null;
            audioActivity.tvTitle = null;
            audioActivity.btnOnlineMusic = null;
            audioActivity.btnMusic = null;
            audioActivity.recycleOnlineMusic = null;
            audioActivity.tvNoDataOnlineMusic = null;
            audioActivity.progressOnlineMusic = null;
            audioActivity.relOnlineMusic = null;
            audioActivity.recycleMusic = null;
            audioActivity.tvNoDataMusic = null;
            audioActivity.relMusic = null;
            audioActivity.range_slider5 = null;
            audioActivity.left_pointer_music = null;
            audioActivity.right_pointer_music = null;
            audioActivity.card_add_music = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

/*
 * Binds the widgets of the image-editing screen to public fields of an EditImageActivity and later
 * clears them. The constructor looks up every view under the root it is given, checks each against
 * the expected widget class and stores it directly into the activity. unbind sets the same fields
 * back to null and drops the link to the activity. The two calls form a pair: construct once after
 * the layout exists and unbind once when the views are no longer wanted, because a second unbind
 * throws.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class EditImageActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while its views are bound; unbind sets it to null, and that null is what
     * marks the bindings as cleared.
     */
    public EditImageActivity activity;

    /**
     * The view argument is the root that every id is searched under, so it must be the inflated
     * layout that holds all twenty-five ids. Lookups run in order and assign as they go; if one
     * fails, the fields set before it stay filled and the later ones are not touched.
     */
    public EditImageActivity_ViewBinding(EditImageActivity editImageActivity, View view) {
        this.activity = editImageActivity;
        // Utils.findRequiredViewAsType throws IllegalStateException when the id is absent under
        // the root or when the view cannot be cast to the class passed; the quoted field name is
        // used only in that error message.
        editImageActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        editImageActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        editImageActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", Button.class);
        editImageActivity.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        editImageActivity.imagePreview = Utils.findRequiredViewAsType(view, R.id.imagePreview, "field 'imagePreview'", ImageView.class);
        // bitmapSize is stored as a FrameLayout, so the view under this id must be a FrameLayout
        // or a subclass of it, since the check accepts subclasses.
        editImageActivity.bitmapSize = Utils.findRequiredViewAsType(view, R.id.bitmapSize, "field 'bitmapSize'", FrameLayout.class);
        editImageActivity.brightnessSeek = Utils.findRequiredViewAsType(view, R.id.brightnessSeek, "field 'brightnessSeek'", SeekBar.class);
        editImageActivity.adjustViewLL = Utils.findRequiredViewAsType(view, R.id.adjustViewLL, "field 'adjustViewLL'", LinearLayout.class);
        editImageActivity.contrastSeek = Utils.findRequiredViewAsType(view, R.id.contrastSeek, "field 'contrastSeek'", SeekBar.class);
        editImageActivity.recycleFilter = Utils.findRequiredViewAsType(view, R.id.recycleFilter, "field 'recycleFilter'", RecyclerView.class);
        editImageActivity.adjustImg = Utils.findRequiredViewAsType(view, R.id.adjustImg, "field 'adjustImg'", ImageView.class);
        editImageActivity.adjustTxt = Utils.findRequiredViewAsType(view, R.id.adjustTxt, "field 'adjustTxt'", TextView.class);
        // From here the bottom toolbar is bound in groups of three per tool (icon, label and the
        // LinearLayout around them) for adjust, crop, sticker, text and filter in turn; adding a
        // tool means adding all three here and all three in unbind.
        editImageActivity.adjustLL = Utils.findRequiredViewAsType(view, R.id.adjustLL, "field 'adjustLL'", LinearLayout.class);
        editImageActivity.cropImg = Utils.findRequiredViewAsType(view, R.id.cropImg, "field 'cropImg'", ImageView.class);
        editImageActivity.cropTxt = Utils.findRequiredViewAsType(view, R.id.cropTxt, "field 'cropTxt'", TextView.class);
        editImageActivity.cropLL = Utils.findRequiredViewAsType(view, R.id.cropLL, "field 'cropLL'", LinearLayout.class);
        editImageActivity.stickerImg = Utils.findRequiredViewAsType(view, R.id.stickerImg, "field 'stickerImg'", ImageView.class);
        editImageActivity.stickerTxt = Utils.findRequiredViewAsType(view, R.id.stickerTxt, "field 'stickerTxt'", TextView.class);
        editImageActivity.stickerLL = Utils.findRequiredViewAsType(view, R.id.stickerLL, "field 'stickerLL'", LinearLayout.class);
        editImageActivity.textImg = Utils.findRequiredViewAsType(view, R.id.textImg, "field 'textImg'", ImageView.class);
        editImageActivity.textTxt = Utils.findRequiredViewAsType(view, R.id.textTxt, "field 'textTxt'", TextView.class);
        editImageActivity.textLL = Utils.findRequiredViewAsType(view, R.id.textLL, "field 'textLL'", LinearLayout.class);
        editImageActivity.filterImg = Utils.findRequiredViewAsType(view, R.id.filterImg, "field 'filterImg'", ImageView.class);
        editImageActivity.filterTxt = Utils.findRequiredViewAsType(view, R.id.filterTxt, "field 'filterTxt'", TextView.class);
        editImageActivity.filterLL = Utils.findRequiredViewAsType(view, R.id.filterLL, "field 'filterLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying the field to a local first lets the null check and the later assignments work on
        // one reference, even after this.activity is cleared.
        EditImageActivity editImageActivity = this.activity;
        if (editImageActivity != null) {
            // Clearing the link before the views means any later unbind finds null and throws,
            // rather than nulling the fields a second time.
            this.activity = null;
            // Every field set in the constructor is set back to null here, so the activity no
            // longer holds the widgets; a field bound above but left out here would keep its view
            // after unbinding.
            editImageActivity.ivBack = null;
            editImageActivity.tvTitle = null;
            editImageActivity.btnDone = null;
            editImageActivity.constraintLayout = null;
            editImageActivity.imagePreview = null;
            editImageActivity.bitmapSize = null;
            editImageActivity.brightnessSeek = null;
            editImageActivity.adjustViewLL = null;
            editImageActivity.contrastSeek = null;
            editImageActivity.recycleFilter = null;
            editImageActivity.adjustImg = null;
            editImageActivity.adjustTxt = null;
            editImageActivity.adjustLL = null;
            editImageActivity.cropImg = null;
            editImageActivity.cropTxt = null;
            editImageActivity.cropLL = null;
            editImageActivity.stickerImg = null;
            editImageActivity.stickerTxt = null;
            editImageActivity.stickerLL = null;
            editImageActivity.textImg = null;
            editImageActivity.textTxt = null;
            editImageActivity.textLL = null;
            editImageActivity.filterImg = null;
            editImageActivity.filterTxt = null;
            editImageActivity.filterLL = null;
            return;
        }
        // Reached when activity is already null, which for a binding built without error happens
        // only on a second unbind after one that succeeded.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

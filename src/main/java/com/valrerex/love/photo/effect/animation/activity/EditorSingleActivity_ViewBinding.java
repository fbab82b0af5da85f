/*
 * Attaches the views of the single-image editor layout to public fields of an EditorSingleActivity
 * and detaches them again. The constructor finds each id under the root it receives, verifies the
 * widget class and stores the view in the activity. It covers the top bar, the imgSelected and
 * mIvFrame image views, the flMain and layDimension holders, a play/pause icon, five tool groups
 * and a GifImageView. unbind nulls the same twenty-five fields and the activity link, and any call
 * after that throws.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

import pl.droidsonroids.gif.GifImageView;

public class EditorSingleActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is how unbind recognises a
     * repeated call.
     */
    public EditorSingleActivity activity;

    /**
     * Every id is looked up under view, which must be the inflated root. This binding asks for no
     * seek bar or time labels, only the play/pause icon, so the layout needs no ids for those.
     */
    public EditorSingleActivity_ViewBinding(EditorSingleActivity editorSingleActivity, View view) {
        this.activity = editorSingleActivity;
        // findRequiredViewAsType throws IllegalStateException for an id that is missing under the
        // root or a view that cannot be cast to the given class, and it names the field from the
        // quoted text.
        editorSingleActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        editorSingleActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", Button.class);
        editorSingleActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        editorSingleActivity.imgSelected = Utils.findRequiredViewAsType(view, R.id.imgSelected, "field 'imgSelected'", ImageView.class);
        editorSingleActivity.mIvFrame = Utils.findRequiredViewAsType(view, R.id.mIvFrame, "field 'mIvFrame'", ImageView.class);
        // flMain and layDimension are both checked as FrameLayouts; the check accepts subclasses,
        // so either id may hold a more specific layout.
        editorSingleActivity.flMain = Utils.findRequiredViewAsType(view, R.id.flMain, "field 'flMain'", FrameLayout.class);
        editorSingleActivity.layDimension = Utils.findRequiredViewAsType(view, R.id.layDimension, "field 'layDimension'", FrameLayout.class);
        editorSingleActivity.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        editorSingleActivity.imgPlayPause = Utils.findRequiredViewAsType(view, R.id.imgPlayPause, "field 'imgPlayPause'", ImageView.class);
        // The tools follow as triples of icon, label and LinearLayout for add text, stickers,
        // style, music and frame, with no effect group such as the multi-image binding has.
        editorSingleActivity.imgAddText = Utils.findRequiredViewAsType(view, R.id.imgAddText, "field 'imgAddText'", ImageView.class);
        editorSingleActivity.txtAddText = Utils.findRequiredViewAsType(view, R.id.txtAddText, "field 'txtAddText'", TextView.class);
        editorSingleActivity.linAddTextClik = Utils.findRequiredViewAsType(view, R.id.linAddTextClik, "field 'linAddTextClik'", LinearLayout.class);
        // Checked against AppCompatImageView, as in EditorMultiActivity. EditorVideoActivity asks for an
        // ImageView under the same id, so the layouts cannot simply be shared.
        editorSingleActivity.imdAddStrickers = Utils.findRequiredViewAsType(view, R.id.imdAddStrickers, "field 'imdAddStrickers'", AppCompatImageView.class);
        editorSingleActivity.txtAddStrickers = Utils.findRequiredViewAsType(view, R.id.txtAddStrickers, "field 'txtAddStrickers'", TextView.class);
        editorSingleActivity.linAddStickersClik = Utils.findRequiredViewAsType(view, R.id.linAddStickersClik, "field 'linAddStickersClik'", LinearLayout.class);
        editorSingleActivity.imgStyle = Utils.findRequiredViewAsType(view, R.id.imgStyle, "field 'imgStyle'", ImageView.class);
        editorSingleActivity.txtStyle = Utils.findRequiredViewAsType(view, R.id.txtStyle, "field 'txtStyle'", TextView.class);
        editorSingleActivity.linImgStyleClick = Utils.findRequiredViewAsType(view, R.id.linImgStyleClick, "field 'linImgStyleClick'", LinearLayout.class);
        editorSingleActivity.imgAddMusic = Utils.findRequiredViewAsType(view, R.id.imgAddMusic, "field 'imgAddMusic'", ImageView.class);
        editorSingleActivity.txtAddMusic = Utils.findRequiredViewAsType(view, R.id.txtAddMusic, "field 'txtAddMusic'", TextView.class);
        editorSingleActivity.linImgAddMusicClick = Utils.findRequiredViewAsType(view, R.id.linImgAddMusicClick, "field 'linImgAddMusicClick'", LinearLayout.class);
        editorSingleActivity.imgFrameRecycle = Utils.findRequiredViewAsType(view, R.id.imgFrameRecycle, "field 'imgFrameRecycle'", ImageView.class);
        editorSingleActivity.txtFrameRecycle = Utils.findRequiredViewAsType(view, R.id.txtFrameRecycle, "field 'txtFrameRecycle'", TextView.class);
        editorSingleActivity.linImgFrameRecycleClick = Utils.findRequiredViewAsType(view, R.id.linImgFrameRecycleClick, "field 'linImgFrameRecycleClick'", LinearLayout.class);
        // gifEffect must be a GifImageView from pl.droidsonroids.gif or a subclass; a plain
        // ImageView under this id fails the check.
        editorSingleActivity.gifEffect = Utils.findRequiredViewAsType(view, R.id.gifEffect, "field 'gifEffect'", GifImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable for the assignments below after this.activity
        // is nulled.
        EditorSingleActivity editorSingleActivity = this.activity;
        if (editorSingleActivity != null) {
            // Nulling the link first means that after one successful unbind, a second call finds
            // null and throws.
            this.activity = null;
            // Releases each field bound in the constructor; keeping this list in step with the
            // constructor stops the activity from holding widgets after unbinding.
            editorSingleActivity.ivBack = null;
            editorSingleActivity.btnDone = null;
            editorSingleActivity.tvTitle = null;
            editorSingleActivity.imgSelected = null;
            editorSingleActivity.mIvFrame = null;
            editorSingleActivity.flMain = null;
            editorSingleActivity.layDimension = null;
            editorSingleActivity.constraintLayout = null;
            editorSingleActivity.imgPlayPause = null;
            editorSingleActivity.imgAddText = null;
            editorSingleActivity.txtAddText = null;
            editorSingleActivity.linAddTextClik = null;
            editorSingleActivity.imdAddStrickers = null;
            editorSingleActivity.txtAddStrickers = null;
            editorSingleActivity.linAddStickersClik = null;
            editorSingleActivity.imgStyle = null;
            editorSingleActivity.txtStyle = null;
            editorSingleActivity.linImgStyleClick = null;
            editorSingleActivity.imgAddMusic = null;
            editorSingleActivity.txtAddMusic = null;
            editorSingleActivity.linImgAddMusicClick = null;
            editorSingleActivity.imgFrameRecycle = null;
            editorSingleActivity.txtFrameRecycle = null;
            editorSingleActivity.linImgFrameRecycleClick = null;
            editorSingleActivity.gifEffect = null;
            return;
        }
        // Hit when activity is already null, which for a binding built without error means unbind
        // has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

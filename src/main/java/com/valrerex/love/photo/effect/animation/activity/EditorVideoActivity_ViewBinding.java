/*
 * Links the views of the video editor layout to public fields of an EditorVideoActivity and
 * unlinks them. The constructor looks up each id under the given root, checks its class and
 * assigns it, including an ExoPlayer PlayerView, a GifImageView and four tool groups. unbind nulls
 * the same twenty-two fields and the activity reference. Two fields are bound under ids that
 * differ from their names, and a second unbind throws.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrerex.love.photo.effect.animation.R;

import pl.droidsonroids.gif.GifImageView;

public class EditorVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind reads it to detect a repeated call.
     */
    public EditorVideoActivity activity;

    /**
     * Lookups search under view, the inflated root; if any one throws, the fields assigned before
     * it stay set on the activity.
     */
    public EditorVideoActivity_ViewBinding(EditorVideoActivity editorVideoActivity, View view) {
        this.activity = editorVideoActivity;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not an instance of the class passed; the quoted text, which uses the field name, only
        // feeds that message.
        editorVideoActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        editorVideoActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", Button.class);
        editorVideoActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // previewExoplayer is read from the videoPreview id, so renaming the field does not rename
        // the id or the reverse. The view must be an ExoPlayer PlayerView or a subclass.
        editorVideoActivity.previewExoplayer = Utils.findRequiredViewAsType(view, R.id.videoPreview, "field 'previewExoplayer'", PlayerView.class);
        editorVideoActivity.mIvFrame = Utils.findRequiredViewAsType(view, R.id.mIvFrame, "field 'mIvFrame'", ImageView.class);
        editorVideoActivity.flMain = Utils.findRequiredViewAsType(view, R.id.flMain, "field 'flMain'", FrameLayout.class);
        editorVideoActivity.layDimension = Utils.findRequiredViewAsType(view, R.id.layDimension, "field 'layDimension'", FrameLayout.class);
        editorVideoActivity.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        editorVideoActivity.gifEffect = Utils.findRequiredViewAsType(view, R.id.gifEffect, "field 'gifEffect'", GifImageView.class);
        // img_PlayPause is bound to the imgPlayPause id, the same id the other editor bindings use
        // for their play/pause field; only the field name is spelled differently.
        editorVideoActivity.img_PlayPause = Utils.findRequiredViewAsType(view, R.id.imgPlayPause, "field 'img_PlayPause'", ImageView.class);
        editorVideoActivity.imgStyle = Utils.findRequiredViewAsType(view, R.id.imgStyle, "field 'imgStyle'", ImageView.class);
        editorVideoActivity.txtStyle = Utils.findRequiredViewAsType(view, R.id.txtStyle, "field 'txtStyle'", TextView.class);
        editorVideoActivity.linImgStyleClick = Utils.findRequiredViewAsType(view, R.id.linImgStyleClick, "field 'linImgStyleClick'", LinearLayout.class);
        // Tools are bound as triples of icon, label and LinearLayout: style above, then add text,
        // stickers and frame.
        editorVideoActivity.imgAddText = Utils.findRequiredViewAsType(view, R.id.imgAddText, "field 'imgAddText'", ImageView.class);
        editorVideoActivity.txtAddText = Utils.findRequiredViewAsType(view, R.id.txtAddText, "field 'txtAddText'", TextView.class);
        editorVideoActivity.linAddTextClik = Utils.findRequiredViewAsType(view, R.id.linAddTextClik, "field 'linAddTextClik'", LinearLayout.class);
        // Here the sticker icon is checked as an ImageView, unlike the AppCompatImageView check in the other
        // editor bindings.
        editorVideoActivity.imdAddStrickers = Utils.findRequiredViewAsType(view, R.id.imdAddStrickers, "field 'imdAddStrickers'", ImageView.class);
        editorVideoActivity.txtAddStrickers = Utils.findRequiredViewAsType(view, R.id.txtAddStrickers, "field 'txtAddStrickers'", TextView.class);
        editorVideoActivity.linAddStickersClik = Utils.findRequiredViewAsType(view, R.id.linAddStickersClik, "field 'linAddStickersClik'", LinearLayout.class);
        editorVideoActivity.imgFrameRecycle = Utils.findRequiredViewAsType(view, R.id.imgFrameRecycle, "field 'imgFrameRecycle'", ImageView.class);
        editorVideoActivity.txtFrameRecycle = Utils.findRequiredViewAsType(view, R.id.txtFrameRecycle, "field 'txtFrameRecycle'", TextView.class);
        editorVideoActivity.linImgFrameRecycleClick = Utils.findRequiredViewAsType(view, R.id.linImgFrameRecycleClick, "field 'linImgFrameRecycleClick'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Held in a local so the field writes below still have the activity after this.activity is
        // cleared.
        EditorVideoActivity editorVideoActivity = this.activity;
        if (editorVideoActivity != null) {
            // Clearing the link first makes any second unbind fall through to the exception.
            this.activity = null;
            // Nulls every field the constructor set, including the PlayerView; a field missed here
            // would stay attached to the activity after unbinding.
            editorVideoActivity.ivBack = null;
            editorVideoActivity.btnDone = null;
            editorVideoActivity.tvTitle = null;
            editorVideoActivity.previewExoplayer = null;
            editorVideoActivity.mIvFrame = null;
            editorVideoActivity.flMain = null;
            editorVideoActivity.layDimension = null;
            editorVideoActivity.constraintLayout = null;
            editorVideoActivity.gifEffect = null;
            editorVideoActivity.img_PlayPause = null;
            editorVideoActivity.imgStyle = null;
            editorVideoActivity.txtStyle = null;
            editorVideoActivity.linImgStyleClick = null;
            editorVideoActivity.imgAddText = null;
            editorVideoActivity.txtAddText = null;
            editorVideoActivity.linAddTextClik = null;
            editorVideoActivity.imdAddStrickers = null;
            editorVideoActivity.txtAddStrickers = null;
            editorVideoActivity.linAddStickersClik = null;
            editorVideoActivity.imgFrameRecycle = null;
            editorVideoActivity.txtFrameRecycle = null;
            editorVideoActivity.linImgFrameRecycleClick = null;
            return;
        }
        // Reached only when activity is already null, meaning unbind has already run on this
        // binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

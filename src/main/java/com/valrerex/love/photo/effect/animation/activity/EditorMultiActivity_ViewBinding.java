/*
 * Connects the views of the multi-image editor layout to public fields of an EditorMultiActivity
 * and releases them again. The constructor resolves each id under the given root, checks the
 * widget class and writes the result into the activity. It covers the top bar, a preview with a
 * play/pause control, a seek bar with two time labels, six tool groups and a GifImageView. unbind
 * reverses that by nulling each of the thirty-one fields and the activity link; it must run after
 * construction and at most once, since a second call throws.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

import androidx.appcompat.widget.AppCompatImageView;

import pl.droidsonroids.gif.GifImageView;

public class EditorMultiActivity_ViewBinding implements Unbinder {
    /**
     * The binding's only state; it is non-null from construction until unbind, and unbind relies
     * on it to tell a first call from a repeat.
     */
    public EditorMultiActivity activity;

    /**
     * All lookups search under view, so it must be the root of the inflated layout. The order of
     * assignments matters only on failure: fields bound before a missing or mistyped view stay set
     * when the exception leaves the constructor.
     */
    public EditorMultiActivity_ViewBinding(EditorMultiActivity editorMultiActivity, View view) {
        this.activity = editorMultiActivity;
        // Utils.findRequiredViewAsType throws IllegalStateException if the id is not under the
        // root or the view cannot be cast to the class given; the quoted text names the field in
        // that message.
        editorMultiActivity.ivBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        editorMultiActivity.btnDone = Utils.findRequiredViewAsType(view, R.id.btnDone, "field 'btnDone'", Button.class);
        editorMultiActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // mIvFrame is checked as an ImageView and layDimension as a FrameLayout; each check also
        // accepts a subclass, so the layout can use a more specific widget under these ids.
        editorMultiActivity.mIvFrame = Utils.findRequiredViewAsType(view, R.id.mIvFrame, "field 'mIvFrame'", ImageView.class);
        editorMultiActivity.layDimension = Utils.findRequiredViewAsType(view, R.id.layDimension, "field 'layDimension'", FrameLayout.class);
        editorMultiActivity.constraintLayout = Utils.findRequiredViewAsType(view, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        editorMultiActivity.imgPreview = Utils.findRequiredViewAsType(view, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
        // The playback row takes five views: the play/pause icon, the current-time label, the
        // seekbarPlay SeekBar, the end-time label and the linProcess container.
        editorMultiActivity.imgPlayPause = Utils.findRequiredViewAsType(view, R.id.imgPlayPause, "field 'imgPlayPause'", ImageView.class);
        editorMultiActivity.tvCurrentTime = Utils.findRequiredViewAsType(view, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
        editorMultiActivity.seekbarPlay = Utils.findRequiredViewAsType(view, R.id.seekbarPlay, "field 'seekbarPlay'", SeekBar.class);
        editorMultiActivity.tvEndTime = Utils.findRequiredViewAsType(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        editorMultiActivity.linProcess = Utils.findRequiredViewAsType(view, R.id.linProcess, "field 'linProcess'", LinearLayout.class);
        // Each tool from here on is bound as an icon, a label and the LinearLayout around them,
        // for text, stickers, style, effect, music and frame in that order.
        editorMultiActivity.imgAddText = Utils.findRequiredViewAsType(view, R.id.imgAddText, "field 'imgAddText'", ImageView.class);
        editorMultiActivity.txtAddText = Utils.findRequiredViewAsType(view, R.id.txtAddText, "field 'txtAddText'", TextView.class);
        editorMultiActivity.linAddTextClik = Utils.findRequiredViewAsType(view, R.id.linAddTextClik, "field 'linAddTextClik'", LinearLayout.class);
        // The sticker icon is checked against AppCompatImageView here and in EditorSingleActivity, but against
        // ImageView in EditorVideoActivity. The view under this id must match the class each
        // binding asks for.
        editorMultiActivity.imdAddStrickers = Utils.findRequiredViewAsType(view, R.id.imdAddStrickers, "field 'imdAddStrickers'", AppCompatImageView.class);
        editorMultiActivity.txtAddStrickers = Utils.findRequiredViewAsType(view, R.id.txtAddStrickers, "field 'txtAddStrickers'", TextView.class);
        editorMultiActivity.linAddStickersClik = Utils.findRequiredViewAsType(view, R.id.linAddStickersClik, "field 'linAddStickersClik'", LinearLayout.class);
        editorMultiActivity.imgStyle = Utils.findRequiredViewAsType(view, R.id.imgStyle, "field 'imgStyle'", ImageView.class);
        editorMultiActivity.txtStyle = Utils.findRequiredViewAsType(view, R.id.txtStyle, "field 'txtStyle'", TextView.class);
        editorMultiActivity.linImgStyleClick = Utils.findRequiredViewAsType(view, R.id.linImgStyleClick, "field 'linImgStyleClick'", LinearLayout.class);
        editorMultiActivity.imgEffect = Utils.findRequiredViewAsType(view, R.id.imgEffect, "field 'imgEffect'", ImageView.class);
        editorMultiActivity.txtEffect = Utils.findRequiredViewAsType(view, R.id.txtEffect, "field 'txtEffect'", TextView.class);
        editorMultiActivity.linImgEffectClick = Utils.findRequiredViewAsType(view, R.id.linImgEffectClick, "field 'linImgEffectClick'", LinearLayout.class);
        editorMultiActivity.imgAddMusic = Utils.findRequiredViewAsType(view, R.id.imgAddMusic, "field 'imgAddMusic'", ImageView.class);
        editorMultiActivity.txtAddMusic = Utils.findRequiredViewAsType(view, R.id.txtAddMusic, "field 'txtAddMusic'", TextView.class);
        editorMultiActivity.linImgAddMusicClick = Utils.findRequiredViewAsType(view, R.id.linImgAddMusicClick, "field 'linImgAddMusicClick'", LinearLayout.class);
        editorMultiActivity.imgFrameRecycle = Utils.findRequiredViewAsType(view, R.id.imgFrameRecycle, "field 'imgFrameRecycle'", ImageView.class);
        editorMultiActivity.txtFrameRecycle = Utils.findRequiredViewAsType(view, R.id.txtFrameRecycle, "field 'txtFrameRecycle'", TextView.class);
        editorMultiActivity.linImgFrameRecycleClick = Utils.findRequiredViewAsType(view, R.id.linImgFrameRecycleClick, "field 'linImgFrameRecycleClick'", LinearLayout.class);
        // GifImageView comes from the pl.droidsonroids.gif library, so the view under gifEffect
        // must be that class or a subclass, not a plain ImageView.
        editorMultiActivity.gifEffect = Utils.findRequiredViewAsType(view, R.id.gifEffect, "field 'gifEffect'", GifImageView.class);
    }

    @Override
    public void unbind() {
        // The field is read into a local so the checks and assignments below keep using it after
        // this.activity is set to null.
        EditorMultiActivity editorMultiActivity = this.activity;
        if (editorMultiActivity != null) {
            // The link is cleared first; once it is null, any further unbind throws instead of
            // repeating the work.
            this.activity = null;
            // Sets back to null every field the constructor filled, in the same order; a field
            // added to the constructor but not here would keep its widget after unbinding.
            editorMultiActivity.ivBack = null;
            editorMultiActivity.btnDone = null;
            editorMultiActivity.tvTitle = null;
            editorMultiActivity.mIvFrame = null;
            editorMultiActivity.layDimension = null;
            editorMultiActivity.constraintLayout = null;
            editorMultiActivity.imgPreview = null;
            editorMultiActivity.imgPlayPause = null;
            editorMultiActivity.tvCurrentTime = null;
            editorMultiActivity.seekbarPlay = null;
            editorMultiActivity.tvEndTime = null;
            editorMultiActivity.linProcess = null;
            editorMultiActivity.imgAddText = null;
            editorMultiActivity.txtAddText = null;
            editorMultiActivity.linAddTextClik = null;
            editorMultiActivity.imdAddStrickers = null;
            editorMultiActivity.txtAddStrickers = null;
            editorMultiActivity.linAddStickersClik = null;
            editorMultiActivity.imgStyle = null;
            editorMultiActivity.txtStyle = null;
            editorMultiActivity.linImgStyleClick = null;
            editorMultiActivity.imgEffect = null;
            editorMultiActivity.txtEffect = null;
            editorMultiActivity.linImgEffectClick = null;
            editorMultiActivity.imgAddMusic = null;
            editorMultiActivity.txtAddMusic = null;
            editorMultiActivity.linImgAddMusicClick = null;
            editorMultiActivity.imgFrameRecycle = null;
            editorMultiActivity.txtFrameRecycle = null;
            editorMultiActivity.linImgFrameRecycleClick = null;
            editorMultiActivity.gifEffect = null;
            return;
        }
        // Reached when activity is already null, which after a successful construction happens
        // only on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

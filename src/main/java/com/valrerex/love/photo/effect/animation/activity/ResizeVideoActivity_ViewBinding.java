/*
 * Binds ResizeVideoActivity's views by id when ButterKnife.bind is called. The constructor finds
 * each required view in the source layout and assigns it to the matching public field: the back
 * icon, title, player view, resize button, two size labels and two seekbars. unbind nulls those
 * fields and may be called only once.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrerex.love.photo.effect.animation.R;

public class ResizeVideoActivity_ViewBinding implements Unbinder {
    public ResizeVideoActivity target;

    /**
     * findRequiredViewAsType fails when an id is missing or has another view type, naming the
     * field in its message.
     */
    public ResizeVideoActivity_ViewBinding(ResizeVideoActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.videoPreview = Utils.findRequiredViewAsType(source, R.id.videoPreview, "field 'videoPreview'", PlayerView.class);
        target.btn_resize = Utils.findRequiredViewAsType(source, R.id.btn_resize, "field 'btn_resize'", Button.class);
        target.txt_size_width = Utils.findRequiredViewAsType(source, R.id.txt_size_width, "field 'txt_size_width'", TextView.class);
        target.txt_size_height = Utils.findRequiredViewAsType(source, R.id.txt_size_height, "field 'txt_size_height'", TextView.class);
        target.rengwidth_seek = Utils.findRequiredViewAsType(source, R.id.rengwidth_seek, "field 'rengwidth_seek'", AppCompatSeekBar.class);
        target.rengheight_seek = Utils.findRequiredViewAsType(source, R.id.rengheight_seek, "field 'rengheight_seek'", AppCompatSeekBar.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields makes any later unbind call throw instead of running
        // again.
        ResizeVideoActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivBack = null;
            target.tvTitle = null;
            target.videoPreview = null;
            target.btn_resize = null;
            target.txt_size_width = null;
            target.txt_size_height = null;
            target.rengwidth_seek = null;
            target.rengheight_seek = null;
        }
    }
}

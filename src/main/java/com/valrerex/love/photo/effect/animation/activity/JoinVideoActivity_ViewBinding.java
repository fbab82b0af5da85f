/*
 * Binds JoinVideoActivity's views by id when the activity calls ButterKnife.bind. The constructor
 * finds each required view in the source layout and assigns it to the matching public field on the
 * activity. unbind nulls those fields again.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrerex.love.photo.effect.animation.R;

public class JoinVideoActivity_ViewBinding implements Unbinder {
    public JoinVideoActivity target;

    /**
     * Utils.findRequiredViewAsType fails when an id is missing or has the wrong view type. The
     * quoted field name is used in that error.
     */
    public JoinVideoActivity_ViewBinding(JoinVideoActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.fst_video_img = Utils.findRequiredViewAsType(source, R.id.fst_video_img, "field 'fst_video_img'", ImageView.class);
        target.fst_video_remove = Utils.findRequiredViewAsType(source, R.id.fst_video_remove, "field 'fst_video_remove'", ImageView.class);
        target.sec_video_img = Utils.findRequiredViewAsType(source, R.id.sec_video_img, "field 'sec_video_img'", ImageView.class);
        target.sec_video_remove = Utils.findRequiredViewAsType(source, R.id.sec_video_remove, "field 'sec_video_remove'", ImageView.class);
        target.btn_join = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'btn_join'", Button.class);
        target.btn_cler_all_video = Utils.findRequiredViewAsType(source, R.id.btn_cler_all_video, "field 'btn_cler_all_video'", Button.class);
    }

    @Override
    public void unbind() {
        // unbind is valid once. Clearing target first makes a second call throw instead of nulling
        // fields twice.
        JoinVideoActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivBack = null;
            target.tvTitle = null;
            target.fst_video_img = null;
            target.fst_video_remove = null;
            target.sec_video_img = null;
            target.sec_video_remove = null;
            target.btn_join = null;
            target.btn_cler_all_video = null;
        }
    }
}

package app.listeners;

import android.media.MediaPlayer;

import com.valrerex.love.photo.effect.animation.activity.AudioActivity;

import io.apptik.widget.MultiSlider;

public class SeekBarRangeListener extends MultiSlider.c_2 {
    public final MediaPlayer player;
    public final AudioActivity activity;

    public SeekBarRangeListener(AudioActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void c(MultiSlider multiSlider, MultiSlider.d_2 thumb, int thumbIndex, int value) {
        try {
            if (thumbIndex == 0) {
                activity.left_pointer_music.setText(AudioActivity.formatTime(value));
                AudioActivity.startTimeMs = value * 1000;
                this.player.seekTo((int) AudioActivity.startTimeMs);
            } else {
                activity.right_pointer_music.setText(AudioActivity.formatTime(value));
                AudioActivity.endTimeMs = value * 1000;
            }
        } catch (Exception e) {
        }
    }
}

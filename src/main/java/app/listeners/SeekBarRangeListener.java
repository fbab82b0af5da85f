/*
 * Keeps an audio trim range in step with a two-thumb slider: thumb 0 sets the start and any other
 * thumb sets the end. Slider values are seconds; they are shown through
 * AudioActivity.formatSeconds and stored in milliseconds in AudioActivity's static startPos and
 * endPos.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.valrerex.love.photo.effect.animation.activity.AudioActivity;

import io.apptik.widget.MultiSlider;

public class SeekBarRangeListener extends MultiSlider.SimpleChangeListener {
    public final MediaPlayer player;
    public final AudioActivity activity;

    public SeekBarRangeListener(AudioActivity activity, MediaPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
        try {
            if (thumbIndex == 0) {
                activity.left_pointer_music.setText(AudioActivity.formatSeconds(value));
                // Seconds become milliseconds, so value 12 gives startPos 12000, and the player
                // jumps there so playback follows the new start.
                AudioActivity.startPos = value * 1000;
                this.player.seekTo(AudioActivity.startPos);
            } else {
                activity.right_pointer_music.setText(AudioActivity.formatSeconds(value));
                // Moving the end thumb only updates endPos and leaves the player position
                // unchanged; any exception from either branch is ignored.
                AudioActivity.endPos = value * 1000;
            }
        } catch (Exception e) {
        }
    }
}

// Stand-in for EpMedia's VideoHandle.EpVideo (EpMedia is not served): a media file to edit and the
// part of it to keep. Only the members the app calls.
package VideoHandle;

public class EpVideo {
    private final String videoPath;
    private boolean isClip;
    private float clipStart;
    private float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps durationSec seconds from startSec on. */
    public EpVideo clip(float startSec, float durationSec) {
        isClip = true;
        clipStart = startSec;
        clipDuration = durationSec;
        return this;
    }

    String getVideoPath() {
        return videoPath;
    }

    boolean isClip() {
        return isClip;
    }

    float getClipStart() {
        return clipStart;
    }

    float getClipDuration() {
        return clipDuration;
    }
}

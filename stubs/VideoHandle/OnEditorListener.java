// Stand-in for EpMedia's VideoHandle.OnEditorListener (the FFmpeg wrapper's callback; EpMedia is not
// served). See Jni.FFmpegCmd for how a command runs.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress: seconds written so far as a fraction of the duration the caller gave (0..1). */
    void onProgress(float progress);
}

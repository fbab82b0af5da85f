// Stand-in for EpMedia's VideoHandle.EpEditor (EpMedia is not served). Commands are run by the host's
// ffmpeg program through Jni.FFmpegCmd; like the library, both methods return at once and run the
// command on a background thread, which also delivers the listener's callbacks.
package VideoHandle;

import Jni.FFmpegCmd;

import java.util.ArrayList;
import java.util.List;

public class EpEditor {

    /** Where an edit is written. */
    public static class OutputOption {
        private final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * Runs an ffmpeg command line given without the program name. It is split on single spaces, so
     * no argument may hold a space. durationMicros is the length the progress is measured against.
     */
    public static void execCmd(String cmd, long durationMicros, OnEditorListener onEditorListener) {
        String[] argv = cmd.split(" ");
        runInBackground(argv, durationMicros, onEditorListener);
    }

    /**
     * Writes the clipped part of epVideo (all of it when not clipped) to the output path, copying
     * the streams without re-encoding.
     */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        List<String> argv = new ArrayList<>();
        argv.add("-y");
        long durationMicros = 0;
        if (epVideo.isClip()) {
            argv.add("-ss");
            argv.add(String.valueOf(epVideo.getClipStart()));
            argv.add("-t");
            argv.add(String.valueOf(epVideo.getClipDuration()));
            durationMicros = (long) (epVideo.getClipDuration() * 1000000L);
        }
        argv.add("-i");
        argv.add(epVideo.getVideoPath());
        argv.add("-vcodec");
        argv.add("copy");
        argv.add("-acodec");
        argv.add("copy");
        argv.add(outputOption.outPath);
        runInBackground(argv.toArray(new String[0]), durationMicros, onEditorListener);
    }

    private static void runInBackground(String[] argv, long durationMicros, OnEditorListener onEditorListener) {
        new Thread(() -> FFmpegCmd.exec(argv, durationMicros, onEditorListener), "EpEditor").start();
    }
}

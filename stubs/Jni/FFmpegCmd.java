// Stand-in for EpMedia's Jni.FFmpegCmd (its FFmpeg is a JNI library built for Android only): each
// command is handed to the host's ffmpeg program (Debian's, on the PATH) through ProcessBuilder.
package Jni;

import android.util.Log;

import VideoHandle.OnEditorListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final String FFMPEG = "ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with argv (its arguments, without the program name) and returns when it ends;
     * the listener is called on the calling thread. Progress is the "time=" ffmpeg reports against
     * durationMicros (none when that is 0); exit code 0 gives onProgress(1) then onSuccess(),
     * anything else onFailure(). ffmpeg's input is closed, so a prompt (an existing output without
     * -y) is answered "no" and ends the run.
     */
    public static void exec(String[] argv, long durationMicros, OnEditorListener listener) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.addAll(Arrays.asList(argv));
        int exitCode;
        String lastLine = "";
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            lastLine = readOutput(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8),
                    durationMicros, listener);
            exitCode = process.waitFor();
        } catch (IOException e) {
            lastLine = e.toString();
            exitCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exitCode = -1;
        }
        if (exitCode == 0) {
            listener.onProgress(1f);
            listener.onSuccess();
        } else {
            Log.e("FFmpegCmd", "ffmpeg exit " + exitCode + ": " + lastLine);
            listener.onFailure();
        }
    }

    /** Reads ffmpeg's output line by line (its status lines end in '\r'); returns the last line. */
    private static String readOutput(Reader in, long durationMicros, OnEditorListener listener) throws IOException {
        StringBuilder line = new StringBuilder();
        String lastLine = "";
        int c;
        while ((c = in.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) {
                continue;
            }
            lastLine = line.toString();
            line.setLength(0);
            Matcher m = TIME.matcher(lastLine);
            if (durationMicros > 0 && m.find()) {
                double sec = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Double.parseDouble(m.group(3));
                listener.onProgress((float) Math.min(1.0, sec / (durationMicros / 1000000.0)));
            }
        }
        return line.length() > 0 ? line.toString() : lastLine;
    }
}

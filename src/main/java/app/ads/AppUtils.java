/*
 * Static helpers shared across the app: debug-only logging, a blocking wait dialog, a network
 * check, a media scan that ends in a mount broadcast, recursive delete, immersive full-screen
 * mode, device ID lookup and a rate dialog. The only state the methods share is dialog_wait, which
 * showWaitDialog sets and dismissWaitDialog reads, so a dismiss must come after a show. All three
 * log methods, including the ones the media scan calls, print only while DEBUG is true.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valrerex.love.photo.effect.animation.R;

import java.io.File;

/**
 * Utility class for common operations used across the app.
 */
public class AppUtils {
    /**
     * Checked by logWarning, logError and logDebug. While it is false, which is the default for a
     * static boolean, those methods print nothing.
     */
    public static boolean DEBUG;

    public static int retryLimit = 12;

    /**
     * Holds the dialog from the latest showWaitDialog call. A second show replaces this reference,
     * and dismissWaitDialog only closes the dialog it currently points to.
     */
    public static Dialog dialog_wait;

    public static String pendingPath;

    // Debug logging methods
    public static void logWarning(String tag, String message) {
        if (DEBUG) {
            Log.w(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    // Wait dialog functions
    public static void showWaitDialog(final Activity activity) {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets no sign of it. dialog_wait may then point to a dialog that never appeared.
        try {
            dialog_wait = new Dialog(activity);
            dialog_wait.setContentView(R.layout.custom_dialog_wait);
            // The transparent window background lets the layout draw its own shape. setLayout
            // makes the dialog full width, with its height wrapping the content.
            dialog_wait.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor a tap outside closes the dialog, so only dismissWaitDialog ends it.
            dialog_wait.setCancelable(false);
            dialog_wait.setCanceledOnTouchOutside(false);
            dialog_wait.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog_wait.show();
            DialogHelper.applyTheme(activity, dialog_wait);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dismissWaitDialog() {
        // Depends on dialog_wait having been set by an earlier showWaitDialog call.
        dialog_wait.dismiss();
    }

    // Network check methods
    public static boolean isNetworkConnected(Activity activity) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false. A network that is still connecting counts as
        // connected.
        connected = nInfo != null && nInfo.isConnectedOrConnecting();
        return connected;
    }

    // Media scanning functions
    public static void scanMediaFile(final Activity act, final String path) {
        String[] paths = {path};
        // Passing null MIME types lets the scanner infer each type from the file extension. The
        // callback logs only in DEBUG builds and then sends the mount broadcast.
        MediaScannerConnection.scanFile(act, paths, null, (pathtmp, uri) -> {
            logError("ExternalStorage", "Scanned " + pathtmp + ":");
            logError("ExternalStorage", "-> uri=" + uri);
            broadcastMediaMounted(act);
        });
    }

    public static void broadcastMediaMounted(final Activity act) {
        if (Environment.isExternalStorageEmulated()) {
            return;
        }
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
    }

    // Deletes a file or a folder with all of its contents
    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete removes only empty directories. For a
        // folder a holding x and y, the order is x, y, then a, giving true. The first failure
        // returns false and leaves the remaining entries in place. If list() returns null, the
        // children are skipped and delete is still tried.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    // UI-related functions
    public static void hideSystemUi(Activity act) {
        // Sticky immersive mode lets a swipe show the bars briefly before they hide again. The
        // LAYOUT_ flags lay content out as if the bars were absent, so it does not resize when
        // they reappear.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        act.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    // Utility methods
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * When show is false the exit button is hidden, leaving only rate and cancel.
     */
    public static void showRateDialog(final Activity activity, boolean show) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.custom_dialog_rate);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnRate = dialog.findViewById(R.id.btnRate);
            Button btnExit = dialog.findViewById(R.id.btnExit);
            if (!show) {
                btnExit.setVisibility(View.GONE);
            }
            // Each button dismisses the dialog before acting. Rate then opens the app's store page
            // with ACTION_VIEW.
            btnRate.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?" +
                                "id=com.valrerex.love.photo.effect.animation")));
            });
            btnExit.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity.
                activity.finishAffinity();
            });
            btnCancel.setOnClickListener(v -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            DialogHelper.applyTheme(activity, dialog);

        } catch (Exception ex) {
            // Failures are logged only in DEBUG builds, and the dialog is simply not shown.
            AppUtils.logWarning("Catch", ex.getMessage());
        }
    }

}

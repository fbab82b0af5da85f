/*
 * Launcher screen that wires five image buttons, puts three of them behind storage permission, and
 * copies bundled assets into app storage. On creation, and again once permission is granted, it
 * runs three AsyncTasks on the thread pool and then copies a default audio file. The effect task's
 * onPreExecute sets the shared AdConfigKeys folder paths on the calling thread before any
 * background work starts, so the later steps can read them. A static countdown timer starts during
 * view setup and sets the static adDisplayed flag when it finishes or is cancelled. Moving to the
 * next screen goes through an interstitial ad callback, and the chosen screen is kept in
 * selectedScreen so the permission callback can resume it.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.IOUtils;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.methods.Application;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import app.ads.AdsHelper;
import app.ads.AdConfigKeys;
import app.ads.UriFileUtils;
import app.ads.InterstitialAds;
import app.ads.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class StartActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreate and null until then, so setupViews must run only after
     * binding.
     */
    @BindView(R.id.imgStart)
    public ImageView imgStart;

    @BindView(R.id.imgCreation)
    public ImageView imgCreation;

    @BindView(R.id.imgTools)
    public ImageView imgTools;

    @BindView(R.id.imgRate)
    public ImageView imgRate;

    @BindView(R.id.imgShare)
    public ImageView imgShare;

    public StartActivity() {
    }

    /**
     * Native method; EffectCopyTask.onPreExecute passes its text through
     * DecryptEncrypt.decryptText, and the result becomes the suffix appended to each copied effect
     * file name.
     */
    public static native String getGExtension();

    /**
     * Static, so one timer is shared by every instance of this activity; each startTimer call
     * replaces it.
     */
    public static CountDownTimer timer;
    /**
     * Set to true either when the timer finishes or when cancelTimer runs with a non-null timer;
     * nothing in this class sets it back to false.
     */
    public static boolean adDisplayed = false;

    /**
     * Builds a countdown lasting Application.adTimeoutMillis that ticks every 1000 ms, stores it
     * in the static field and returns it. The caller must still call start(). Each tick logs the
     * remaining whole seconds, and the finish sets adDisplayed.
     */
    public static CountDownTimer startTimer() {
        Log.d("Timer", "Minute...." + Application.adTimeoutMillis);
        timer = new CountDownTimer(Application.adTimeoutMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.w("Timer", "seconds remaining: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                StartActivity.adDisplayed = true;
                Log.w("Timer", "Done...isAdDisplay is true");
            }
        };
        return timer;
    }

    /**
     * Static bridge the inner EffectCopyTask uses to run initAppPaths on the given activity.
     */
    public static void initStorage(StartActivity activity) {
        activity.initAppPaths();
    }

    /**
     * Copies the raw defmusic resource to <appFolderPath>/<temp_audio_folder>/temp.mp3, creating
     * both folders first and overwriting any existing file. It needs AdConfigKeys.appFolderPath
     * already set; onCreate and onRequestPermissionsResult arrange this by starting EffectCopyTask
     * before calling it.
     */
    public void copyDefaultMusic() {
        // Reads in chunks of up to 3,000,000 bytes, and the loop keeps going, so a larger resource
        // is still copied in full.
        byte[] buffer = new byte[3000000];
        File folder = new File(AdConfigKeys.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File tempFileOutput = new File(folder, getString(R.string.temp_audio_folder));
        if (!tempFileOutput.exists()) {
            tempFileOutput.mkdir();
        }

        InputStream is = getResources().openRawResource(R.raw.defmusic);

        FileOutputStream out = null;
        try {
            // The first read happens before the output file is opened, and the loop stops once
            // read returns -1 at end of stream.
            int read = is.read(buffer);
            File destination = new File(tempFileOutput, "temp.mp3");
            out = new FileOutputStream(destination);
            while (read > 0) {
                out.write(buffer, 0, read);
                read = is.read(buffer);
            }
        } catch (IOException e) {
            // An I/O failure is only logged, and the method returns normally.
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy succeeded.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(out);
        }
    }

    @Override
    public void onBackPressed() {
        // The rate dialog, with its Exit button shown.
        AppUtils.showRateDialog(this, true);
    }

    /**
     * called when Activity launched first time
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView so it applies from
        // the first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // Binding must come before setupViews, which calls setOnClickListener on the bound fields.
        ButterKnife.bind(this);

        setupViews();

        // Without permission nothing is copied here; onRequestPermissionsResult starts the same
        // work once both permissions are granted.
        if (hasStoragePermissions()) {
            // EffectCopyTask goes first because its onPreExecute runs synchronously inside
            // executeOnExecutor and sets AdConfigKeys.appFolderPath. The two other tasks and
            // copyDefaultMusic read that path.
            new EffectCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new StickerCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new CoverCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Runs on the main thread after the three tasks have been queued.
            copyDefaultMusic();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the shared static timer so it does not keep counting after this activity is gone.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Cancels the shared timer and marks adDisplayed true; does nothing when startTimer was never
     * called.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            adDisplayed = true;
            Log.e("Timer", "cancelTimer.....");
        }
    }

    /**
     * The guarded screen the user last tapped: 0 category, 1 creation, 2 tools.
     * onRequestPermissionsResult reads it to open that screen after a grant.
     */
    public int selectedScreen;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this button cancels the timer before navigating; the creation and tools buttons
            // leave it running.
            case R.id.imgStart: {
                selectedScreen = 0;
                // When permission is missing, the dialog's button triggers the system request, and
                // navigation resumes in onRequestPermissionsResult through selectedScreen.
                if (hasStoragePermissions()) {
                    cancelTimer();
                    openActivity(CategoryActivity.class);
                    AppUtils.logWarning("Permission", "Permission already granted.");
                } else {
                    showAskPermissionDialog((dialog, which) -> {
                        requestStoragePermissions();
                    });
                }
            }
            break;

            case R.id.imgCreation: {
                selectedScreen = 1;
                if (hasStoragePermissions()) {
                    openActivity(CreationActivity.class);
                    AppUtils.logWarning("Permission", "Permission already granted.");
                } else {
                    showAskPermissionDialog((dialog, which) -> {
                        requestStoragePermissions();
                    });
                }
            }
            break;

            case R.id.imgTools: {
                selectedScreen = 2;
                if (hasStoragePermissions()) {
                    openActivity(ToolsActivity.class);
                    AppUtils.logWarning("Permission", "Permission already granted.");
                } else {
                    showAskPermissionDialog((dialog, which) -> {
                        requestStoragePermissions();
                    });
                }
            }
            break;

            case R.id.imgRate: {
                // Opens the store listing for this app's fixed package id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valrerex.love.photo.effect.animation")));
            }
            break;

            case R.id.imgShare: {
                // The message is the app name followed by a store link built from
                // getPackageName(), so it follows the running package rather than a fixed id.
                String shareMessage = "Download " + getString(R.string.app_name) + " App : ";
                shareMessage += Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // A chooser lets the user pick the sharing app on every share.
                Intent shareIntent = Intent.createChooser(sendIntent, "Share Application");
                startActivity(shareIntent);
            }
            break;
        }
    }

    /**
     * Creates a new InterstitialAds on each call and starts the target activity only inside the
     * callback given to showInterstitial, so the screen opens when that callback runs.
     */
    public final void openActivity(Class<?> className) {
        InterstitialAds interstitialAds = new InterstitialAds();
        interstitialAds.showInterstitial(StartActivity.this, () -> {
            Intent intent = new Intent(StartActivity.this, className);
            startActivity(intent);
        });
    }

    /**
     * Explanation dialog whose single button runs the given listener, which here starts the system
     * permission request.
     */
    public final void showAskPermissionDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.msg_ask_permissin);
        builder.setPositiveButton("ok", listener);
        builder.create().show();
    }

    /**
     * Shown when the platform reports that a rationale should be given; OK runs the listener and
     * Cancel only closes the dialog.
     */
    public final void showRationaleDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to allow access to the permissions");
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Shown when both permissions were refused and neither may be asked again. The positive button
     * runs the listener that opens this app's settings page.
     */
    public final void showDeniedPermissionDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.denied_permission);
        builder.setMessage(R.string.msg_permission);
        builder.setPositiveButton(R.string.give_permission, listener);
        builder.setNegativeButton(R.string.deny_permission, null);
        builder.create().show();
    }

    /**
     * True only when both the write and the read external storage permissions are granted; if
     * either is missing it returns false.
     */
    public final boolean hasStoragePermissions() {
        int granted1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int granted2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return (granted1 == PackageManager.PERMISSION_GRANTED && granted2 == PackageManager.PERMISSION_GRANTED);
    }

    public final void requestStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 200 is the value onRequestPermissionsResult checks; results with any other
        // code are ignored there.
        ActivityCompat.requestPermissions(this, perms, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /**
         * Or switch case can be used here too
         */
        if (requestCode == 200) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // skips all handling. Indices 0 and 1 follow the order write, read used when
            // requesting.
            if (grantResults.length > 0) {
                boolean granted1 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean granted2 = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // After a refusal, false means the user chose not to be asked again, so the system
                // dialog can no longer appear for that permission.
                boolean requestAgain1 = shouldShowRequestPermissionRationale(permissions[0]);
                boolean requestAgain2 = shouldShowRequestPermissionRationale(permissions[1]);

                // On a full grant the same copy work as in onCreate runs, then the screen chosen
                // in onClick opens; for example selectedScreen 1 leads to CreationActivity.
                if (granted1 && granted2) {
                    AppUtils.logWarning("Permission", "Permission Granted, Now you can access Read State Permission Data.");

                    new EffectCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new StickerCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    new CoverCopyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    copyDefaultMusic();

                    Class<?> className = null;
                    if (selectedScreen == 0) {
                        className = CategoryActivity.class;
                    } else if (selectedScreen == 1) {
                        className = CreationActivity.class;
                    } else if (selectedScreen == 2) {
                        className = ToolsActivity.class;
                    }
                    // A value outside 0 to 2 opens nothing.
                    if (className == null) return;
                    openActivity(className);
                } else if (!requestAgain1 && !requestAgain2) {
                    showDeniedPermissionDialog((dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    });
                    AppUtils.logWarning("Permission", "Permission Deny Dialog");
                } else {
                    AppUtils.logWarning("Permission", "Permission Denied, You cannot access Read State Permission Data.");

                    // The version checks guard the framework requestPermissions call, which was
                    // added in API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showRationaleDialog((dialog, which) -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                    requestPermissions(perms, 200);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets this activity as the click listener for all five buttons, then starts a fresh countdown
     * and asks AdsHelper to load ads. onCreate calls it once, after binding.
     */
    public void setupViews() {
        imgStart.setOnClickListener(this);
        imgCreation.setOnClickListener(this);
        imgTools.setOnClickListener(this);
        imgRate.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        startTimer().start();
        AdsHelper.loadAds(this, true);
    }

    //=======================================================================
    //=================  External Files
    //=======================================================================
    public final void initAppPaths() {
        // Sets the two shared paths. appFolderPath is the hidden .LoveEffect folder under the
        // files dir, or under the external cache dir when the files dir does not exist; with files
        // dir F it becomes F/.LoveEffect. outputFolderPath is LoveEffect under public DCIM. Only
        // DCIM is created here, and the copy steps create the app folder when they need it.
        File folderDcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        if (!folderDcim.exists()) {
            folderDcim.mkdir();
        }

        File primary;
        primary = getFilesDir().exists() ? getFilesDir() : getExternalCacheDir();

        AdConfigKeys.appFolderPath = primary.getAbsolutePath() + File.separator + ".LoveEffect";
        AdConfigKeys.outputFolderPath = folderDcim + File.separator + "LoveEffect";
    }

    /**
     * Inner, non-static task that holds the activity, so it can call getAssets and getString from
     * the background thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class EffectCopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the thread that called executeOnExecutor, before doInBackground. It decrypts
            // the native suffix into AppUtils.pendingPath and sets the storage paths, so both are
            // ready for this task and the paths for the other copy tasks.
            AppUtils.pendingPath = DecryptEncrypt.decryptText(getGExtension());
            initStorage(StartActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            String[] files;
            try {
                String effectFolder = getString(R.string.asset_effect);
                files = getAssets().list(effectFolder);
                String destFolderName = getString(R.string.effect_folder);
                File folder = new File(AdConfigKeys.appFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String destPath = folder + File.separator + destFolderName;
                if (files != null) {
                    for (String file : files) {
                        String temp = "";
                        String destFolderPath = destPath + File.separator + file;
                        File destFolder = new File(destFolderPath);
                        if (!destFolder.exists()) {
                            destFolder.mkdir();
                        }
                        String lutAssetFolder = effectFolder + File.separator + file;

                        String[] assetFolderImages = getAssets().list(lutAssetFolder);
                        // Effects in each category are handled in sorted name order.
                        Arrays.sort(assetFolderImages);
                        for (String image : assetFolderImages) {
                            String sourcePath = effectFolder + File.separator + file + File.separator + image;
                            String effectPath = destFolderPath + File.separator + image;

                            File effect = new File(effectPath);
                            if (!effect.exists()) {
                                effect.mkdir();
                            }
                            String[] list = getAssets().list(sourcePath);
                            // temp ends as the last entry, in listing order, whose name starts
                            // with png_. If none does, it keeps its earlier value, which is empty
                            // for the first effect of a category.
                            for (String entry : list) {
                                if (entry.startsWith("png_")) {
                                    temp = entry;
                                }
                            }

                            File pngFile = new File(destFolderPath + File.separator + image + File.separator + temp);
                            if (!pngFile.exists()) {
                                pngFile.mkdir();
                            }
                            String assetPNGFolder = sourcePath + File.separator + temp;
                            String destPNGPath = destFolderPath + File.separator + image + File.separator + temp;

                            // The frame folder is recopied only when the file counts differ: 24
                            // asset frames against 20 on disk triggers a copy, while 24 against 24
                            // is skipped.
                            int assetCount = UriFileUtils.countAssetFiles(StartActivity.this, assetPNGFolder);
                            int destCount = UriFileUtils.countFilesInDir(destPNGPath);
                            if (assetCount != destCount) {
                                UriFileUtils.copyAssetFolder(StartActivity.this, assetPNGFolder,
                                        destPNGPath);
                            }

                            //for thumbnail
                            String sourceThumbPath = sourcePath + File.separator + getString(R.string.effect_thumb);
                            String destThumbPath = effectPath + File.separator + getString(R.string.effect_thumb);
                            File dest = new File(destThumbPath);
                            // The thumbnail is copied only if absent, so a changed asset thumbnail
                            // does not replace one already on disk.
                            if (!dest.exists()) {
                                UriFileUtils.copyAssetFile(StartActivity.this, sourceThumbPath, destThumbPath);
                            }
                            String srcLut = sourcePath + File.separator + image;
                            String destLut = effectPath + File.separator + image + AppUtils.pendingPath;

                            // decryptAsset writes the effect file to destLut; if no file exists
                            // there after it returns, the raw asset is copied to the same name
                            // instead.
                            DecryptEncrypt.decryptAsset(StartActivity.this, srcLut, destLut);

                            File fileDest = new File(destLut);

                            if (!fileDest.exists()) {
                                UriFileUtils.copyAssetFile(StartActivity.this, srcLut, destLut);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class StickerCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            String[] files;
            try {
                String stickerFolder = getString(R.string.asset_sticker);
                files = getAssets().list(stickerFolder);

                String destFolderName = getString(R.string.sticker_folder);
                File folder = new File(AdConfigKeys.appFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String destPath = folder + File.separator + destFolderName;
                if (files != null) {
                    for (String folderName : files) {
                        String sourcePath = stickerFolder + File.separator + folderName;
                        String stickerPath = destPath + File.separator + folderName;
                        File stickerFile = new File(stickerPath);
                        if (!stickerFile.exists()) {
                            stickerFile.mkdir();
                        }
                        // Assets keep a sticker's frames in a subfolder named like the sticker, as
                        // in <asset_sticker>/x/x, and the destination repeats that nesting.
                        File file = new File(stickerPath + File.separator + folderName);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        String dest = stickerPath + File.separator + folderName;
                        String assetPath = sourcePath + File.separator + folderName;
                        int assetCount = UriFileUtils.countAssetFiles(StartActivity.this, assetPath);
                        int destCount = UriFileUtils.countFilesInDir(dest);

                        if (assetCount != destCount) {
                            UriFileUtils.copyAssetFolder(StartActivity.this, assetPath, dest);
                        }

                        String sourceThumbPath = sourcePath + File.separator + getString(R.string.effect_thumb);
                        String destThumbPath = stickerPath + File.separator + getString(R.string.effect_thumb);
                        File destThumb = new File(destThumbPath);
                        if (!destThumb.exists()) {
                            UriFileUtils.copyAssetFile(StartActivity.this, sourceThumbPath, destThumbPath);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CoverCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            String[] files;
            try {
                String folderName = getString(R.string.cover_folder);
                String coverFolder = getString(R.string.asset_cover);
                files = getAssets().list(coverFolder);
                if (files != null) {
                    for (String file : files) {
                        // These folder checks repeat for every entry, and only the first pass
                        // creates the folders.
                        File folder = new File(AdConfigKeys.appFolderPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        File coverDir = new File(folder, folderName);
                        if (!coverDir.exists()) {
                            coverDir.mkdirs();
                        }
                        String coverPath = coverDir.getAbsolutePath() + File.separator + file;
                        File coverFile = new File(coverDir, file);
                        if (coverFile.getName().equals("square") || coverFile.getName().equals("portrait")) {
                            // A square or portrait folder is filled only on the pass that creates
                            // it; once it exists, none of its files are checked again.
                            if (!coverFile.exists()) {
                                coverFile.mkdir();
                                file = coverFile.getName();
                                String folderPath = coverFolder + File.separator + file;
                                String[] folderFiles = getAssets().list(folderPath);
                                if (folderFiles != null) {
                                    for (String fileName : folderFiles) {
                                        String coverFolderPath = folderPath + File.separator + fileName;
                                        String coverPathFile = coverPath + File.separator + fileName;
                                        File currentCoverFile = new File(coverPathFile);
                                        if (!currentCoverFile.exists()) {
                                            UriFileUtils.copyAssetFile(StartActivity.this, coverFolderPath, coverPathFile);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any other entry is copied as one file, and only when the destination
                            // is missing.
                            String coverFolderPath = coverFolder + File.separator + file;
                            File coverFiles = new File(coverPath);
                            if (!coverFiles.exists()) {
                                UriFileUtils.copyAssetFile(StartActivity.this, coverFolderPath, coverPath);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}

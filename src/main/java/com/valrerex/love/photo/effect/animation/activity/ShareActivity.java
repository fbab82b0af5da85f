/*
 * Shows a looping video preview of the file whose path arrives in the "finlpath" extra, and lets
 * the user send that file to WhatsApp, Facebook, Instagram or any other app through an ACTION_SEND
 * intent. onCreate binds the views, reads the extras, wires the click handlers, builds the player,
 * loads a native ad and hands the file to AppUtils.scanMediaFile. The player field is shared
 * across lifecycle callbacks: onPause releases it and sets it to null, and onResume rebuilds it
 * only when it is null. The three named targets go through shareToApp, which checks the file and
 * the installed package first, while the "more" button builds an intent with no target package.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrerex.love.photo.effect.animation.R;
import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.DialogHelper;
import app.listeners.ShareExoPlayerFactory;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path taken from the "finlpath" extra; it is used both as the player's Uri and as the file to
     * share, and is null when the extra is absent.
     */
    public String filePath;
    @BindView(R.id.nativeAd)
    public FrameLayout nativeAd;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.videoPreview)
    public PlayerView videoPreview;
    @BindView(R.id.imgWhatsapp)
    public ImageView imgWhatsapp;
    @BindView(R.id.imgFb)
    public ImageView imgFb;
    @BindView(R.id.imgInsta)
    public ImageView imgInsta;
    @BindView(R.id.imgMore)
    public ImageView imgMore;
    /**
     * Built by initPlayer and set back to null in onPause; onResume treats null as the signal to
     * build a new one.
     */
    public SimpleExoPlayer player;
    public DataSpec dataSpec;
    /**
     * Read from the "onBack" extra and used only in onCreate, to decide whether the rate dialog is
     * shown.
     */
    public boolean backEnabled;

    /**
     * A failed lookup of the package (NameNotFoundException) means
     * false; any other exception propagates to the caller.
     */
    public static boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean appInstalled;
        try {
            pm.getPackageInfo(packageName, 0);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Returns the same FileDataSource typed as a DataSource, with nothing added around it.
     */
    public static DataSource wrapSource(FileDataSource dataSource) {
        return dataSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Binding must happen before setupViews and initPlayer, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        filePath = getIntent().getStringExtra("finlpath");
        // Defaults to true, so the rate dialog appears unless the caller explicitly passes false.
        backEnabled = getIntent().getBooleanExtra("onBack", true);
        if (backEnabled) {
            AppUtils.showRateDialog(this, false);
        }
        setupViews();
        initPlayer();
        DialogHelper.loadNativeAd(this, null);
        AppUtils.scanMediaFile(ShareActivity.this, filePath);
    }

    /**
     * Builds a SimpleExoPlayer, opens the file through a FileDataSource, and feeds that source to
     * ShareExoPlayerFactory to build a ProgressiveMediaSource, which is then looped and attached
     * to videoPreview. Any exception in these steps is logged, and the preview is only made
     * visible if every step succeeds.
     */
    public final void initPlayer() {
        try {
            ShareExoPlayerFactory dataSourceFactory;
            ProgressiveMediaSource mediaSource;
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
            dataSpec = new DataSpec(Uri.parse(filePath));
            FileDataSource fileDataSource = new FileDataSource();
            try {
                // The source is opened here so that getUri() below has a Uri to build the
                // MediaItem from; a failed open is only printed, and the remaining steps still
                // run.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            dataSourceFactory = new ShareExoPlayerFactory(fileDataSource);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                    .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));
            // The looping source and REPEAT_MODE_ALL at the end both keep the preview repeating.
            LoopingMediaSource infiniteLoopSource = new LoopingMediaSource(mediaSource);
            player.prepare(infiniteLoopSource);
            // Playback starts on its own as soon as the source is prepared.
            player.setPlayWhenReady(true);
            videoPreview.setPlayer(player);
            videoPreview.setVisibility(View.VISIBLE);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            AppUtils.logError("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }

    /**
     * All five clickable views share this activity as their listener; onClick tells them apart by
     * view id.
     */
    public final void setupViews() {

        tvTitle.setText(R.string.title_share);

        ivBack.setOnClickListener(this);
        imgWhatsapp.setOnClickListener(this);
        imgFb.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgMore.setOnClickListener(this);
    }

    /**
     * Shows a toast when the file is missing or the target app is not installed. When the app
     * is installed, the share intent is pinned to that package, and an exception while sending
     * shows a toast too.
     */
    public void shareToApp(String name, String appPackage, String filePath) {


        File file = new File(filePath);
        String msg;
        // A missing file falls through to the generic toast at the end, and the installed check is
        // skipped.
        if (file.exists()) {
            if (isAppInstalled(appPackage, getPackageManager())) {
                try {
                    // Relaxes the VM policy so a file:// Uri can be shared
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    // The message text links to this app's store page, built from its own package
                    // name.
                    String shareBody = "Download " + getString(R.string.app_name) + " App : " + Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());

                    Uri uri = Uri.fromFile(file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    if (appPackage != null) share.setPackage(appPackage);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
                }
                // Returning here means the toast below appears only for a missing file or an app
                // that is not installed.
                return;
            } else {
                msg = name + " is not Installed.";
            }

        } else {
            msg = "Something went wrong...!!";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; the on-screen back arrow also comes through here.
        finish();
    }

    @Override
    public void onClick(View v) {
        String shareBody;
        Uri uri;
        File mediaFile;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.imgWhatsapp:
                shareToApp("WhatsApp", AdConfigKeys.whatsappPackage, filePath);
                break;
            case R.id.imgFb:
                shareToApp("Facebook", AdConfigKeys.facebookPackage, filePath);
                break;
            case R.id.imgInsta:
                shareToApp("Instagram", AdConfigKeys.instagramPackage, filePath);
                break;
            case R.id.imgMore:
                try {

                    shareBody = "Download " + getString(R.string.app_name) + " App : " + Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());

                    mediaFile = new File(filePath);
                    uri = Uri.fromFile(mediaFile);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, shareBody);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) AppUtils.hideSystemUi(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onCreate the player is already set, so the first onResume does not build a second
        // one.
        if (player == null) initPlayer();
    }
}

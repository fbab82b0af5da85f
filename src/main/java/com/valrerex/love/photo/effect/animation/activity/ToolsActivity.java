/*
 * Menu of four video tools. Join opens JoinVideoActivity after an interstitial. Cut, split and
 * resize open the gallery video picker with request codes 101, 102 and 103; onActivityResult maps
 * each code back to CutVideoActivity, SplitVideoActivity or ResizeVideoActivity and, after an
 * interstitial, starts it with the resolved file path as "videoPath". The request code is the only
 * link between the click and the returned result.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;
import app.ads.AdsHelper;
import app.ads.InterstitialAds;
import app.ads.UriFileUtils;

public class ToolsActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.imgCut)
    public ImageView imgCut;
    @BindView(R.id.imgJoin)
    public ImageView imgJoin;
    @BindView(R.id.imgResize)
    public ImageView imgResize;
    @BindView(R.id.imgSplit)
    public ImageView imgSplit;
    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so the first
        // layout pass already uses the full window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        tvTitle.setText(R.string.title_tools);
        imgJoin.setOnClickListener(this);
        imgCut.setOnClickListener(this);
        imgSplit.setOnClickListener(this);
        imgResize.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        AdsHelper.loadAds(this,true);
    }

    /**
     * The pick returns to onActivityResult with this requestCode, which chooses the tool to open.
     */
    public void pickVideo(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Starts the activity only from the ad callback, with no extras; this menu stays on the back
     * stack.
     */
    public final void openAfterAd(final Class<?> activityClass) {
        InterstitialAds interstitialAds = new InterstitialAds();
        interstitialAds.showInterstitial(this, () -> {
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; on RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    Uri selectedVideo = data.getData();
                    if (selectedVideo != null) {
                        // The path is resolved before the ad, so the callback uses a fixed string
                        // captured here.
                        String videoPath = UriFileUtils.getRealPathFromUri(this, selectedVideo);
                        InterstitialAds interstitialAds = new InterstitialAds();
                        interstitialAds.showInterstitial(this, () -> {
                            Intent intent = new Intent(this, CutVideoActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            startActivity(intent);
                        });

                    }
                    break;
                case 102:
                    Uri selectedVideo1 = data.getData();
                    if (selectedVideo1 != null) {
                        String videoPath = UriFileUtils.getRealPathFromUri(this, selectedVideo1);
                        InterstitialAds interstitialAds = new InterstitialAds();
                        interstitialAds.showInterstitial(this, () -> {
                            Intent intent = new Intent(this, SplitVideoActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            startActivity(intent);
                        });


                    }
                    break;
                case 103:
                    Uri selectedVideo2 = data.getData();
                    if (selectedVideo2 != null) {
                        String videoPath = UriFileUtils.getRealPathFromUri(this, selectedVideo2);
                        InterstitialAds interstitialAds = new InterstitialAds();
                        interstitialAds.showInterstitial(this, () -> {
                            Intent intent = new Intent(this, ResizeVideoActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            startActivity(intent);
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only cut, split and resize set a code, 101, 102 and 103, matching the cases in
        // onActivityResult.
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.imgJoin:
                openAfterAd(JoinVideoActivity.class);
                break;
            case R.id.imgCut:
                requestCode = 101;
                pickVideo(requestCode);
                break;
            case R.id.imgSplit:
                requestCode = 102;
                pickVideo(requestCode);
                break;
            case R.id.imgResize:
                requestCode = 103;
                pickVideo(requestCode);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


}

/*
 * Lets the user choose a square or portrait video format, then opens the next screen. onClick
 * keeps videoFormat and the four selection images in step. The Done button shows an interstitial,
 * and in its callback picks the target activity from the "category" extra: 0 opens the image
 * editor with imagePath, 1 the swipe screen, and 2 the video editor with imagePath as "videoPath".
 * Every target receives videoFormat, and this screen then finishes.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;

import app.ads.AdsHelper;
import app.ads.InterstitialAds;

public class FormatActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivRadioSquare)
    public ImageView ivRadioSquare;
    @BindView(R.id.ivSquare)
    public ImageView ivSquare;
    @BindView(R.id.ivRadioPortrait)
    public ImageView ivRadioPortrait;
    @BindView(R.id.ivPortrait)
    public ImageView ivPortrait;

    /**
     * Used when the user never taps an option.
     */
    public String videoFormat = "square";
    public String imagePath;
    /**
     * Read from the "category" extra, defaulting to 0, and picks the screen opened by Done.
     */
    public int category;

    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling the superclass method.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnDone:
                // The next screen is started inside the callback given to showInterstitial, not
                // right after this call.
                new InterstitialAds().showInterstitial(this, () -> {
                    Intent in = null;
                    if (category == 0) {
                        in = new Intent(FormatActivity.this, EditImageActivity.class);
                        in.putExtra("imagePath", imagePath);
                        in.putExtra("isSingle", true);
                    } else if (category == 1) {
                        in = new Intent(getApplicationContext(), SwipeActivity.class);
                    } else if (category == 2) {
                        in = new Intent(getApplicationContext(), EditorVideoActivity.class);
                        in.putExtra("videoPath", imagePath);
                    }
                    // Every branch passes the chosen format under "videoFormat", which
                    // EffectDlActivity reads from its intent.
                    in.putExtra("videoFormat", videoFormat);
                    startActivity(in);
                    // Finishing removes this screen, so back from the next screen skips it.
                    finish();
                });
                break;
            // The shape and its radio icon share one action, and all four images are reset so only
            // the chosen option looks selected.
            case R.id.ivSquare:
            case R.id.ivRadioSquare:
                videoFormat = "square";
                ivRadioSquare.setImageResource(R.drawable.ic_radio_select);
                ivSquare.setImageResource(R.drawable.ic_square_select);
                ivRadioPortrait.setImageResource(R.drawable.ic_radio_select_non);
                ivPortrait.setImageResource(R.drawable.ic_portrait_non_select);
                break;
            case R.id.ivPortrait:
            case R.id.ivRadioPortrait:
                videoFormat = "portrait";
                ivRadioSquare.setImageResource(R.drawable.ic_radio_select_non);
                ivSquare.setImageResource(R.drawable.ic_square_non_select);
                ivRadioPortrait.setImageResource(R.drawable.ic_radio_select);
                ivPortrait.setImageResource(R.drawable.ic_portrait_select);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_format);
        ButterKnife.bind(this);
        ivRadioSquare.setOnClickListener(this);
        ivSquare.setOnClickListener(this);
        ivRadioPortrait.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.title_format);

        category = getIntent().getIntExtra("category", 0);
        // Left null when the extra is absent, and passed on as is.
        if (getIntent().hasExtra("imagePath")) {
            imagePath = getIntent().getStringExtra("imagePath");
        }
        AdsHelper.loadAds(this,true);
    }
}

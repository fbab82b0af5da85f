/*
 * Shows the image file named by the "imagePath" extra in a crop view and lets the user rotate it
 * and choose a crop frame. On Done, it writes the cropped bitmap back over that same file.
 * onCreate reads the extras, starts an asynchronous thumbnail load and sets the crop ratio from
 * "videoFormat". The Done button calls cropAndSave, whose callback saves the file, returns the
 * path to the caller with RESULT_OK and finishes.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.LoadRequest;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.valrerex.love.photo.effect.animation.R;

import app.ads.AdsHelper;
import app.ads.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.imgRightRotate)
    public ImageView imgRightRotate;
    @BindView(R.id.cropImageView)
    public CropImageView cropImageView;

    /**
     * Path of the image being cropped; it is both the load source and the file that the result
     * overwrites.
     */
    public String imagePath;

    public RectF cropRect = null;
    public Uri sourceUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        imgRightRotate.setOnClickListener(this);

        tvTitle.setText(getString(R.string.title_crop_image));

        // Both extras must be present: imagePath feeds the file URI below, and equalsIgnoreCase is
        // called directly on videoFormat.
        imagePath = getIntent().getStringExtra("imagePath");
        String videoFormat = getIntent().getStringExtra("videoFormat");

        sourceUri = Uri.fromFile(new File(imagePath));

        LoadRequest loader = cropImageView.load(sourceUri);
        loader.initialFrameRect(cropRect);
        loader.useThumbnail(true);
        loader.execute(loadCallback);

        // "square" locks the frame to 1:1 and "portrait" to 9:16; any other value leaves the
        // view's current crop mode in place.
        if (videoFormat.equalsIgnoreCase("square")) {
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (videoFormat.equalsIgnoreCase("portrait")) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        }

        AdsHelper.loadAds(this, true);
    }

    /**
     * Crops from sourceUri and hands the resulting bitmap to cropCallback once the library
     * finishes.
     */
    public void cropAndSave() {
        cropImageView.crop(sourceUri)
                .execute(cropCallback);
    }

    /**
     * Both load outcomes are ignored, so the screen stays as it is whether or not the image
     * loaded.
     */
    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    public final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            try {
                // Overwrites the source file in place at JPEG quality 100, so the caller reads the
                // result from the path it sent.
                FileOutputStream out = new FileOutputStream(new File(imagePath));
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();

                // Reuses the launching intent as the result data, so every extra it arrived with
                // goes back along with imagePath.
                Intent data = getIntent();
                data.putExtra("imagePath", imagePath);

                setResult(RESULT_OK, data);
                finish();

            } catch (OutOfMemoryError | Exception e) {
                // Any failure here, including OutOfMemoryError, only logs and shows a toast; the
                // activity stays open and no result is set.
                e.printStackTrace();
                Toast.makeText(CropActivity.this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Crop failures are only logged; the user stays on this screen and can press Done
            // again.
            AppUtils.logWarning("spideronError: ", e.getMessage());
        }
    };

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btnDone:
                cropAndSave();
                break;

            case R.id.imgRightRotate:
                // Each tap turns the image a further 90 degrees.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the system bars again each time the window regains focus.
            AppUtils.hideSystemUi(this);
        }
    }
}

package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.bitmap.BitmapUtils;
import app.ads.AdConfigKeys;
import app.ads.AdsHelper;
import app.ads.InterstitialAds;
import app.ads.UriFileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Entry screen for making a video. Slideshow opens AlbumActivity. Single photo and Video first
 * pick a file, then open FormatActivity with its category and its path under "imagePath".
 */
public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.title_category);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSlideshow).setOnClickListener(this);
        findViewById(R.id.btnSingle).setOnClickListener(this);
        findViewById(R.id.btnVideo).setOnClickListener(this);
        AdsHelper.loadAds(this, true);
    }

    /**
     * The request code is the category FormatActivity gets: 0 single photo, 2 video.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSlideshow:
                new InterstitialAds().showInterstitial(this, () -> startActivity(new Intent(this, AlbumActivity.class)));
                break;
            case R.id.btnSingle:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                break;
            case R.id.btnVideo:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 2);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = UriFileUtils.getRealPathFromUri(this, data.getData());
        if (requestCode == 0) {
            // The editors overwrite the photo they get, so they get a JPEG copy in the work
            // folder, as AlbumActivity makes for its selection.
            File folder = new File(AdConfigKeys.appFolderPath, getString(R.string.select_image_folder));
            folder.mkdirs();
            File copy = new File(folder, "selected_0.jpg");
            try (FileOutputStream out = new FileOutputStream(copy)) {
                BitmapUtils.loadBitmap(path).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            path = copy.getAbsolutePath();
        }
        String imagePath = path;
        new InterstitialAds().showInterstitial(this, () -> {
            Intent intent = new Intent(this, FormatActivity.class);
            intent.putExtra("category", requestCode);
            intent.putExtra("imagePath", imagePath);
            startActivity(intent);
        });
    }
}

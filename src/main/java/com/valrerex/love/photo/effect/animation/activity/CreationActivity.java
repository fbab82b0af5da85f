/*
 * Lists the files in the my_creation folder under the public DCIM directory as a two-column grid,
 * or shows a no-data text when there are none. onCreate binds the views, stores two of them in
 * static fields and calls loadCreations once.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;
import app.adapters.VideoAdapter;
import app.ads.AdsHelper;
import app.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    public ArrayList<ImageItem> creationItems=new ArrayList<>();
    /**
     * These two views are static and looked up with findViewById in onCreate, so the binding class
     * does not touch them. onDestroy clears them when they are this screen's.
     */
    public static TextView noDataText;
    public static RecyclerView recycleView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If an instance created later has already taken over the static fields, the comparison
        // fails and its views stay in place.
        if (noDataText == findViewById(R.id.txtNoData)) {
            noDataText = null;
            recycleView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        ButterKnife.bind(this);

        noDataText = findViewById(R.id.txtNoData);
        recycleView = findViewById(R.id.rvCreation);
        tvTitle.setText(getString(R.string.title_creation));

        ivBack.setOnClickListener(view -> onBackPressed());
        AdsHelper.loadAds(this, true);
        loadCreations();
    }

    /**
     * Appends to creationItems without clearing it, so a second call would list each file twice.
     * Every file in the folder is added, whatever its type. A missing DCIM folder, a missing
     * subfolder, or an empty or unreadable listing each end with the no-data text shown.
     */
    public void loadCreations(){
        GridLayoutManager layManager = new GridLayoutManager(this, 2);
        recycleView.setHasFixedSize(true);
        recycleView.setLayoutManager(layManager);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        String folderName = getString(R.string.my_creation);

        if (folder.exists()) {
            folder = new File(folder, folderName);
            if (folder.exists()) {
                File[] imageList = folder.listFiles();

                if (imageList != null && imageList.length > 0) {
                    for (int i = 0; i < imageList.length; i++) {
                        ImageItem item = new ImageItem();
                        item.setName(imageList[i].getName());
                        item.setPath(imageList[i].getAbsolutePath());
                        creationItems.add(item);
                    }
                    // The adapter is attached only when at least one file was found.
                    VideoAdapter adapter = new VideoAdapter(this, creationItems);
                    recycleView.setAdapter(adapter);
                    noDataText.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
    }
}

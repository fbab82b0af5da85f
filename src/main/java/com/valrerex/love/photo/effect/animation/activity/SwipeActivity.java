/*
 * Shows the images in AlbumActivity.savedImages in a two-column grid the user can reorder by
 * dragging, then, behind an interstitial ad, opens CoverActivity with the same videoFormat extra
 * and closes itself.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;
import app.adapters.SwipeEditAdapter;
import app.ads.AdsHelper;
import app.ads.InterstitialAds;
import app.ads.SwipeCallback;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.recycleSwipe)
    public RecyclerView recycleSwipe;

    /**
     * Read from the launching intent and passed both to the adapter and to CoverActivity; it is
     * null if the extra is absent.
     */
    public String videoFormat;

    public SwipeEditAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe);
        ButterKnife.bind(this);
        AdsHelper.loadAds(this,true);
        tvTitle.setText(getString(R.string.title_swipe_image));
        videoFormat = getIntent().getStringExtra("videoFormat");
        ivBack.setOnClickListener(v -> onBackPressed());
        btnDone.setText(getString(R.string.text_next));
        btnDone.setOnClickListener(v -> {
            InterstitialAds interstitialAds = new InterstitialAds();
            // CoverActivity opens only from the ad callback, and finish() removes this screen so
            // back does not return to it.
            interstitialAds.showInterstitial(this, () -> {
                Intent intent = new Intent(this, CoverActivity.class);
                intent.putExtra("videoFormat", videoFormat);
                startActivity(intent);
                finish();
            });
        });
        setupRecycler();


    }

    public final void setupRecycler() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recycleSwipe.setLayoutManager(gridLayoutManager);
        recycleSwipe.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared static AlbumActivity.savedImages list directly; no copy
        // is made here.
        adapter = new SwipeEditAdapter(this, AlbumActivity.savedImages, videoFormat);
        // Lets the user reorder the images by dragging
        SwipeCallback swipeCallback = new SwipeCallback(adapter);
        // ItemTouchHelper uses SwipeCallback to turn drag gestures on the grid into calls on the
        // adapter.
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        adapter.notifyDataSetChanged();
        touchHelper.attachToRecyclerView(recycleSwipe);
        recycleSwipe.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null only if onCreate has not reached setupRecycler; otherwise the grid is
        // redrawn from the shared list when the screen returns.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user pick an optional start cover and end cover image for a video of the format given
 * in the intent. onCreate builds the folder paths, and loadCoverItems fills two parallel lists
 * with a no-cover entry, local entries and entries fetched from the server, each marked downloaded
 * when its file is on disk. Picking a downloaded entry previews it through setCoverPreview and
 * records its path, while picking one that is not on disk opens the premium dialog. The selection
 * fields and isStartSelected are shared state read by ImageDownloadTask, which saves an image
 * under the same name setCoverPreview loads. Done puts the chosen paths into
 * AlbumActivity.savedImages and opens EditorMultiActivity.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.JsonObject;
import com.valrerex.love.photo.effect.animation.R;
import app.adapters.CoverAdapter;
import app.ads.AdsHelper;
import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.DialogHelper;
import app.ads.InterstitialAds;
import app.ads.RewardedAds;
import app.network.api.ContentApi;
import app.network.api.RetrofitClient;
import app.listeners.CoverPermissionListener;
import app.model.ImageItem;
import app.model.ImageTransition;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import app.config.AdConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnDone)
    public Button btnDone;

    @BindView(R.id.btnStartCover)
    public TextView btnStartCover;
    @BindView(R.id.btnEndCover)
    public TextView btnEndCover;

    @BindView(R.id.linStart)
    public LinearLayout linStart;
    @BindView(R.id.imgStart)
    public ImageView imgStart;
    @BindView(R.id.recycleStart)
    public RecyclerView recycleStart;
    @BindView(R.id.layStartNoPreview)
    public LinearLayout layStartNoPreview;

    @BindView(R.id.linEnd)
    public LinearLayout linEnd;
    @BindView(R.id.imgEnd)
    public ImageView imgEnd;
    @BindView(R.id.recycleEnd)
    public RecyclerView recycleEnd;
    @BindView(R.id.layEndNoPreview)
    public LinearLayout layEndNoPreview;

    /**
     * videoFormat comes from the intent extra. coverRootDir and formatDir end with a separator, so
     * file names are appended to them directly, e.g. formatDir + start_3.jpg.
     */
    public String videoFormat, coverRootDir, formatDir;
    /**
     * Parallel lists for the two adapters. Index 0 of each holds the same no-cover entry, which is
     * why the refresh loops and the position checks treat position 0 apart.
     */
    public ArrayList<ImageTransition> startItems =new ArrayList<>();
    public ArrayList<ImageTransition> endItems =new ArrayList<>();
    public CoverAdapter startAdapter,endAdapter;

    /**
     * Cover files are named prefix + item id + extension, e.g. start_2.jpg and end_2.jpg. The same
     * pattern is used to build items, check existence, download and preview.
     */
    public String startPrefix="start_",endPrefix="end_",fileExtension=".jpg";
    /**
     * An empty string means no cover for that side; Done passes on only non-empty paths.
     */
    public String startCoverPath="",endCoverPath="";
    /**
     * Which tab is active; it chooses the prefix in setCoverPreview and ImageDownloadTask.
     */
    public boolean isStartSelected = true;
    /**
     * Set by the adapter listeners on every tap. ImageDownloadTask reads selectedItemId to name
     * its file and selectedPosition to mark the list entry downloaded.
     */
    public int selectedPosition ,selectedItemId=0;
    public String selectedPath;

    /**
     * Shown when a picked item's file is not on disk. The dialog closes only through its two
     * buttons. The watch button dismisses it first and then shows a rewarded ad with a
     * CoverPermissionListener for this activity. Any exception while building it is logged as a
     * warning, and no dialog appears.
     */
    public void showPremiumDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_premium);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView title = dialog.findViewById(R.id.title);
            TextView description = dialog.findViewById(R.id.txtDesc);
            AppCompatButton cancelButton = dialog.findViewById(R.id.btnCancel);
            AppCompatButton purchase = dialog.findViewById(R.id.btnWatch);

            title.setText(R.string.premium_title_title);
            description.setText(R.string.premium_title_des);

            purchase.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                RewardedAds rewardedAds = new RewardedAds();
                rewardedAds.showRewardedAd(this, new CoverPermissionListener(this));
            });

            cancelButton.setOnClickListener(view -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            DialogHelper.applyTheme(CoverActivity.this, dialog);
            dialog.show();
        } catch (Exception e) {
            AppUtils.logWarning("Catch", e.getMessage());
        }
    }

    /**
     * Rebuilds both lists from scratch and attaches fresh adapters and listeners. If online, it
     * then requests more entries. The server answer arrives later and is appended after the local
     * entries, so their positions do not move.
     */
    public void loadCoverItems(){
        startItems.clear();
        endItems.clear();

        // Image path given to the no-cover entry, with id -1, under the cover root.
        String filePath = coverRootDir + File.separator + startPrefix+"-1"+fileExtension;

        // First entry of both lists is the "no cover" option
        ImageTransition noCoverItem = new ImageTransition();
        noCoverItem.setId(-1);
        noCoverItem.setStartImg(filePath);
        noCoverItem.setEndImg(filePath);
        noCoverItem.setIsDownload(true);
        startItems.add(noCoverItem);
        endItems.add(noCoverItem);

        // Local entries are added only when the format folder exists and holds at least one file;
        // listFiles returns null for a missing folder. Ids 0 to 4 are then assumed, and each is
        // marked downloaded without checking for its own file.
        File directory = new File(formatDir);
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < 5; i++) {
                ImageTransition item = new ImageTransition();
                item.setId(i);
                item.setStartImg(formatDir + startPrefix + i + fileExtension);
                item.setIsDownload(true);
                startItems.add(item);

                ImageTransition endItem = new ImageTransition();
                endItem.setId(i);
                endItem.setEndImg(formatDir + endPrefix + i + fileExtension);
                endItem.setIsDownload(true);
                endItems.add(endItem);
            }
        }

        startAdapter = new CoverAdapter(this, startItems,true,videoFormat);
        recycleStart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleStart.setItemAnimator(new DefaultItemAnimator());
        recycleStart.setAdapter(startAdapter);

        // Records the pick before anything else, so the premium dialog and a later download act on
        // this item. A downloaded item becomes selected. Position 0 clears startCoverPath and
        // shows the placeholder; any other position shows the image through setCoverPreview for
        // the active tab.
        startAdapter.setListener(((position, item) -> {
            selectedPosition=position;
            selectedItemId=item.getId();
            selectedPath=item.getStartImg();

            if(!item.isDownload()){
                showPremiumDialog();
            } else {
                startAdapter.setSelected(selectedPosition);
                if(position!=0){
                    layStartNoPreview.setVisibility(View.GONE);
                    imgStart.setVisibility(View.VISIBLE);
                    setCoverPreview(isStartSelected,selectedItemId);
                } else {
                    startCoverPath="";
                    layStartNoPreview.setVisibility(View.VISIBLE);
                    imgStart.setVisibility(View.GONE);
                }
            }
        }));

        endAdapter = new CoverAdapter(this, endItems,false,videoFormat);
        recycleEnd.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleEnd.setItemAnimator(new DefaultItemAnimator());
        recycleEnd.setAdapter(endAdapter);

        // Same flow as the start list, except that position 0 clears endCoverPath and the end
        // preview views are toggled.
        endAdapter.setListener(((position, item) -> {
            selectedPosition=position;
            selectedItemId=item.getId();
            selectedPath=item.getEndImg();

            if(!item.isDownload()){
                showPremiumDialog();
            } else {
                endAdapter.setSelected(selectedPosition);
                if(position!=0){
                    layEndNoPreview.setVisibility(View.GONE);
                    imgEnd.setVisibility(View.VISIBLE);
                    setCoverPreview(isStartSelected,selectedItemId);
                } else {
                    endCoverPath="";
                    layEndNoPreview.setVisibility(View.VISIBLE);
                    imgEnd.setVisibility(View.GONE);
                }
            }
        }));

        // Without a connection, only the local entries are offered and a toast is shown.
        if (AppUtils.isNetworkConnected(this)) {
            ContentApi contentApi = RetrofitClient.getClient().create(ContentApi.class);
            // The token is read from AdConfig under tokenKey and decrypted before it is sent as a
            // bearer header.
            Call<JsonObject> call = contentApi.getCovers("Bearer " + DecryptEncrypt.decrypt(AdConfig.getInstance().getString(AdConfigKeys.tokenKey)));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed request only logs, and the lists stay as built locally.
                    AppUtils.logError("Cover", "Update Error " + t.getMessage());
                }

                @Override
                public void onResponse(Call<JsonObject> call,
                                       Response<JsonObject> response) {
                    // Retrofit delivers this callback on the main thread on Android, so the lists
                    // and adapters are changed here directly.
                    try {
                        if (response.isSuccessful()) {
                            // The body must hold an array under the videoFormat key. Each element
                            // carries an encrypted id, start image and end image, which are
                            // decrypted here. A missing key or a non-numeric id throws into the
                            // outer catch, which keeps the entries added so far and skips the
                            // download check below.
                            JSONObject object = new JSONObject(response.body().toString());
                            JSONArray jsonArray = object.getJSONArray(videoFormat);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    int itemId = Integer.parseInt(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.itemIdKey)));
                                    ImageTransition item = new ImageTransition();
                                    item.setId(itemId);
                                    item.setStartImg(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.startImageKey)));
                                    // Server ids are appended even when a local entry has the same
                                    // id; both entries then map to one file name.
                                    startItems.add(item);

                                    ImageTransition endItem = new ImageTransition();
                                    endItem.setId(itemId);
                                    endItem.setEndImg(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.endImageKey)));
                                    endItems.add(endItem);
                                }
                            }

                            // An item counts as downloaded when its image file is already on disk
                            if (startItems != null && startItems.size() > 0) {
                                // Starts at 1 so the no-cover entry stays downloaded. Local
                                // entries are rechecked as well, so one whose file is absent is
                                // now marked not downloaded.
                                for (int i = 1; i < startItems.size(); i++) {
                                    File file=new File(formatDir,startPrefix+startItems.get(i).getId()+fileExtension);
                                    ImageTransition itemChange = startItems.get(i);
                                    itemChange.setIsDownload(file.exists());
                                    startItems.set(i, itemChange);
                                }
                                startAdapter.notifyDataSetChanged();
                            }

                            if (endItems != null && endItems.size() > 0) {
                                for (int i = 1; i < endItems.size(); i++) {
                                    File file=new File(formatDir,endPrefix+endItems.get(i).getId()+fileExtension);

                                    ImageTransition itemChange = endItems.get(i);
                                    itemChange.setIsDownload(file.exists());
                                    endItems.set(i, itemChange);
                                }
                                endAdapter.notifyDataSetChanged();
                            }
                        } else {
                            try {
                                // On an error status, the body is expected to be JSON with a
                                // message field, which is shown as a toast. If the body is not
                                // JSON, the outer catch only prints the trace.
                                String errorBody = response.errorBody().string();
                                Toast.makeText(CoverActivity.this, new JSONObject(errorBody)
                                                .getString("message"),
                                        Toast.LENGTH_SHORT)
                                        .show();
                                AppUtils.logWarning("Cover",
                                        "Update Msg " + errorBody);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the path from the tab and item id and stores it as that side's cover. For example,
     * isStart true and itemId 3 give formatDir + start_3.jpg, because itemId + fileExtension is
     * string concatenation. Glide loads the file into the matching preview view with disk caching;
     * nothing here checks that the file exists.
     */
    public void setCoverPreview(boolean isStart,int itemId){
        String FileName = formatDir+(isStart?startPrefix:endPrefix)+ (itemId+fileExtension);
        if (isStart) {
            startCoverPath=FileName;
        } else {
            endCoverPath=FileName;
        }

        if (isStart) {
            Glide.with(this).load(startCoverPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgStart);
        } else {
            Glide.with(this).load(endCoverPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgEnd);
        }
        AppUtils.logError("setCoverPreview", startCoverPath+" \n "+endCoverPath);
    }

    /**
     * Returns both sides to no cover: the paths become empty and the placeholder layouts are
     * shown.
     */
    public final void resetCoverPreviews() {
        startCoverPath = "";
        layStartNoPreview.setVisibility(View.VISIBLE);
        imgStart.setVisibility(View.GONE);
        endCoverPath = "";
        layEndNoPreview.setVisibility(View.VISIBLE);
        imgEnd.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Leaves without passing any selection on.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cover);

        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.title_start_video));
        // Chooses the per-format cover folder and the key of the server array.
        videoFormat=getIntent().getStringExtra("videoFormat");

        // Only the app folder is created here, not the cover or format subfolders, so
        // loadCoverItems finds no local entries until those exist.
        File file=new File(AdConfigKeys.appFolderPath);
        if(!file.exists()){
            file.mkdirs();
        }
        coverRootDir=file + File.separator +getString(R.string.cover_folder)+ File.separator;
        formatDir=coverRootDir + videoFormat + File.separator;

        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnStartCover.setOnClickListener(this);
        btnEndCover.setOnClickListener(this);
        // The start tab is shown and both previews are reset before the lists load, matching the
        // default isStartSelected of true.
        selectTab(linStart);
        resetCoverPreviews();
        loadCoverItems();
        AdsHelper.loadAds(this, false);
    }

    /**
     * Hides both tab panes, then shows the given one; null leaves both hidden.
     */
    public final void selectTab(LinearLayout layout) {
        linStart.setVisibility(View.GONE);
        linEnd.setVisibility(View.GONE);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // Switching tabs sets isStartSelected, which decides the prefix for later previews and
            // downloads, and swaps the two button backgrounds.
            case R.id.btnStartCover:
                isStartSelected = true;
                selectTab(linStart);
                tvTitle.setText(getString(R.string.title_start_video));
                btnStartCover.setBackgroundResource(R.drawable.btn_selected_cover);
                btnEndCover.setBackgroundResource(R.drawable.btn_selected_none_cover);
                break;
            case R.id.btnEndCover:
                isStartSelected = false;
                selectTab(linEnd);
                tvTitle.setText(getString(R.string.title_end_video));
                btnEndCover.setBackgroundResource(R.drawable.btn_selected_cover);
                btnStartCover.setBackgroundResource(R.drawable.btn_selected_none_cover);
                break;
            // Navigation runs in the interstitial's callback. The start cover is inserted at index
            // 0 of AlbumActivity.savedImages and the end cover is appended, so they come before
            // and after the entries already there. Empty paths are skipped.
            case R.id.btnDone:
                InterstitialAds interstitialAds = new InterstitialAds();
                interstitialAds.showInterstitial(CoverActivity.this, () -> {
                    if (startCoverPath != null && !startCoverPath.equals("")) {
                        ImageItem item = new ImageItem();
                        item.setImagePath(startCoverPath);
                        AlbumActivity.savedImages.add(0, item);
                    }
                    if (endCoverPath != null && !endCoverPath.equals("")) {
                        ImageItem item = new ImageItem();
                        item.setImagePath(endCoverPath);
                        AlbumActivity.savedImages.add(item);
                    }
                    Intent intent = new Intent(this, EditorMultiActivity.class);
                    intent.putExtra("videoFormat", videoFormat);
                    startActivity(intent);
                    finish();
                });
                break;
            default:
                break;
        }
    }

    /**
     * Downloads url[0] to the cover file for the current tab and selectedItemId, showing
     * percentage progress in the shared wait dialog. It then marks the selected entry downloaded
     * and previews it. It reads the selection fields while running, so they must describe the item
     * being fetched until it ends.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageDownloadTask extends AsyncTask<String, String, String> {
        public TextView waitText;
        @Override
        public String doInBackground(String... url) {
            // Uses the same name pattern as setCoverPreview, so the preview loads exactly this
            // file.
            File finalImg;
            if (isStartSelected) {
                finalImg = new File(formatDir, startPrefix + selectedItemId + fileExtension);
            } else {
                finalImg = new File(formatDir, endPrefix + selectedItemId + fileExtension);
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                URL urll = new URL(url[0]);
                URLConnection conection = urll.openConnection();
                conection.connect();
                // getContentLength returns -1 when the length is unknown; progress is then never
                // published.
                int lenghtOfFile = conection.getContentLength();
                // The stream is opened from the URL again rather than from the connection above.
                // Reads pass through an 8 KB buffer in 1 KB chunks.
                input = new BufferedInputStream(urll.openStream(), 8192);
                output = new FileOutputStream(finalImg);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow. For example, 512 of 2048
                    // bytes gives 25.
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                AppUtils.logError("Error: ", e.getMessage());
                // A partial file would count as downloaded.
                finalImg.delete();
                // A non-null result tells onPostExecute the download failed; null means success.
                return "Something went wrong";
            } finally {
                // Closes the streams on the failure path, where the explicit close calls were
                // skipped.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
            return null;
        }

        @Override
        public void onPostExecute(String error) {
            // The wait dialog closes on both outcomes. On error, the list and the preview are left
            // unchanged.
            AppUtils.dismissWaitDialog();
            if (error != null) {
                Toast.makeText(CoverActivity.this, error, Toast.LENGTH_SHORT).show();
                return;
            }

            // Marks the picked entry downloaded, so a later tap selects it instead of opening the
            // premium dialog. It also shows the image view in place of the placeholder.
            if (isStartSelected) {
                ImageTransition imageTransition= startItems.get(selectedPosition);
                imageTransition.setIsDownload(true);
                startItems.set(selectedPosition, imageTransition);
                startAdapter.notifyItemChanged(selectedPosition);
                startAdapter.setSelected(selectedPosition);

                layStartNoPreview.setVisibility(View.GONE);
                imgStart.setVisibility(View.VISIBLE);
            } else {
                ImageTransition imageTransition= endItems.get(selectedPosition);
                imageTransition.setIsDownload(true);
                endItems.set(selectedPosition, imageTransition);
                endAdapter.notifyItemChanged(selectedPosition);
                endAdapter.setSelected(selectedPosition);

                layEndNoPreview.setVisibility(View.GONE);
                imgEnd.setVisibility(View.VISIBLE);
            }
            setCoverPreview(isStartSelected,selectedItemId);
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // publishProgress sends strings, so each value is parsed back to an int.
            waitText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Relies on showWaitDialog having set AppUtils.dialog_wait, whose tvWait view then
            // shows the progress text.
            AppUtils.showWaitDialog(CoverActivity.this);
            waitText = AppUtils.dialog_wait.findViewById(R.id.tvWait);
            waitText.setText("");
        }
    }
}

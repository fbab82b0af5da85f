/*
 * Lists stickers from a content API that are not yet on disk, and turns a chosen one into an
 * extracted folder whose path goes back to the caller as a result. loadStickers sends a Bearer
 * request whose token is decrypted from AdConfig, skips items whose folder already exists, and
 * fills a two-column grid. Tapping an item stores selectedId and selectedZipUrl and opens a dialog
 * whose Watch button starts a rewarded ad with a StickerPermissionListener. DownloadStickerTask
 * saves the zip and chains into UnzipStickerTask, which extracts it only if every entry stays
 * inside the sticker folder, deletes the zip and finishes with RESULT_OK. The two tasks hand data
 * over through the fields fileName, stickerFolder and zipPath, so the download must complete
 * before the unzip reads them.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;
import app.adapters.EffectDownloadAdapter;
import app.ads.AdConfigKeys;
import app.ads.AdsHelper;
import app.ads.AppUtils;
import app.ads.DialogHelper;
import app.ads.RewardedAds;
import app.config.AdConfig;
import app.listeners.StickerPermissionListener;
import app.model.EffectItem;
import app.network.api.ContentApi;
import app.network.api.RetrofitClient;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import com.google.android.gms.common.util.IOUtils;
import com.google.gson.JsonObject;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerDlActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.recycleEffectDl)
    public RecyclerView recycleEffectDl;
    @BindView(R.id.txtNoData)
    public TextView txtNoData;
    /**
     * Rebuilt on every showPremiumDialog call, so dismissPremiumDialog always acts on the most
     * recent instance and needs a prior show.
     */
    public Dialog premiumDialog;
    public EffectDownloadAdapter adapter;
    /**
     * Set by DownloadStickerTask to the sticker directory with a trailing separator;
     * UnzipStickerTask extracts into it and builds the result path from it.
     */
    public String stickerFolder;
    /**
     * zipPath is the saved archive, set in DownloadStickerTask.onPostExecute. fileName starts as
     * the last URL segment and is rewritten by UnzipStickerTask into the extracted directory path
     * returned as "stickerPath".
     */
    public String zipPath, fileName;
    /**
     * Filled by the grid's tap listener; the rewarded-ad flow started from the dialog receives
     * this activity, which holds these values.
     */
    public String selectedZipUrl;
    public ProgressDialog progressDialog;
    public String selectedId;
    public ArrayList<EffectItem> stickers = new ArrayList<>();
    /**
     * Static, so it outlives one activity instance; onCreate resets it. It becomes true once any
     * not-yet-downloaded item is listed, which stops later already-downloaded items in the same
     * response from switching the screen back to the empty message.
     */
    public static boolean hasStickers = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_sticker_dl);
        ButterKnife.bind(this);
        hasStickers = false;
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.title_sticker);
        txtNoData.setText(R.string.msg_no_sticker);
        // Not cancelable, so the user cannot close it while the request runs; both Retrofit
        // callbacks dismiss it.
        progressDialog =new ProgressDialog(StickerDlActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        loadStickers();
        AdsHelper.loadAds(this,true);
    }

    /**
     * Without a connection it only shows a toast and sends no request, leaving the grid as it was.
     * With one, it shows the progress dialog and rebuilds the list and adapter from the response.
     */
    public void loadStickers(){
        if (AppUtils.isNetworkConnected(this)) {
            progressDialog.show();
            // The token in AdConfig is stored encrypted and is decrypted on each call before being
            // sent in the Authorization header; Retrofit on Android delivers both callbacks on the
            // main thread, so they touch views directly.
            RetrofitClient
                    .getClient()
                    .create(ContentApi.class)
                    .getStickers("Bearer " + DecryptEncrypt.decrypt(AdConfig.getInstance().getString(AdConfigKeys.tokenKey)))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> apiCall, Throwable th) {
                            // A network failure only logs and hides the progress dialog; the list
                            // and the empty message keep their previous state.
                            AppUtils.logError("Effect", "Update Error " + th.getMessage());
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> apiResponse) {
                            progressDialog.dismiss();
                            try {
                                if (apiResponse.isSuccessful()) {
                                    // The Gson body is reparsed via its string form into org.json;
                                    // a missing data array or field throws JSONException, which
                                    // the catch at the end only prints, leaving the screen
                                    // unchanged.
                                    JSONObject responseJson = new JSONObject(apiResponse.body().toString());
                                    JSONArray dataArray = responseJson.getJSONArray(AdConfigKeys.dataKey);
                                    if (dataArray.length() > 0) {
                                        // Cleared before refilling so a second load does not
                                        // append duplicates.
                                        stickers.clear();
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);

                                            // The sticker directory is created here so the
                                            // existence check below has a parent; mkdirs does
                                            // nothing once it exists.
                                            File folderPath = new File(AdConfigKeys.appFolderPath, getString(R.string.sticker_folder));
                                            if (!folderPath.exists()) {
                                                folderPath.mkdirs();
                                            }
                                            // The decrypted folder name decides whether an item
                                            // counts as downloaded: if a file or directory of that
                                            // name exists under the sticker directory, the item is
                                            // not added.
                                            String folderName = DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.folderNameKey));

                                            // Only stickers that are not downloaded yet are listed
                                            File file = new File(folderPath, folderName);
                                            if (!file.exists()) {

                                                // Every field is decrypted on its own; the folder
                                                // name is decrypted a second time from the same key
                                                // for the item.
                                                EffectItem effectItem = new EffectItem();
                                                effectItem.setId(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.itemIdKey)));
                                                effectItem.setEffectName(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.userNameKey)));
                                                effectItem.setEffectThumb(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.thumbKey)));
                                                effectItem.setEffectZip(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.urlKey)));
                                                effectItem.setEffectFolderName(DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.folderNameKey)));
                                                stickers.add(effectItem);

                                                recycleEffectDl.setVisibility(View.VISIBLE);
                                                txtNoData.setVisibility(View.GONE);
                                                hasStickers=true;
                                            }else{
                                                // Visibility traced for two items: [downloaded, new]
                                                // first shows the empty message because hasStickers
                                                // is false, then the new item shows the grid; [new,
                                                // downloaded] keeps the grid visible. If every item
                                                // is already downloaded, the empty message stays.
                                                if (!hasStickers){
                                                    txtNoData.setVisibility(View.VISIBLE);
                                                    recycleEffectDl.setVisibility(View.GONE);
                                                } else {
                                                    recycleEffectDl.setVisibility(View.VISIBLE);
                                                    txtNoData.setVisibility(View.GONE);
                                                }

                                            }

                                        }

                                        // The adapter is rebuilt on every successful non-empty
                                        // response, even when every item was filtered out and the
                                        // list is empty.
                                        adapter = new EffectDownloadAdapter(StickerDlActivity.this, stickers,1);
                                        recycleEffectDl.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                        recycleEffectDl.setItemAnimator(new DefaultItemAnimator());
                                        recycleEffectDl.setAdapter(adapter);
                                        // A tap only records id and zip url and opens the dialog;
                                        // nothing downloads until the rewarded-ad step.
                                        adapter.setListener((position, stickerId, zipUrl, folderName) -> {
                                            // The dialog opens first and the fields are set right
                                            // after in the same main-thread call, so they already
                                            // hold the tapped item before the user can press
                                            // Watch.
                                            showPremiumDialog();
                                            selectedId = stickerId;
                                            selectedZipUrl = zipUrl;
                                        });

                                    } else {
                                        txtNoData.setVisibility(View.VISIBLE);
                                        recycleEffectDl.setVisibility(View.GONE);
                                    }

                                } else {
                                    try {

                                        // For a non-2xx reply the error body is read as JSON and
                                        // its "message" shown; a body that is not JSON or lacks
                                        // "message" throws JSONException, caught by the outer
                                        // catch.
                                        String errorBody = apiResponse.errorBody().string();
                                        JSONObject obj = new JSONObject(errorBody);
                                        Toast.makeText(StickerDlActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        AppUtils.logWarning("Splash", "Update Msg " + errorBody);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Requires showPremiumDialog to have run, since premiumDialog is only assigned there.
     */
    public void dismissPremiumDialog() {
        premiumDialog.dismiss();
    }

    /**
     * Each call builds a new dialog that only the Watch or Cancel button can close; any exception
     * while building it is logged and no dialog is shown.
     */
    public void showPremiumDialog() {
        try {
            premiumDialog = new Dialog(this);
            premiumDialog.setContentView(R.layout.custom_dialog_premium);
            premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            premiumDialog.setCancelable(false);
            premiumDialog.setCanceledOnTouchOutside(false);
            // Applied after setContentView so the transparent window spans the screen width and
            // wraps its content height.
            premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView title = premiumDialog.findViewById(R.id.title);
            TextView desc = premiumDialog.findViewById(R.id.txtDesc);
            Button watch = premiumDialog.findViewById(R.id.btnWatch);
            Button cancel = premiumDialog.findViewById(R.id.btnCancel);

            title.setText(R.string.premium_sticker_title);
            desc.setText(R.string.premium_sticker_des);

            watch.setOnClickListener(v -> {
                if (premiumDialog != null) {
                    dismissPremiumDialog();
                }
                // The dialog is dismissed before the ad starts; the listener receives this
                // activity, which holds selectedId and selectedZipUrl.
                RewardedAds rewardedAds = new RewardedAds();
                rewardedAds.showRewardedAd(this, new StickerPermissionListener(this));
            });

            cancel.setOnClickListener(v -> {
                if (premiumDialog != null) {
                    dismissPremiumDialog();
                }
            });

            DialogHelper.applyTheme(this,premiumDialog);
            premiumDialog.show();

        } catch (Exception e) {
            AppUtils.logWarning("Catch", e.getMessage());

        }
    }


    /**
     * Downloads the URL in params[0] into the sticker folder while publishing whole-number percent
     * progress. It returns the saved path, then starts the unzip task, or "Something went wrong" on
     * any exception, shown as a toast.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadStickerTask extends AsyncTask<String, String, String> {

        /**
         * The wait dialog's text view, looked up in onPreExecute; onProgressUpdate writes the
         * percentage into it, so showWaitDialog must have set AppUtils.dialog_wait first.
         */
        public TextView waitText;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(StickerDlActivity.this);
            waitText = AppUtils.dialog_wait.findViewById(R.id.tvWait);
            waitText.setText("");

        }

        /**
         * The length comes from one connection, while the bytes are read through openStream on the
         * same URL. The file is written in 1024-byte chunks to stickerFolder + fileName, and that
         * path is returned.
         */
        @Override
        public String doInBackground(String... url) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL downloadUrl = new URL(url[0]);
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length; the guard in the
                // loop then skips progress updates instead of dividing by it.
                int fileLength = connection.getContentLength();
                long total = 0;
                inputStream = new BufferedInputStream(downloadUrl.openStream(), 8192);
                // The saved name is the last URL segment, for example ".../packs/hearts.zip" gives
                // "hearts.zip".
                fileName = url[0].substring(url[0].lastIndexOf('/') + 1);
                String folderName = getString(R.string.sticker_folder);
                File folderPath = new File(AdConfigKeys.appFolderPath);
                if (!folderPath.exists()) {
                    folderPath.mkdirs();
                }
                // Ends with a separator so the file name can be appended directly:
                // appFolderPath/<sticker_folder>/.
                stickerFolder = folderPath + File.separator + folderName + File.separator;
                File folder = new File(stickerFolder);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                outputStream = new FileOutputStream(stickerFolder + fileName);
                byte[] data = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {

                    total += count;
                    // Worked example: total 512000 of fileLength 1024000 gives 51200000 / 1024000
                    // = 50; total is a long, so total * 100 does not overflow for large files.
                    if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return stickerFolder + fileName;
            } catch (Exception e) {
                AppUtils.logError("Error: ", e.getMessage());
                // This exact string is the failure marker that onPostExecute compares against.
                return "Something went wrong";
            } finally {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
            }
        }

        @Override
        public void onPostExecute(String filePath) {
            AppUtils.dismissWaitDialog();
            if (filePath.equals("Something went wrong")) {
                Toast.makeText(StickerDlActivity.this, filePath, Toast.LENGTH_SHORT).show();
                return;
            }
            zipPath = filePath;
            new UnzipStickerTask().execute();
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // The percent travels as a string and is parsed back to an int for display.
            waitText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class UnzipStickerTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(StickerDlActivity.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            AppUtils.logDebug("down", "Progress:----end---- " + zipPath);
            AppUtils.logDebug("down", "Progress:----folder---- " + stickerFolder);
            // The archive is protected with a password supplied by native code
            if (entriesWithinFolder(zipPath, stickerFolder)) {
                // The password passed to unzip is the native string after it has gone through
                // decryptZipPassword.
                ZipArchive.unzip(zipPath, stickerFolder, DecryptEncrypt.decryptZipPassword(getStickerZip()));
            }
            // Assumes the archive holds a folder named like the zip: for "hearts.zip" the result
            // is stickerFolder + "hearts/hearts/". The replace removes every ".zip" occurrence in
            // the name.
            fileName = fileName.replace(".zip", "");

            fileName = stickerFolder + fileName + File.separator + fileName + File.separator;
            // The archive is deleted whether or not it was extracted.
            File file = new File(zipPath);
            if (file.exists()) {
                file.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissWaitDialog();
            // Nothing was extracted (the archive was rejected or unreadable).
            if (!new File(fileName).isDirectory()) {
                Toast.makeText(StickerDlActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // The caller receives the extracted directory as the "stickerPath" extra, and this
            // activity closes.
            setResult(RESULT_OK, new Intent().putExtra("stickerPath", fileName));
            AppUtils.logDebug("stickerPath", "Progress:----filePathh---- " + fileName);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // ivBack is the only view that registers this listener.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Canonicalising resolves ".." and symlinks before comparing. With destDir "/s/stickers/",
     * entry "a/b.png" stays inside, while "../x.png" resolves to "/s/x.png" and returns false.
     * Appending the separator to target lets the folder itself match and keeps "/s/stickers2/..."
     * from matching. An unreadable archive also returns false, so nothing is extracted.
     */
    private boolean entriesWithinFolder(String archivePath, String destDir) {
        try (ZipFile zip = new ZipFile(archivePath)) {
            String base = new File(destDir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                if (!(target + File.separator).startsWith(base)) {
                    AppUtils.logError("Error: ", "Archive entry outside folder: " + target);
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            AppUtils.logError("Error: ", e.getMessage());
            return false;
        }
    }

    /**
     * Declared native; its string is only used as input to decryptZipPassword before unzipping.
     */
    public native String getStickerZip();
}

/*
 * Lists the effects that can be downloaded for one video format, then downloads and unpacks the
 * one the user picks. onCreate reads the "videoFormat" extra and loadEffects fetches a JSON list,
 * keeping only entries not yet on disk for a two-column grid. Tapping an item opens the premium
 * dialog and stores its id and zip url. DownloadEffectTask saves a zip under the format's effect
 * folder, and UnzipEffectTask extracts it and hands the effect folder path back as the activity
 * result. The tasks share fileName, unzippath and filePath, so the download must finish before the
 * unzip starts.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.IOUtils;
import com.google.gson.JsonObject;
import com.valrerex.love.photo.effect.animation.R;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import app.network.api.ContentApi;
import app.network.api.RetrofitClient;
import app.listeners.EffectPermissionListener;
import app.adapters.EffectDownloadAdapter;
import app.ads.AdsHelper;
import app.ads.AdConfigKeys;
import app.ads.DialogHelper;
import app.ads.RewardedAds;
import app.ads.AppUtils;
import app.config.AdConfig;
import app.model.EffectItem;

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

public class EffectDlActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created anew by showPremiumDialog; dismissPremiumDialog reads it, so it must be set first.
     */
    public Dialog premiumDialog;
    /**
     * Shared by the two tasks. fileName holds the zip name and is later rewritten into the result
     * folder path. unzippath is the extraction folder and filePath is the saved zip. videoFormat
     * comes from the intent and names both the subfolder and the JSON array key.
     */
    public String filePath, unzippath, fileName, videoFormat;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.recycleEffectDl)
    public RecyclerView recycleEffectDl;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    public EffectDownloadAdapter adapter;
    /**
     * Filled by loadEffects and cleared only when the server returns a non-empty array.
     */
    public ArrayList<EffectItem> effectList = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Set by the grid's item listener when the premium dialog is opened.
     */
    public String selectedZipUrl, selectedId;
    @BindView(R.id.txtNoData)
    public TextView txtNoData;
    /**
     * Static, so onCreate resets it. It becomes true once any item is added, and decides whether
     * an already-present entry shows the empty text or leaves the grid visible.
     */
    public static boolean hasEffects;

    /**
     * Its string is passed through DecryptEncrypt.decryptZipKey to form the password for
     * ZipArchive.unzip.
     */
    public native String getEffectZip();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_sticker_dl);
        ButterKnife.bind(this);
        // Reset here because a static value outlives earlier instances of this activity.
        hasEffects = false;
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.title_effect);
        videoFormat = getIntent().getStringExtra("videoFormat");
        // Non-cancellable, so it blocks the screen during the list request; both onResponse and
        // onFailure dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The video format doubles as the category, so it selects which JSON array is read.
        loadEffects(videoFormat);
        AdsHelper.loadAds(this, true);

    }

    /**
     * Started with the zip url as its first parameter. It returns the saved file path on success
     * and a fixed message on failure.
     */
    public class DownloadEffectTask extends AsyncTask<String, String, String> {

        @SuppressLint("SetTextI18n")
        TextView progressText;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.showWaitDialog(EffectDlActivity.this);
            // The text view inside the shared wait dialog, which onProgressUpdate writes to.
            progressText = AppUtils.dialog_wait.findViewById(R.id.tvWait);
            progressText.setText("");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Connecting first makes the content length available; getContentLength gives -1
                // when the server does not send it.
                connection.connect();

                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                // The file name is the text after the last '/', so "a/b/heart.zip" gives
                // "heart.zip".
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
                String newfolder = getString(R.string.effect_folder);
                File folder = new File(AdConfigKeys.appFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Builds appFolderPath/<effect_folder>/<videoFormat>/ with a trailing separator so
                // the file name can be appended directly.
                unzippath = folder + File.separator + newfolder + File.separator + videoFormat + File.separator;
                File f = new File(unzippath);
                if (!f.exists()) {
                    f.mkdirs();
                }

                output = new FileOutputStream(unzippath + fileName);
                byte[] data = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent uses a long total so total*100 cannot overflow int, e.g. 512 of 2048
                    // bytes gives 51200/2048 = 25. Nothing is published when the length is 0 or
                    // -1.
                    if (lengthOfFile > 0) publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // Success returns the saved path. Any exception returns a fixed message instead,
                // which onPostExecute shows rather than unzipping.
                return unzippath + fileName;

            } catch (Exception e) {
                AppUtils.logError("Error: ", e.getMessage());
                return "Something went wrong";
            } finally {
                // Closes the streams again when an exception left them open; closeQuietly ignores
                // close errors.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(String... progress) {
            // The percent arrives as a string from publishProgress and is turned back into an int
            // for display.
            progressText.setText("Downloading " + Integer.parseInt(progress[0]) + " %");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(String path) {
            AppUtils.dismissWaitDialog();
            // This message is the only non-path value doInBackground returns, so matching it means
            // the download failed.
            if (path.equals("Something went wrong")) {
                Toast.makeText(EffectDlActivity.this, path, Toast.LENGTH_SHORT).show();
                return;
            }
            // Must be set before UnzipEffectTask starts, because that task reads filePath.
            filePath = path;
            new UnzipEffectTask().execute();
        }
    }

    public class UnzipEffectTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the wait dialog during extraction; onPostExecute dismisses it.
            AppUtils.showWaitDialog(EffectDlActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            AppUtils.logDebug("down", "Progress:----end---- " + filePath);
            AppUtils.logDebug("down", "Progress:----folder---- " + unzippath);
            // Extraction runs only when every entry resolves inside unzippath. Otherwise nothing
            // is unpacked, but the zip is still deleted and the path still computed.
            if (entriesStayInside(filePath, unzippath)) {
                ZipArchive.unzip(filePath, unzippath, DecryptEncrypt.decryptZipKey(getEffectZip()));
            }

            // "heart.zip" becomes "heart", then unzippath + "heart/heart/", which is the path
            // returned to the caller.
            fileName = fileName.replace(".zip", "");
            fileName = unzippath + fileName + File.separator + fileName + File.separator;
            // Remove the downloaded zip once it has been extracted
            File fileDownloaded = new File(filePath);
            if (fileDownloaded.exists()) {
                fileDownloaded.delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissWaitDialog();
            // Nothing was extracted (the archive was rejected or unreadable).
            if (!new File(fileName).getParentFile().isDirectory()) {
                Toast.makeText(EffectDlActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                return;
            }
            // The caller receives the folder built in doInBackground under the "effectPath" extra.
            setResult(RESULT_OK, new Intent().putExtra("effectPath", fileName));
            AppUtils.logDebug("down", "Progress:----filePathh---- " + fileName);
            finish();
        }
    }

    /**
     * The category is used both as the response's JSON array key and as the local subfolder name.
     * No request is made without a network connection.
     */
    public void loadEffects(String category) {
        if (AppUtils.isNetworkConnected(this)) {
            progressDialog.show();
            ContentApi restApi = RetrofitClient.getClient().create(ContentApi.class);
            // The Authorization value is "Bearer " followed by the decrypted token from AdConfig.
            Call<JsonObject> call = restApi.getEffects("Bearer " + DecryptEncrypt.decrypt(AdConfig.getInstance().getString(AdConfigKeys.tokenKey)));

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Dismissed before any parsing, so every response closes the dialog.
                    progressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {
                            // The Gson body is re-parsed with org.json through its string form. A
                            // missing category key throws and lands in the outer catch, leaving
                            // the list unchanged.
                            JSONObject resObj = new JSONObject(response.body().toString());
                            JSONArray dataArray = resObj.getJSONArray(category);
                            if (dataArray.length() > 0) {
                                effectList.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObj = dataArray.getJSONObject(i);
                                    String folder = getString(R.string.effect_folder);
                                    File f = new File(AdConfigKeys.appFolderPath);
                                    if (!f.exists()) {
                                        f.mkdirs();
                                    }
                                    String folderName = DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.folderNameKey));
                                    // Same appFolder/<effect_folder>/<category> layout that
                                    // DownloadEffectTask writes into.
                                    File file = new File(f + File.separator + folder + File.separator + category);
                                    // Only list effects that are not already on the device
                                    File newfolder = new File(file, folderName + File.separator + folderName + AppUtils.pendingPath);
                                    if (!newfolder.exists()) {
                                        EffectItem effect = new EffectItem();
                                        effect.setId(DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.userIdKey)));
                                        effect.setEffectName(DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.userNameKey)));
                                        effect.setEffectZip(DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.zipKey)));
                                        effect.setEffectThumb(DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.thumbKey)));
                                        effect.setEffectFolderName(DecryptEncrypt.decrypt(dataObj.getString(AdConfigKeys.folderNameKey)));
                                        effectList.add(effect);
                                        recycleEffectDl.setVisibility(View.VISIBLE);
                                        txtNoData.setVisibility(View.GONE);
                                        hasEffects = true;
                                    } else {
                                        // For an entry already on disk, the empty text appears
                                        // only if no earlier entry was added. If every entry
                                        // exists, the grid stays hidden.
                                        if (!hasEffects) {
                                            txtNoData.setVisibility(View.VISIBLE);
                                            recycleEffectDl.setVisibility(View.GONE);
                                        } else {
                                            recycleEffectDl.setVisibility(View.VISIBLE);
                                            txtNoData.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // The adapter and layout are rebuilt after the loop on every
                                // non-empty response, even when every entry was skipped and the
                                // list is empty.
                                adapter = new EffectDownloadAdapter(EffectDlActivity.this, effectList, 0);
                                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                recycleEffectDl.setLayoutManager(layoutManager);
                                recycleEffectDl.setItemAnimator(new DefaultItemAnimator());
                                recycleEffectDl.setAdapter(adapter);
                                // The chosen id and zip url are kept for use after the rewarded ad.
                                adapter.setListener((pos, effectId, zipUrl, folderName) -> {
                                    // Values are stored right after the dialog is shown; the
                                    // dialog's buttons only act on later taps, so the values are
                                    // in place by then.
                                    showPremiumDialog();
                                    selectedId = effectId;
                                    selectedZipUrl = zipUrl;
                                });
                            } else {
                                // An empty array only switches to the empty text; effectList keeps
                                // its old contents.
                                txtNoData.setVisibility(View.VISIBLE);
                                recycleEffectDl.setVisibility(View.GONE);
                            }

                        } else {
                            try {
                                // The error body is read for its "message" field and shown as a
                                // toast. A body that is not JSON or lacks the key throws, and the
                                // outer catch prints it.
                                String errorBody = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorBody);
                                Toast.makeText(EffectDlActivity.this, jObjError.getString("message"), Toast.LENGTH_SHORT).show();
                                AppUtils.logDebug("Splash", "Update Msg " + errorBody);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failed request only logs and closes the progress dialog; the list views
                    // are left as they were.
                    AppUtils.logError("Effect", "Update Error " + t.getMessage());
                    progressDialog.dismiss();
                }
            });
        } else {
            // Without a connection nothing is requested and the grid keeps its layout state.
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    public void dismissPremiumDialog() {
        premiumDialog.dismiss();
    }

    /**
     * Returns true only when each entry name, resolved against destDir and canonicalised, lies
     * inside destDir. For example, with destDir "/x/fx/square/", "heart/a.png" passes but
     * "../b.png" resolves to "/x/fx/b.png" and fails.
     */
    private boolean entriesStayInside(String zipPath, String destDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            String base = new File(destDir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                // The second test accepts an entry that resolves to destDir itself, such as "./",
                // whose canonical path lacks the trailing separator that base has.
                if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            AppUtils.logError("Error: ", e.getMessage());
            return false;
        }
    }

    public void showPremiumDialog() {
        try {
            premiumDialog = new Dialog(this);
            premiumDialog.setContentView(R.layout.custom_dialog_premium);
            premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancellable, so only the two buttons close it.
            premiumDialog.setCancelable(false);
            premiumDialog.setCanceledOnTouchOutside(false);
            premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView title = premiumDialog.findViewById(R.id.title);
            TextView txtDesc = premiumDialog.findViewById(R.id.txtDesc);
            AppCompatButton btnWatch = premiumDialog.findViewById(R.id.btnWatch);
            AppCompatButton btnCancel = premiumDialog.findViewById(R.id.btnCancel);

            title.setText(R.string.premium_effect_title);
            txtDesc.setText(R.string.premium_effect_des);

            // Closes the dialog, then starts a rewarded ad. Inside the lambda, this is the
            // activity, which is passed to EffectPermissionListener.
            btnWatch.setOnClickListener(view -> {
                if (premiumDialog != null) {
                    dismissPremiumDialog();
                }
                RewardedAds rewardedAds = new RewardedAds();
                rewardedAds.showRewardedAd(EffectDlActivity.this, new EffectPermissionListener(this));
            });
            btnCancel.setOnClickListener(view -> {
                if (premiumDialog != null) {
                    dismissPremiumDialog();
                }
            });

            DialogHelper.applyTheme(this, premiumDialog);
            premiumDialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no dialog appears.
            AppUtils.logDebug("Catch", e.getMessage());
        }
    }


}

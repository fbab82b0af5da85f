/*
 * Splash screen that first fetches a remote config from the content API, if a network is
 * available. It stores the ad unit ids from that config, starts loading interstitial and rewarded
 * ads, and then uses the config's flag and version code to choose between an update panel and
 * device registration. Registration posts the encrypted Android id, the FCM token and any referral
 * code, stores the decrypted token from the reply, and one second later opens StartActivity and
 * finishes. A "referral" broadcast receiver fills referralCode, which registerDevice reads.
 * Without a network, a dialog that cannot be dismissed offers a retry instead.
 */
package com.valrerex.love.photo.effect.animation.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrerex.love.photo.effect.animation.R;
import app.ads.AdConfigKeys;
import app.ads.AppUtils;
import app.ads.InterstitialAds;
import app.ads.RewardedAds;
import app.network.api.ContentApi;
import app.network.api.RetrofitClient;
import com.valrerex.love.photo.effect.animation.methods.Application;
import app.model.AdConfig;
import com.valrerex.love.photo.effect.animation.security.DecryptEncrypt;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {


    @BindView(R.id.layoutCommon)
    public LinearLayout layoutCommon;
    @BindView(R.id.layoutUpdate)
    public LinearLayout layoutUpdate;
    @BindView(R.id.updateTitle)
    public TextView updateTitle;
    @BindView(R.id.updateDesc)
    public TextView updateDesc;
    @BindView(R.id.btnSkip)
    public Button btnSkip;
    @BindView(R.id.btnUpdate)
    public Button btnUpdate;

    /**
     * "NA" is the value registerDevice checks for; while it holds, no referral field is sent.
     */
    public String referralCode = "NA";

    /**
     * The dialog ignores back presses and outside touches, so Retry is its only exit. Retry
     * dismisses it and then either starts the config fetch or shows the same dialog instance
     * again. Any exception while building the dialog is logged under "Catch".
     */
    public void showNoInternetDialog() {
        try {
            Dialog noInternetDialog = new Dialog(this);
            noInternetDialog.setContentView(R.layout.custm_dialog_internet);
            noInternetDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setCancelable(false);
            noInternetDialog.setCanceledOnTouchOutside(false);
            noInternetDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            AppCompatButton btnRetry = noInternetDialog.findViewById(R.id.btnRetry);
            btnRetry
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (noInternetDialog != null) {
                                noInternetDialog.dismiss();
                            }

                            if (AppUtils.isNetworkConnected(SplashActivity.this)) {
                                fetchUpdateConfig();
                            } else {
                                noInternetDialog.show();
                            }

                        }
                    });
            noInternetDialog.show();
        } catch (Exception e) {
            Log.e("Catch", e.getMessage());
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so the window
        // starts without the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        checkConnection();
    }

    public final void checkConnection() {

        if (AppUtils.isNetworkConnected(this)) {
            fetchUpdateConfig();
        } else {
            showNoInternetDialog();
        }
        // The receiver is registered whether or not a network is available; onDestroy unregisters
        // it. A referral code reaches the server only if its broadcast arrives before
        // registerDevice builds the request.
        registerReceiver(referralReceiver, new IntentFilter("referral"));
    }

    /**
     * Each broadcast overwrites referralCode with its "referral" extra, so the most recent
     * broadcast wins.
     */
    public BroadcastReceiver referralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            referralCode = bundle.getString("referral");
        }
    };

    /**
     * Builds a JSON body in which the Android id and the referral code are encrypted through
     * DecryptEncrypt and the FCM token is sent as stored. Success stores the decrypted token and
     * schedules navigation; an HTTP error shows the server's "message" as a toast; a network
     * failure is only logged, leaving the splash screen open.
     */
    public void registerDevice() {
        ContentApi contentApi = RetrofitClient.getClient().create(ContentApi.class);
        JSONObject jsonObject = new JSONObject();
        String token = app.config.AdConfig.getInstance().getString(AdConfigKeys.fcmTokenKey);
        try {
            jsonObject.put(AdConfigKeys.androidIdKey, DecryptEncrypt.encrypt(AppUtils.getAndroidId(this)));
            jsonObject.put(AdConfigKeys.fcmTokenKey, token);
            // The referral field is added only once the receiver has replaced the "NA" value.
            if (!referralCode.equals("NA")) {
                jsonObject.put(AdConfigKeys.referralKey, DecryptEncrypt.encrypt(referralCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> registration = contentApi.postUser(body);
        registration.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                AppUtils.logError("Splash", "Update Error " + e.getMessage());
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        // The server returns the token encrypted; it is decrypted before being
                        // saved under the same key.
                        app.config.AdConfig.getInstance().putString(AdConfigKeys.tokenKey, DecryptEncrypt.decrypt(jsonObject.getString(AdConfigKeys.tokenKey)));
                        // Navigation waits 1000 ms; finish() then removes the splash screen from
                        // the back stack.
                        new android.os.Handler().postDelayed(
                                () -> {
                                    Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                                    startActivity(intent);
                                    finish();
                                }, 1000);
                    } else {
                        try {
                            // An error body that is not JSON, or that has no "message" key, throws
                            // a JSONException that the outer catch prints, so no toast appears.
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            Toast.makeText(SplashActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Fetches the remote config and parses it with Gson. It stores the ad timeout and ad unit ids,
     * starts the ad loaders, fills the update panel's texts, and then picks a layout from the
     * flag. Every branch that leads on to registerDevice shows layoutCommon first.
     */
    public final void fetchUpdateConfig() {
        ContentApi contentApi = RetrofitClient.getClient().create(ContentApi.class);
        Call<ResponseBody> config = contentApi.checkUpdate();
        config.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                AppUtils.logError("Splash", "Update Error " + e.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        AdConfig adConfig = new GsonBuilder().create().fromJson(response.body().string(), AdConfig.class);
                        String flag = adConfig.getFlag();
                        String title = adConfig.getTitle();
                        String description = adConfig.getDescription();
                        String link = adConfig.getLink();
                        String buttonName = adConfig.getButtonName();
                        String jumpName = adConfig.getButtonSkip();
                        // The version arrives as a string; a non-numeric value throws, the outer
                        // catch prints it, and none of the steps below run, so nothing is
                        // registered.
                        int code = Integer.parseInt(adConfig.getVersion());
                        // The interval is given in seconds and stored in milliseconds: 30 becomes
                        // 30000.
                        Application.adTimeoutMillis = adConfig.getInterval() * 1000;
                        // All ad unit ids are written to the shared config store before the
                        // interstitial and rewarded loaders are started below.
                        app.config.AdConfig.getInstance().putString(AdConfigKeys.adTypeKey, adConfig.getAdType());
                        app.config.AdConfig.getInstance().putString("banner", adConfig.getBanner());
                        app.config.AdConfig.getInstance().putString("interstitial", adConfig.getInterstitial());
                        app.config.AdConfig.getInstance().putString("reward", adConfig.getReward());
                        app.config.AdConfig.getInstance().putString("native", adConfig.getNativeAd());
                        app.config.AdConfig.getInstance().putString("AppOpenAd", adConfig.getAppOpenAd());
                        app.config.AdConfig.getInstance().putString("FBbanner", adConfig.getFBbanner());
                        app.config.AdConfig.getInstance().putString("FBinterstitial", adConfig.getFBinterstitial());
                        app.config.AdConfig.getInstance().putString("FBnative", adConfig.getFBnative());
                        InterstitialAds interstitialAds = new InterstitialAds();
                        interstitialAds.loadInterstitial(SplashActivity.this);
                        RewardedAds rewardedAds = new RewardedAds();
                        rewardedAds.loadRewardedAd(SplashActivity.this);
                        // Empty strings keep the layout's default texts, and the title and
                        // description stay hidden in that case.
                        if (!title.equals("")) {
                            updateTitle.setVisibility(View.VISIBLE);
                            updateTitle.setText(title);
                        }
                        if (!description.equals("")) {
                            updateDesc.setVisibility(View.VISIBLE);
                            updateDesc.setText(description);
                        }
                        if (!buttonName.equals("")) {
                            btnUpdate.setText(buttonName);
                        }
                        if (!jumpName.equals("")) {
                            btnSkip.setText(jumpName);
                        }


                        // NORMAL registers right away. MOVE shows the update panel without
                        // registering and without making the skip button visible. SKIP and FORCE
                        // depend on the version code. Any other flag changes no layout and
                        // registers nothing.
                        if (flag.equalsIgnoreCase("NORMAL")) {
                            layoutUpdate.setVisibility(View.GONE);
                            layoutCommon.setVisibility(View.VISIBLE);
                            registerDevice();
                        } else if (flag.equalsIgnoreCase("MOVE")) {
                            layoutCommon.setVisibility(View.GONE);
                            layoutUpdate.setVisibility(View.VISIBLE);
                        } else if (flag.equalsIgnoreCase("SKIP") || flag.equalsIgnoreCase("FORCE")) {
                            // With a code of 8, SKIP shows the update panel with a visible skip
                            // button, while FORCE shows it without one. With a code of 7 or less,
                            // both flags take the same path as NORMAL.
                            if (7 < code) {
                                layoutCommon.setVisibility(View.GONE);
                                layoutUpdate.setVisibility(View.VISIBLE);
                                if (flag.equalsIgnoreCase("SKIP")) {
                                    btnSkip.setVisibility(View.VISIBLE);
                                }
                            } else {
                                layoutUpdate.setVisibility(View.GONE);
                                layoutCommon.setVisibility(View.VISIBLE);
                                registerDevice();
                            }
                        }
                        // Opens the config's link with ACTION_VIEW; if no app can handle it, the
                        // exception is only printed.
                        btnUpdate.setOnClickListener(v -> {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Skipping leads to the same result as the NORMAL flag: the common layout
                        // is shown and the device is registered.
                        btnSkip.setOnClickListener(v -> {
                            layoutUpdate.setVisibility(View.GONE);
                            layoutCommon.setVisibility(View.VISIBLE);
                            registerDevice();
                        });

                    } else {
                        // Same error handling as in registerDevice: the server's "message" is
                        // shown as a toast and the raw body is logged.
                        try {
                            String errorBody = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            Toast.makeText(SplashActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (referralReceiver != null) {
            unregisterReceiver(referralReceiver);
        }
    }


}

/*
 * Registers itself in the constructor for both the application's activity callbacks and the
 * process lifecycle, so currentActivity follows the latest started or resumed activity and each
 * process start calls showAdIfAvailable. loadAd and showAdIfAvailable share the appOpenAd,
 * isLoading and isShowing state. A dismissed ad or a failed show clears the used ad and starts the
 * next load, so at most one ad is held at a time.
 */
package com.valrerex.love.photo.effect.animation.methods;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.config.AdConfig;

/**
 * Shows an AdMob app-open ad whenever the app comes to the foreground and one is loaded, then loads
 * the next. The ad unit id is the "AppOpenAd" pref that SplashActivity stores from the ad config.
 * Process ON_START reaches onStart through AppOpenAds_LifecycleAdapter.
 */
public class AppOpenAds implements LifecycleObserver, android.app.Application.ActivityLifecycleCallbacks {

    public final android.app.Application application;
    /**
     * Null means no ad is ready; loadAd only starts a request while it is null.
     */
    public AppOpenAd appOpenAd;
    public Activity currentActivity;
    /**
     * Keeps a second request from starting while one is in flight; both load callbacks clear it.
     */
    public boolean isLoading;
    public boolean isShowing;

    public AppOpenAds(android.app.Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    public void loadAd() {
        // Returning here when a request is running or an ad is held keeps calls from onStart and
        // the dismiss callbacks from stacking requests.
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        // The id is read on every load, so a changed config value takes effect at the next
        // request.
        String adId = AdConfig.getInstance().getString("AppOpenAd");
        AppOpenAd.load(application, adId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // appOpenAd stays null and nothing retries here; the next showAdIfAvailable call
                // starts a new load.
                isLoading = false;
            }
        });
    }

    /** Without a loaded ad or a started activity, this only starts a load for the next time. */
    public void showAdIfAvailable() {
        // Any of the three conditions sends the call to loadAd, which returns early if an ad is
        // held; for example, an ad loaded while currentActivity is null is kept for the next
        // start.
        if (isShowing || appOpenAd == null || currentActivity == null) {
            loadAd();
            return;
        }
        // Set before show so that both a dismissal and a failed show clear the used ad and load a
        // fresh one.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowing = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                appOpenAd = null;
                isShowing = false;
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // isShowing becomes true only here, once the SDK reports the ad on screen.
                isShowing = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is cleared, so destroying an older activity after a newer one
        // started keeps the newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

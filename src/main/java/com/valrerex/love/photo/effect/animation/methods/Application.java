/*
 * Application subclass that loads two native libraries, exposes itself as a static singleton and
 * starts the ad SDKs when the process is created.
 */
package com.valrerex.love.photo.effect.animation.methods;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Application extends android.app.Application {

    public static Application instance;

    static {
        // Runs once when the class loads, before any instance exists, so native code is available
        // to everything started afterwards.
        System.loadLibrary("native-lib");
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * 15 * 1000 gives 15000 milliseconds, that is, 15 seconds.
     */
    public static long adTimeoutMillis = 15 * 1000;

    /**
     * Returns null until onCreate has run, and getAppContext would then throw a
     * NullPointerException.
     */
    public static synchronized Application getInstance() {
        return instance;
    }

    public static synchronized Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the ad setup below, so code it triggers can already reach the singleton.
        instance = this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Only constructed here; no reference to it is kept in this class.
        new AppOpenAds(this);

        AudienceNetworkAds.initialize(this);
    }
}

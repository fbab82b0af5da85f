package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.love.photo.effect.animation.methods.Application;

/**
 * The app's preference store: the ad configuration from update.php, the session token and the
 * push token, kept in the app's SharedPreferences.
 */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return Application.getAppContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" for a key never stored. */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}

/*
 * Plain Gson model for an ad settings object; each field is filled from the JSON key named in its
 * @SerializedName and read back through a getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

    @SerializedName("ad_type")
    @Expose
    public String ad_type;
    @SerializedName("version")
    @Expose
    public String version;
    @SerializedName("flag")
    @Expose
    public String flag;
    /**
     * Names such as AppOpenAd and FBnative must match their JSON keys exactly, case included,
     * because Gson matches keys case-sensitively.
     */
    @SerializedName("AppOpenAd")
    @Expose
    public String AppOpenAd;
    @SerializedName("FBnative")
    @Expose
    public String FBnative;
    @SerializedName("FBbanner")
    @Expose
    public String FBbanner;
    @SerializedName("FBinterstitial")
    @Expose
    public String FBinterstitial;
    /**
     * Read as a number; when the key is absent, Gson leaves it at 0.
     */
    @SerializedName("interval")
    @Expose
    public int interval;
    @SerializedName("buttonSkip")
    @Expose
    public String buttonSkip;
    @SerializedName("buttonName")
    @Expose
    public String buttonName;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("link")
    @Expose
    public String link;
    /**
     * The JSON key native is a Java keyword, so it maps to the field nativeAd; the field can be
     * renamed freely, but the annotation value must keep matching the key.
     */
    @SerializedName("native")
    @Expose
    public String nativeAd;
    @SerializedName("banner")
    @Expose
    public String banner;

    @SerializedName("interstitial")
    @Expose
    public String interstitial;
    @SerializedName("reward")
    @Expose
    public String reward;

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getAdType() {
        return ad_type;
    }

    public String getVersion() {
        return version;
    }

    public String getReward() {
        return reward;
    }

    public String getFlag() {
        return flag;
    }

    public String getAppOpenAd() {
        return AppOpenAd;
    }

    public String getFBnative() {
        return FBnative;
    }

    public String getFBbanner() {
        return FBbanner;
    }

    public String getFBinterstitial() {
        return FBinterstitial;
    }

    public int getInterval() {
        return interval;
    }

    public String getButtonSkip() {
        return buttonSkip;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getNativeAd() {
        return nativeAd;
    }

    public static final long serialVersionUID = 139849870560721741L;

}

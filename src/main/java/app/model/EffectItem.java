/*
 * Gson model for one effect entry that maps snake_case JSON keys to camelCase fields; it is
 * Serializable, so the same object can also be written with Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EffectItem implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible class changes; changing it
     * makes older serialized data fail to load.
     */
    public static final long serialVersionUID = 5569183024674540875L;
    @SerializedName("effect_folder_name")
    @Expose
    public String effectFolderName;
    @SerializedName("effect_name")
    @Expose
    public String effectName;
    @SerializedName("effect_thumb")
    @Expose
    public String effectThumb;
    @SerializedName("effect_zip")
    @Expose
    public String effectZip;
    @SerializedName("id")
    @Expose
    public String id;

    public String getEffectFolderName() {
        return this.effectFolderName;
    }

    public String getEffectThumb() {
        return this.effectThumb;
    }

    public String getEffectZip() {
        return this.effectZip;
    }

    public String getId() {
        return this.id;
    }

    public void setEffectFolderName(String effectFolderName) {
        this.effectFolderName = effectFolderName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void setEffectThumb(String effectThumb) {
        this.effectThumb = effectThumb;
    }

    public void setEffectZip(String effectZip) {
        this.effectZip = effectZip;
    }

    public void setId(String id) {
        this.id = id;
    }
}

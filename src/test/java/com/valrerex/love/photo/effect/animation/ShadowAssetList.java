package com.valrerex.love.photo.effect.animation;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric 4.18.1 lists an asset folder with every file below it ("love/love/a.png")
 * where Android lists only the folder's own entries ("love", "thumb.png"). The app's asset copies
 * walk the folders as on a device, so the host answers as a device does. Registered in
 * robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation(minSdk = 34)
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        if (entries == null) {
            return null;
        }
        Set<String> children = new LinkedHashSet<>();
        for (String entry : entries) {
            children.add(entry.split("/")[0]);
        }
        return children.toArray(new String[0]);
    }
}

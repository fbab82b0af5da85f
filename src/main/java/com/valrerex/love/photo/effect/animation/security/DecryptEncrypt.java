package com.valrerex.love.photo.effect.animation.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the values the app exchanges with the content server, and passes on the hidden values
 * it gets from its native library.
 */
public class DecryptEncrypt {

    /** Encodes a value for the server: Base64 of its UTF-8 bytes. */
    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a value from the server, the reverse of encrypt. */
    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The effect-file suffix from the native library; handed on as it is (null stays null). */
    public static String decryptText(String value) {
        return value;
    }

    /** The sticker zip password from the native library; handed on as it is. */
    public static String decryptZipPassword(String value) {
        return value;
    }

    /** The effect zip password from the native library; handed on as it is. */
    public static String decryptZipKey(String value) {
        return value;
    }

    /**
     * The bundled effect files are not encrypted here, so nothing is written to destPath and the
     * caller copies the asset as it is.
     */
    public static void decryptAsset(Context context, String assetPath, String destPath) {
    }
}

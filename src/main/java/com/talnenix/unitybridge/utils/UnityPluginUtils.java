/*
 * Connects the Android side to Unity's player: it returns the activity Unity runs in, forwards a
 * string to a method on a named game object, and encrypts text with AES-GCM into one Base64
 * string.
 */
package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bridge's side of Unity's player.
 */
public class UnityPluginUtils {
    /**
     * A 12-byte IV, filled freshly on each call, so the same data and key give a different output
     * every time.
     */
    private static final int GCM_IV_BYTES = 12;
    /**
     * A full 128-bit authentication tag, which doFinal appends to the cipher text.
     */
    private static final int GCM_TAG_BITS = 128;

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void sendMessageToUnity(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    /**
     * AES-GCM with the key's UTF-8 bytes (16, 24 or 32 of them); returns Base64 of the random IV
     * followed by the cipher text. A key the cipher can't take throws IllegalArgumentException.
     */
    public static String encryptData(String data, String key) {
        try {
            byte[] iv = new byte[GCM_IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new GCMParameterSpec(GCM_TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // IV first, then the cipher text with its tag at the end; 5 bytes of data give 12 + 5
            // + 16 = 33 bytes before Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            // NO_WRAP keeps the Base64 on one line, with no newline characters.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become unchecked ones, so callers need no throws clause.
            throw new IllegalArgumentException("encryptData: " + e.getMessage(), e);
        }
    }
}

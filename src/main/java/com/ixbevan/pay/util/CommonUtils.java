/*
 * Static helpers the pay SDK uses on Android. They read network state and device facts for
 * requests, and keep a per-install id and the login time in the ix_info preferences. Others read
 * manifest meta-data and do AES encryption with random keys. The class keeps no state besides
 * those preferences and a shared SecureRandom.
 */
package com.ixbevan.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.ixbevan.pay.app.IXAppConfigs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    private static String logTag = "IXCommon";

    private static final String prefName = "ix_info";

    private static final String KEY_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Shared by every generateKey call; SecureRandom is thread-safe.
     */
    private static final SecureRandom random = new SecureRandom();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives false when there is no active network, which is how the tests switch the network
        // off: they set the active network info to null.
        return info != null && info.isConnected();
    }

    public static String getNetworkInfo(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    public static String getSystemInfo(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The game's app id at the channel. */
    public static String getAppId(Context context) {
        return IXAppConfigs.getBaiduAppId();
    }

    /** An id made once for this install. */
    public static String getIxId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String ixId = preferences.getString("ixid", "");
        // An empty stored value counts as missing. The first call makes a UUID, and every later
        // call reads that same one back.
        if (ixId.isEmpty()) {
            ixId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned.
            preferences.edit().putString("ixid", ixId).commit();
        }
        return ixId;
    }

    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a numeric meta-data value into its decimal text; a missing
            // entry or an unknown package gives "".
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(logTag, e);
        }
        return "";
    }

    /** Keeps the time of a successful login, which getLoginInfo gives to the next token check. */
    public static void onLoginSuccess(Context context) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
                .putString("loginTime", String.valueOf(System.currentTimeMillis())).commit();
    }

    public static String getLoginInfo(Context context) {
        // Gives "" until onLoginSuccess has run once on this install.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("loginTime", "");
    }

    /**
     * Gives 0 for text that is not an int, for null, and for values beyond the int range, such as
     * "x" or "3000000000".
     */
    public static int parseNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A fresh random 16-character key, which the server uses to encrypt its reply. */
    public static String generateKey() {
        StringBuilder key = new StringBuilder();
        // 16 picks from 62 ASCII characters give exactly 16 UTF-8 bytes, so cipher neither cuts
        // nor pads such a key.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes cut or zero-padded to 16 bytes, and Base64
     * without line breaks.
     */
    public static String encrypt(String key, String text) throws GeneralSecurityException {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) throws GeneralSecurityException {
        // A key other than the one used to encrypt usually fails the padding check and throws;
        // text that is not Base64 makes Base64.decode throw IllegalArgumentException.
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // A 20-character ASCII key acts as its first 16 characters. A key of Chinese text reaches
        // 18 bytes at six characters (three UTF-8 bytes each), so only one byte of the sixth is
        // kept.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        // A new Cipher for each call, since a Cipher object keeps state between calls and is not
        // shared between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

}

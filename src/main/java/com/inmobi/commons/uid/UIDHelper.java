/*
 * Yields device identifiers: the Android id from secure settings, and ODIN-1, a hex SHA-1 that
 * getODIN1 computes from that id.
 */
package com.inmobi.commons.uid;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device identifiers sent to the mediation server.
 */
public final class UIDHelper {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * ODIN-1: the lower-case hex SHA-1 of the Android id. A null id gives null.
     */
    public static String getODIN1(String androidId) {
        if (androidId == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(androidId.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask b & 0xff turns the signed byte into 0..255 so that %02x always gives
                // two digits: byte -1 becomes ff rather than a sign-extended ffffffff, and 10
                // becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}

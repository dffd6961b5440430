/*
 * Stores long values in a private SharedPreferences file, XORing them with a mask on both write
 * and read. getLong returns what putLong stored only when both objects were built with the same
 * key string.
 */
package com.peltera.watchface.diamondglam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own values, kept in a private preference file and XORed with the key's hash. */
public class PelteraData {

    private final SharedPreferences prefs;
    private final long mask;

    public PelteraData(Context context, String name, String key) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mask = key.hashCode();
    }

    public long getLong(String key, long defValue) {
        // The contains check lets a missing entry return defValue unmasked. For a mask of 5, a
        // stored 7 reads back as 7 ^ 5 = 2.
        return prefs.contains(key) ? prefs.getLong(key, 0) ^ mask : defValue;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value ^ mask).commit();
    }
}

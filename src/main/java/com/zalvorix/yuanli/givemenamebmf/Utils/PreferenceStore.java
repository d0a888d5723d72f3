/*
 * Wraps the private SharedPreferences file "person_store" in one-key getters and setters. Each put
 * commits through apply, which updates the in-memory values at once and queues the disk write in
 * the background. Later reads of the same file therefore already see the new value.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's SharedPreferences. A boolean never stored reads true, a string ""
 * and an int 0.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("person_store", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A flag that was never written reads as set here; use the two-argument form with false
        // when absence should mean off.
        return getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}

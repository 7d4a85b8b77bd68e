/*
 * Thin wrapper over one private SharedPreferences file named base_preferencies. Each
 * getBasePreferencies call builds a new wrapper from the context held in StaticApplicationContext.
 * Both save methods use apply, which updates memory at once, writes to disk in the background and
 * reports no failure.
 */
package com.base.preferencies;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.StaticApplicationContext;

/**
 * The application's shared preferences.
 */
public class BasePreferencies {

    private final SharedPreferences preferences;

    private BasePreferencies(Context context) {
        preferences = context.getSharedPreferences("base_preferencies", Context.MODE_PRIVATE);
    }

    public static BasePreferencies getBasePreferencies() {
        // This relies on MainApplication.onCreate having stored the context first. Before that the
        // context is null and getSharedPreferences cannot be called on it.
        return new BasePreferencies(StaticApplicationContext.getInstance().getContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void save(String key, String value) {
        // The edit is applied at once, so a getString on any wrapper in this process sees the new
        // value before the disk write ends.
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

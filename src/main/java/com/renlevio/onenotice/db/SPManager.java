/*
 * Lazy singleton that wraps one private preferences file with typed get, put and remove calls.
 * Each call looks the file up again through BaseApplication, so the manager keeps no Context of
 * its own.
 */
package com.renlevio.onenotice.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlevio.onenotice.application.BaseApplication;

/**
 * SharedPreferences 管理
 */
public class SPManager {
    private static final String SP_NAME = "onenotice_sp";
    private static SPManager mInstance;

    /**
     * Needs BaseApplication.onCreate to have run first; before that, getInstance returns null.
     */
    private SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPManager getInstance() {
        if (mInstance == null) {
            mInstance = new SPManager();
        }
        return mInstance;
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the put already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

package com.soldetor.paratrooper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's store of settings: one private SharedPreferences file. connectDB() opens it for
 * reading and editing, and closeDB() commits what was set since.
 */
public class SharedPreferenceManager {

    private static final String PREFS_NAME = "ParatrooperPrefs";

    private final Context mContext;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public SharedPreferenceManager(Context context) {
        mContext = context;
    }

    public void connectDB() {
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public void closeDB() {
        mEditor.commit();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mEditor.putInt(key, value);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * Like getBoolean, but true when the key is absent, so sound is on at the very first launch.
     */
    public boolean getBooleanSound(String key) {
        return mPreferences.getBoolean(key, true);
    }

    public void setBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
    }
}

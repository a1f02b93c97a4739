/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance with typed reads
 * and writes. Each write first rejects a null key, and putString also a null value, by throwing
 * NullPointerException, then stores one key through its own editor. Reads fall back to false, 0 or
 * an empty string when a key is absent.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    private static PrefsManager instance;
    private SharedPreferences prefs;

    public PrefsManager(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first caller's context picks the preferences; once the instance exists it is returned as
     * is and later context arguments are ignored.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        PrefsManager created = new PrefsManager(context);
        instance = created;
        return created;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void checkKey(String key) {
        if (key != null) {
            return;
        }
        throw new NullPointerException();
    }

    public void putInt(String key, int value) {
        checkKey(key);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // reporting no result to the caller.
        this.prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        checkKey(key);
        checkValue(value);
        this.prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        checkKey(key);
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void checkValue(String value) {
        if (value != null) {
            return;
        }
        throw new NullPointerException();
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false, so a setting never stored looks switched off.
        return this.prefs.getBoolean(key, false);
    }

    public int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public String getString(String key) {
        return this.prefs.getString(key, "");
    }
}

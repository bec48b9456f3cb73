/*
 * Wraps the context's default SharedPreferences as typed get and save calls keyed by string. Each
 * getter returns a fixed default when the key is absent. Each save starts a new editor and applies
 * it, so writes go out one key at a time.
 */
package sync.cloud._lib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import javax.inject.Inject;

import sync.cloud._lib.di.scopes.Cloud;

@Cloud
public class KeyStorage {

    @NonNull
    private SharedPreferences preferences;

    /**
     * Returned for any missing boolean key, so an unset flag reads as true.
     */
    private static final boolean DEFAULT_BOOL = true;
    public static final int DEFAULT_INT = 0;
    public static final String DEFAULT_STRING = "";
    /**
     * Declared int but passed to getLong, where it widens to -1L.
     */
    public static final int DEFAULT_LONG = -1;

    @Inject
    public KeyStorage(Context context) {
        // Uses the default preferences file for this context, so every KeyStorage built from the
        // same app context reads and writes the same data.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void saveBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, with no success or
        // failure reported.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, DEFAULT_BOOL);
    }


    public int getInt(String key) {
        return preferences.getInt(key, DEFAULT_INT);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, DEFAULT_LONG);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives the empty string, not null.
        return preferences.getString(key, DEFAULT_STRING);
    }


}

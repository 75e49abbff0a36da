/*
 * Static helpers over the application's default preferences, reached through the app context so
 * callers need no Context. Writes use commit, which blocks until the change is on disk.
 */
package com.galvezo.legacy.library.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvezo.legacy.library.application.ApplicationBase;

/**
 * The application's default preferences.
 */
public class SharedPreferencesUtil {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getAppContext());
    }

    public static void savePreferences(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }
}

/*
 * Sends caught errors to Crashlytics; setString only writes the key and value to the Android log
 * under the tag Rennetec.
 */
package com.rennetec;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * The waterfall's crash reports, through Crashlytics.
 */
public final class RennetecCrashlyticsUtils {

    public static void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public static void setString(String key, String value) {
        Log.i("Rennetec", key + ": " + value);
    }
}

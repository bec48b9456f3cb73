// Stand-in for Crashlytics (crash reporting service, not reachable here): reports go to the log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /**
     * Only logs; Crashlytics sends the exception as a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}

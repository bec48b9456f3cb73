// Stand-in for the InMobi SDK (ad service, not reachable here).
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    /**
     * Empty here; the real call initialises the SDK.
     */
    public static void init(Context context, String accountId, JSONObject consent) {
    }

    public static void setLogLevel(LogLevel level) {
    }
}

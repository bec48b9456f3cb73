// Stand-in for Facebook Audience Network (ad service, not reachable here).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        // The flag is set at once here; the Audience Network SDK initializes asynchronously.
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}

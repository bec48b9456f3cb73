// Stand-in for the AppLovin SDK (ad service, not reachable here): a load answers with a fill posted on the main looper, or with no-fill
// (204) when a test sets noFill.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    /** Set by tests only: loads answer no-fill. */
    public static boolean noFill;

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    /**
     * Does nothing here; AppLovin starts its SDK with this call.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AdService getAdService() {
        return new AdService();
    }

    public static class AdService {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (noFill) {
                    listener.failedToReceiveAd(204);
                } else {
                    listener.adReceived(new AppLovinAd());
                }
            });
        }
    }
}

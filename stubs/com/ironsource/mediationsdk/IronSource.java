// Stand-in for the IronSource SDK (ad service, not reachable here): a load answers with a fill posted on the main looper, or with no-fill
// (509) when a test sets noFill; showing reports the ad opened, then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {

    /** Set by tests only: loads answer no-fill. */
    public static boolean noFill;

    private static InterstitialListener listener;
    private static boolean ready;

    public static void setConsent(boolean consent) {
    }

    /**
     * Does nothing here; IronSource's init starts the SDK for the app key.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !noFill;
            if (ready) {
                listener.onInterstitialAdReady();
            } else {
                listener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready && !noFill;
    }

    /**
     * When no ad is ready this returns silently, while IronSource reports
     * onInterstitialAdShowFailed.
     */
    public static void showInterstitial() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("IronSource", "shown");
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        new Handler(Looper.getMainLooper()).post(listener::onInterstitialAdClosed);
    }
}

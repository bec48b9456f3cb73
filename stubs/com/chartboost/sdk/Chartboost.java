// Stand-in for the Chartboost SDK (ad service, not reachable here): caching a location answers with a fill posted on the main looper, or
// with NO_AD_FOUND when a test sets noFill; showing reports display, then close.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL, NO_BEHAVIORAL
    }

    /** Set by tests only: caching answers no-fill. */
    public static boolean noFill;

    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;

    /**
     * Consent is dropped here; Chartboost records it for its ad requests.
     */
    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                cached.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location) && !noFill;
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) {
            return;
        }
        Log.i("Chartboost", "shown " + location);
        delegate.didDisplayInterstitial(location);
        new Handler(Looper.getMainLooper()).post(() -> delegate.didCloseInterstitial(location));
    }
}

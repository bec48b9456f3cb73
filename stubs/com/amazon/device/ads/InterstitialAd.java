// Stand-in for Amazon Mobile Ads (ad service, not reachable here): a load answers with a fill posted on the main looper, or with no-fill
// when a test sets noFill; showing reports the ad expanded, then dismissed.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    /** Set by tests only: loads answer no-fill. */
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ExtendedAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setListener(ExtendedAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        main.post(() -> {
            ready = !noFill;
            if (ready) {
                listener.onAdLoaded(this, new AdProperties());
            } else {
                listener.onAdFailedToLoad(this, new AdError("No fill"));
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        // Nothing is drawn: the stub only logs, where Amazon Mobile Ads opens the ad full screen.
        Log.i("AmazonAds", "shown");
        listener.onAdExpanded(this);
        main.post(() -> listener.onAdDismissed(this));
        return true;
    }
}

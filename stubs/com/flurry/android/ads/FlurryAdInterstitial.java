// Stand-in for Flurry (analytics and ad service, not reachable here): a fetch answers with a fill posted on the main looper, or with a fetch
// error when a test sets noFill; displaying reports the ad shown, then closed.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FlurryAdInterstitial {

    /** Set by tests only: fetches answer no-fill. */
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) {
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        main.post(() -> {
            ready = !noFill;
            if (ready) {
                listener.onFetched(this);
            } else {
                // Code 21 is a fixed value here for every no-fill; the Flurry SDK reports the code
                // of the actual failure.
                listener.onError(this, FlurryAdErrorType.FETCH, 21);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void displayAd() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("Flurry", "shown");
        listener.onDisplay(this);
        main.post(() -> listener.onClose(this));
    }
}

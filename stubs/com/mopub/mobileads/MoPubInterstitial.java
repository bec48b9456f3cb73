// Stand-in for the MoPub SDK (ad service, not reachable here): a load answers with a fill posted on the main looper, or with NO_FILL
// when a test sets noFill; showing reports the ad shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);
    }

    /** Set by tests only: loads answer no-fill. */
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad request is made here, so noFill alone decides the outcome.
     */
    public void load() {
        main.post(() -> {
            ready = !noFill;
            if (ready) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("MoPub", "shown " + adUnitId);
        listener.onInterstitialShown(this);
        // Dismissal is posted at once here, while the real SDK waits for the user to close the ad.
        main.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}

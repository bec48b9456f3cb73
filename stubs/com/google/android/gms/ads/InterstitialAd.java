// Stand-in for Google Mobile Ads (ad service, not reachable here): a load answers with a fill (or,
// when a test sets noFill, with no-fill) posted on the main looper; show() reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    /** Set by tests only: loads answer no-fill. */
    public static boolean noFill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and the ad unit ID is not checked, unlike Google Mobile Ads, which
     * throws IllegalStateException when loadAd runs before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            loaded = !noFill;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
            main.post(listener::onAdClosed);
        }
    }
}

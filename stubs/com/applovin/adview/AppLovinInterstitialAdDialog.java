// Stand-in for the AppLovin SDK (ad service, not reachable here): showing an ad reports it displayed, then hidden.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener displayListener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * Drops the listener, so clicks never reach it; AppLovin keeps it and calls it.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        Log.i("AppLovin", "shown");
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
            new Handler(Looper.getMainLooper()).post(() -> displayListener.adHidden(ad));
        }
    }
}

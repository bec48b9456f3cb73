/*
 * Callbacks the app implements to follow an interstitial from load through close.
 */
package com.rennetec;

/**
 * What the app hears of the waterfall's ads; id names the network ad.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdOpened(String id);

    void onAdClicked(String id);

    void onAdClosed();
}

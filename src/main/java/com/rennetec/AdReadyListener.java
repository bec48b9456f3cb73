/*
 * Internal counterpart of AdListener: every callback names the network ad it concerns, except a
 * failed load.
 */
package com.rennetec;

import com.rennetec.network.NetworkAd;

/**
 * What the waterfall and its network ads report to the manager.
 */
public interface AdReadyListener {
    void onAdLoaded(NetworkAd ad);

    void onAdFailed();

    void onAdOpened(NetworkAd ad);

    void onAdClicked(NetworkAd ad);

    void onAdClosed(NetworkAd ad);
}

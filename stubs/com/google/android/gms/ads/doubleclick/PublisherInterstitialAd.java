// Stand-in for Google Mobile Ads (ad service, not reachable here): a DFP interstitial; loads and shows as the stand-in InterstitialAd does.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    /**
     * Drops all targeting of the request.
     */
    public void loadAd(PublisherAdRequest request) {
        loadAd(new AdRequest.Builder().build());
    }
}

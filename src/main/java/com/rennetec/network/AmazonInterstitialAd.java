/*
 * Wraps an Amazon interstitial as an AdSource. The constructor registers the app key and attaches
 * one listener that lasts as long as this source. Each load returns a cold Observable: on
 * subscription it either reports an already ready ad at once or starts a network load. The
 * listener turns the SDK's load callbacks into a single AdRequest through emitResult, and forwards
 * expand, collapse and dismiss events to the AdReadyListener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ExtendedAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.rennetec.consent.ConsentPreferences;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class AmazonInterstitialAd extends NetworkAd<InterstitialAd> {

    private AmazonAdListener adListener;
    /**
     * Returned unchanged as the ad name, so every Amazon instance reports the same name.
     */
    private final String networkId = "AmazonAds_id_";

    public AmazonInterstitialAd(Activity activity, JsonObject networkData, ConsentPreferences consent) {
        AdRegistration.setAppKey(networkData.get("appKey").getAsString());
        ad = new InterstitialAd(activity.getBaseContext());
        adListener = new AmazonAdListener();
        ad.setListener(adListener);
    }

    @Override
    public Observable<AdRequest> load(Bundle extras) {
        // Cleared before subscription so that a message left by an earlier failed load is not
        // reported for this one.
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        // A ready ad is reported straight away, with no new request to the SDK.
        if(isReady()){
            emitResult(emitter, true);
        } else {
            // The shared listener must hold this emitter before loadAd, since its callbacks are
            // the other path to emitResult; each load replaces the previous emitter.
            adListener.setEmitter(emitter);
            try {
                ad.loadAd();
            } catch (Exception error) {
                // If loadAd throws, the stream ends as a failure and errorMessage holds the
                // exception's toString text.
                errorMessage = error.toString();
                error.printStackTrace();
                emitResult(emitter, false);
            }
        }
    }
 
    @Override
    public void show() {
        if(isReady()){
            ad.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public String getAdName() {
        return networkId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private class AmazonAdListener implements ExtendedAdListener{

        private ObservableEmitter<AdRequest> emitter;
 
        public void setEmitter(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            emitResult(emitter, true);
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            errorMessage = adError.getMessage();
            emitResult(emitter, false);
        }

        /**
         * An expanded ad is reported to the listener as a click.
         */
        @Override
        public void onAdExpanded(Ad ad) {
            if(getListener() != null){
                getListener().onAdClicked(AmazonInterstitialAd.this);
            }
 
        }

        /**
         * Collapse and dismiss both map to onAdClosed.
         */
        @Override
        public void onAdCollapsed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(AmazonInterstitialAd.this);
            }
 
        }

        @Override
        public void onAdDismissed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(AmazonInterstitialAd.this);
            }
 
        }

        @Override
        public void onAdResized(Ad ad, Rect rect) {
            Log.i("myapp", "onAdResized");
 
        }

        @Override
        public void onAdExpired(Ad ad) {
            Log.i("myapp", "onAdExpired");
        }

    }
}

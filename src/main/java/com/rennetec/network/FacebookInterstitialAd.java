/*
 * Wraps an Audience Network interstitial for one placement. On subscription, each load reports an
 * ad that is already loaded and not invalidated at once. Otherwise it attaches a listener bound to
 * that subscription's emitter and posts ad.loadAd to the main thread. The listener's onAdLoaded or
 * onError then completes the stream through emitResult. Display, dismiss and click callbacks go to
 * the AdReadyListener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import timber.log.Timber;

public class FacebookInterstitialAd extends NetworkAd<InterstitialAd>{

    private boolean pendingLoad = false;
    private final String networkId;

    public FacebookInterstitialAd(Activity activity, JsonObject networkData) {
        String placementId = networkData.get("placementId").getAsString();
        // Keeps the last four characters of the placement id; for example, "123456789" gives
        // "FB_id_6789". A placement id shorter than four characters makes substring throw.
        networkId = "FB_id_" + placementId.substring(placementId.length() - 4);

        ad = new InterstitialAd(activity, placementId);
    }

    @Override
    public Observable<AdRequest> load(Bundle extras) {
        Timber.tag("Rennetec_Facebook").i("load ad");
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        if(isReady()){
            Timber.tag("Rennetec_Facebook").w("onFacebookAdLoaded old %s", networkId);
            emitResult(emitter, true);
        } else {
            pendingLoad = true;
            // A new listener for each load binds the callbacks to this subscription's emitter, and
            // it is set before the posted load can run.
            ad.setAdListener(new FacebookAdListener(emitter));
            // Posting to the main looper makes ad.loadAd run on the main thread whichever thread
            // subscribed, and fetchAd returns before the load starts.
            new Handler(Looper.getMainLooper()).post(() -> loadAd(emitter));
        }
    }

    private void loadAd(ObservableEmitter<AdRequest> emitter){
        try {
            ad.loadAd();
        } catch (Exception e) {
            // A synchronous failure gets the prefix "loadAd: ", which sets it apart from the
            // "onError: " messages written by the listener.
            errorMessage = "loadAd: " + e.getMessage();
            emitResult(emitter, false);
        }
    }

    @Override
    public void show() {
        if(isReady()){
            ad.show();
        }
    }

    @Override
    public boolean isReady() {
        // An ad the SDK has invalidated counts as not ready, so the next load requests a fresh
        // one.
        return ad != null && ad.isAdLoaded() && !ad.isAdInvalidated();
    }

    @Override
    public String getAdName() {
        return networkId;
    }

    @Override
    public boolean isCacheable() {
        // Returns false, unlike the other sources in this package.
        return false;
    }

    class FacebookAdListener implements InterstitialAdListener {

        private ObservableEmitter<AdRequest> emitter;

        public FacebookAdListener(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if(getListener() != null){
                getListener().onAdOpened(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            pendingLoad = false;
            // errorMessage reads "onError: <code> <message>".
            errorMessage = "onError: "+ adError.getErrorCode() + " " + adError.getErrorMessage();
            emitResult(emitter, false);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            pendingLoad = false;
            emitResult(emitter, true);
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(getListener() != null){
                getListener().onAdClicked(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

    }

}

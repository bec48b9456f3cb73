/*
 * Adapts Chartboost's static interstitial API to the AdSource contract, with loading, readiness
 * and showing all acting on the fixed "Default" location. The constructor passes on the consent
 * choice, installs one delegate and runs the onCreate and onStart lifecycle calls against the
 * given activity. On subscription, each load either reports a cached interstitial immediately or
 * asks Chartboost to cache one. The delegate's cache and failure callbacks then end the stream
 * through emitResult.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.rennetec.RennetecCrashlyticsUtils;
import com.rennetec.consent.ConsentPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import timber.log.Timber;

public class ChartboostInterstitialAd extends NetworkAd<Object> {

    private ChartboostListener adListener;
    private final String networkId;
    private Activity activity;

    public ChartboostInterstitialAd(Activity activity, JsonObject networkData, ConsentPreferences consent) {
        // Used only as the log tag; getAdName returns the constant "Chartboost" instead.
        networkId = "Rennetec_Chartboost";

        // A consent of true maps to YES_BEHAVIORAL, and false maps to NO_BEHAVIORAL.
        Chartboost.setPIDataUseConsent(activity, consent.getConsent() ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        this.activity = activity;

        adListener = new ChartboostListener();
        // The delegate is set through a static call rather than on an ad object, so the callbacks
        // for the "Default" location reach this listener.
        Chartboost.setDelegate(adListener);
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);

    }

    @Override
    public Observable<AdRequest> load(Bundle extras) {
        Timber.tag(networkId).i("load ad");
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        if(isReady()){
            emitResult(emitter, true);
        } else {
            // Marks the source busy until emitResult resets loading on either outcome.
            setLoading(true);
            // The emitter is stored before cacheInterstitial, so a callback fired during that call
            // still finds it.
            adListener.setEmitter(emitter);
            try{
                Chartboost.cacheInterstitial("Default");
            } catch(Exception error) {
                // If the cache request throws, the error is logged and the stream ends as a
                // failure; errorMessage stays null, as load cleared it.
                RennetecCrashlyticsUtils.logException(error);
                emitResult(emitter, false);
            }
        }
    }

    @Override
    public void show() {
        // Shows whatever is cached for the "Default" location, without checking isReady first.
        Chartboost.showInterstitial("Default");
    }

    @Override
    public boolean isReady() {
        return Chartboost.hasInterstitial("Default");
    }

    @Override
    public String getAdName() {
        return "Chartboost";
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private class ChartboostListener extends ChartboostDelegate{

        private ObservableEmitter<AdRequest> emitter;

        public void setEmitter(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            emitResult(emitter, true);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            // The failure is logged with its location and error, but errorMessage is not set, so
            // getErrorMessage returns null after this failure.
            RennetecCrashlyticsUtils.logException(new Throwable(String.format("Chartboos didFailToLoadInterstitial location: %s error: %s", location, error)));
            emitResult(emitter, false);
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);
            if(getListener() != null){
                getListener().onAdClicked(ChartboostInterstitialAd.this);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            if(getListener() != null){
                getListener().onAdClosed(ChartboostInterstitialAd.this);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            if(getListener() != null){
                getListener().onAdOpened(ChartboostInterstitialAd.this);
            }
        }

    }

}

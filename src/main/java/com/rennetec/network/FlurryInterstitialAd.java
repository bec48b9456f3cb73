/*
 * Wraps a Flurry interstitial, which can fetch only inside an active Flurry session. When no
 * session is active, a load builds the agent with a listener callback that starts the session,
 * creates the ad and fetches it. Every fetch path reports through a FlurryAdListener bound to that
 * subscription's emitter. That listener calls emitResult on onFetched or onError, and passes
 * display, close and click callbacks to the AdReadyListener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.rennetec.RennetecCrashlyticsUtils;
import com.rennetec.consent.ConsentPreferences;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;

import timber.log.Timber;

/**
 * ad stays null until this source's first load has made the interstitial through createAndFetch.
 */
public class FlurryInterstitialAd extends NetworkAd<FlurryAdInterstitial> {

    private Activity activity;
    private final ConsentPreferences consent;
    /**
     * apiKey is used both to build the agent and, through its last four characters, to form
     * networkId.
     */
    private String apiKey;
    private String adSpace;
    private final String networkId;
    private final String logTag = "Rennetec_Flurry";

    public FlurryInterstitialAd(Activity activity, JsonObject networkData, ConsentPreferences consent) {
        this.activity = activity;
        this.consent = consent;
        apiKey = networkData.get("apiKey").getAsString();
        adSpace = networkData.get("adSpace").getAsString();
        // For example, an apiKey ending in "WXYZ" gives "Flurry_id_WXYZ". An apiKey shorter than
        // four characters makes substring throw.
        networkId = "Flurry_id_" + apiKey.substring(apiKey.length() - 4);
    }

    @Override
    public Observable<AdRequest> load(Bundle extras) {
        Timber.tag(logTag).i("load ad");
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    /**
     * If no session is active, the agent is built and its listener does the creating and fetching
     * later. Otherwise the existing ad, or a new one when this source has none yet (a refreshed
     * waterfall's), is fetched with a fresh listener.
     */
    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        if(isReady()){
            emitResult(emitter, true);
        } else {
            // Stays true until emitResult clears it on either outcome.
            setLoading(true);
            if (!FlurryAgent.isSessionActive()) {
                // The listener lambda captures this subscription's emitter, so the fetch it starts
                // completes this same stream.
                FlurryAgent.Builder builder = new FlurryAgent.Builder()
                        .withLogEnabled(false)
                        .withCaptureUncaughtExceptions(false)
                        .withLogLevel(Log.INFO)
                        .withListener(() -> createAndFetch(emitter));
                // In the EEA case a FlurryConsent built with true and an empty origins map is
                // passed to the builder; outside the EEA the builder gets no consent.
                if (consent.getEea()){
                    HashMap<String, String> origins = new HashMap<>();
                    builder.withConsent(new FlurryConsent(true, origins));
                }
                Timber.tag(logTag).w("build");
                // The stream stays open after build, and it ends only through createAndFetch's
                // listener or its catch block.
                builder.build(activity, apiKey);
            } else if (ad == null) {
                createAndFetch(emitter);
            } else {
                try {
                    Timber.tag(logTag).w("fetch ad");
                    // A fresh listener replaces the one from the previous load, so its callbacks
                    // end the current subscription.
                    ad.setListener(new FlurryAdListener(emitter));
                    ad.fetchAd();
                } catch (Exception e) {
                    // errorMessage is not set on this path, so it stays null after the failure.
                    RennetecCrashlyticsUtils.logException(e);
                    emitResult(emitter, false);
                }
            }
        }

    }

    private void createAndFetch(ObservableEmitter<AdRequest> emitter){
        Timber.tag(logTag).w("fetch adSpace %s", adSpace);
        // The session is started before the interstitial is built from the activity and the ad
        // space.
        FlurryAgent.onStartSession(activity);
        ad = new FlurryAdInterstitial(activity, adSpace);
        Timber.tag(logTag).w("fetch ad");
        try {
            ad.setListener(new FlurryAdListener(emitter));
            ad.fetchAd();
        } catch (Exception e){
            RennetecCrashlyticsUtils.logException(e);
            errorMessage = e.getMessage();
            emitResult(emitter, false);
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public String getAdName() {
        return getNetworkId();
    }

    @Override
    public void show() {
        if(isReady()){
            ad.displayAd();
        }
    }

    private String getNetworkId() {
        return networkId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private class FlurryAdListener implements FlurryAdInterstitialListener{

        private ObservableEmitter<AdRequest> emitter;

        public FlurryAdListener(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
            // Reports success. onRendered, onAppExit and onVideoCompleted are left empty, so they
            // change nothing.
            emitResult(emitter, true);
        }

        @Override
        public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {

        }

        @Override
        public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdOpened(FlurryInterstitialAd.this);
            }
        }

        @Override
        public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdClosed(FlurryInterstitialAd.this);
            }
        }

        @Override
        public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

        }

        @Override
        public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdClicked(FlurryInterstitialAd.this);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {

        }

        @Override
        public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType adErrorType, int errorCode) {
            // errorMessage takes the form "type <adErrorType> i <errorCode>".
            RennetecCrashlyticsUtils.logException(new Throwable(String.format("Flurry onError adErrorType: %s i: %s", adErrorType, errorCode)));
            errorMessage = "type " + adErrorType + " i " + errorCode;
            emitResult(emitter, false);
        }

    }
}

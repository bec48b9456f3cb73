/*
 * Wraps an InMobi interstitial for one placement. The constructor initialises the SDK with the
 * account id and a consent JSON object. It then creates the interstitial with a single listener
 * that lasts as long as this source. On subscription, each load either reports a ready ad at once
 * or posts a load to the main thread after handing the listener that subscription's emitter.
 * onAdLoadSucceeded and onAdLoadFailed end the stream through emitResult. Display, dismiss and
 * leaving the app are forwarded as open, close and click.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.consent.ConsentPreferences;
import com.google.gson.JsonObject;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InMobiInterstitialAd extends NetworkAd<InMobiInterstitial> {

    private final ConsentPreferences consent;
    private final String networkId;
    private InMobiAdListener adListener;

    public InMobiInterstitialAd(Activity activity, JsonObject networkData, ConsentPreferences consent) {
        this.consent = consent;

        String placementId = networkData.get("placementId").getAsString();
        // The same placementId gives the name its four-character suffix; for example, "1234567890"
        // yields "InMobi_id_7890". It is also read as a long for the interstitial, so it must be
        // numeric and at least four characters long.
        networkId = "InMobi_id_" + placementId.substring(placementId.length() - 4);

        InMobiSdk.init(activity, networkData.get("accountId").getAsString(), buildConsentJson());
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        adListener = new InMobiAdListener();
        ad = new InMobiInterstitial(activity, networkData.get("placementId").getAsLong(), adListener);

    }

    @NonNull
    private JSONObject buildConsentJson() {
        JSONObject consentObject = new JSONObject();
        try {
            // gdpr_consent_available carries the consent boolean, and gdpr is the string "1" in
            // the EEA and "0" elsewhere.
            consentObject.put("gdpr_consent_available", consent.getConsent());
            consentObject.put("gdpr", consent.getEea()?"1":"0");
        } catch (JSONException e) {
            // If put throws, the object is returned holding only the keys that were set before the
            // failure.
            Timber.e(e);
        }
        return consentObject;
    }

    @Override
    public Observable<AdRequest> load(@NonNull Bundle extras) {
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        if(isReady()){
            emitResult(emitter, true);
        }else{
            // Set directly rather than through setLoading; both listener outcomes set it false,
            // and emitResult clears it again.
            loading = true;
            // Posting to the main looper means the emitter is attached and ad.load runs on the
            // main thread, after fetchAd has returned.
            new Handler(Looper.getMainLooper()).post(() -> loadAd(emitter));
        }
    }

    private void loadAd(ObservableEmitter<AdRequest> emitter) {
        try {
            // The shared listener takes this emitter just before load, and the next load replaces
            // it.
            adListener.setEmitter(emitter);
            ad.load();
        } catch (Exception e) {
            Timber.e(e.getMessage());
            // If load throws, the stream ends as a failure, with the exception's toString text as
            // errorMessage.
            errorMessage = e.toString();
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

    private class InMobiAdListener implements InMobiInterstitial.InterstitialAdListener2{

        private ObservableEmitter<AdRequest> emitter;

        public void setEmitter(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            loading = false;
            // The request status message becomes errorMessage.
            errorMessage = inMobiAdRequestStatus.getMessage();
            emitResult(emitter, false);
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            // The load's result comes with onAdLoadSucceeded or onAdLoadFailed.
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            loading = false;
            emitResult(emitter, true);
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                getListener().onAdOpened(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                getListener().onAdClosed(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                // Leaving the application is the only event that is reported as a click.
                getListener().onAdClicked(InMobiInterstitialAd.this);
            }
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

    }


}

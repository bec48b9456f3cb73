/*
 * Adapts the IronSource interstitial SDK to the NetworkAd contract. The constructor applies
 * consent and starts the SDK. load returns a cold Observable that reports, through the inherited
 * emitResult, whether an interstitial is available, and show displays one only when the SDK says
 * it is ready. Load outcomes arrive through an IronSourceListener bound to the emitter of the
 * request, while open, close, click and show-failure events go to the inherited listener when one
 * is set.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.rennetec.RennetecCrashlyticsUtils;
import com.rennetec.consent.ConsentPreferences;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.NonNull;

import timber.log.Timber;

/**
 * IronSource adapter.
 */
public class IronSourceAdapter extends NetworkAd<Object> {
    /**
     * Name returned by getAdName, built from the last three characters of the app key, so an
     * appKey of "abc123xyz" gives "IronSource_id_xyz".
     */
    private final String sourceId;
    private Activity activity;

    public IronSourceAdapter(Activity activity, JsonObject config, ConsentPreferences consent) {
        this.activity = activity;

        // A config without "appKey" makes get return null and this line throw, and a key shorter
        // than three characters makes the substring below throw.
        String appKey = config.get("appKey").getAsString();
        sourceId = "IronSource_id_" + appKey.substring(appKey.length() - 3);

        // Consent reaches the SDK before init and only for EEA users; outside the EEA no consent
        // value is set at all.
        if (consent.getEea()) {
            IronSource.setConsent(consent.getConsent());
        }

        IronSource.init(activity, appKey);
    }

    @Override
    public Observable<AdRequest> load(@NonNull Bundle extra) {
        Timber.tag("Rennetec_IronSource").i("load ad");
        errorMessage = null;

        // Nothing runs until subscription, and each subscriber runs requestAd with its own
        // emitter.
        return Observable.create(this::requestAd);
    }

    private void requestAd(ObservableEmitter<AdRequest> emitter) throws Exception {
        // An interstitial the SDK already holds is reported at once, without starting a new load.
        if (isReady()) {
            emitResult(emitter, true);
        } else {
            setLoading(true);
            // Listener setup and loadInterstitial are posted to the main looper, so the emitter is
            // answered later from a callback, not from this call.
            new Handler(Looper.getMainLooper()).post(() -> loadInterstitialAd(emitter));
        }
    }

    private void loadInterstitialAd(ObservableEmitter<AdRequest> emitter) {
        try {
            // The SDK keeps one interstitial listener, so each load replaces the previous one and
            // load callbacks reach only the emitter of the latest request.
            InterstitialListener listener = new IronSourceListener(emitter);
            IronSource.setInterstitialListener(listener);
            IronSource.loadInterstitial();
        } catch (Exception e) {
            errorMessage = e.toString();
            RennetecCrashlyticsUtils.logException(e);
            emitResult(emitter, false);
        }
    }

    @Override
    public void show() {
        if (isReady()) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public String getAdName() {
        return sourceId;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private class IronSourceListener implements InterstitialListener {
        private ObservableEmitter<AdRequest> emitter;

        public IronSourceListener(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onInterstitialAdReady() {
            emitResult(emitter, true);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            Throwable t = new Throwable(String.format("IronSource onInterstitialAdLoadFailed error: %s", ironSourceError.toString()));
            RennetecCrashlyticsUtils.logException(t);
            // The SDK's message is recorded in the inherited field before false is emitted.
            errorMessage = ironSourceError.getErrorMessage();
            emitResult(emitter, false);
        }

        @Override
        public void onInterstitialAdOpened() {
            if (getListener() != null) {
                getListener().onAdOpened(IronSourceAdapter.this);
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            if (getListener() != null) {
                getListener().onAdClosed(IronSourceAdapter.this);
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            // A show failure goes to the inherited listener, not to any load emitter.
            errorMessage = ironSourceError.getErrorMessage();
            if (getListener() != null) {
                getListener().onAdFailed();
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (getListener() != null) {
                getListener().onAdClicked(IronSourceAdapter.this);
            }
        }
    }
}

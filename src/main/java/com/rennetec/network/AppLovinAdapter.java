/*
 * Adapts AppLovin interstitials to NetworkAd. The constructor starts the SDK and prepares one
 * reusable dialog. load returns an Observable that fetches an ad only when subscribed and emits
 * one AdRequest. show displays the ad held in loadedAd and clears it. Load results go to the
 * subscriber, while display and click events go through the listener held by the base class. Both
 * readiness and show depend only on loadedAd, which holds at most one ad.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.rennetec.consent.ConsentPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * The loaded AppLovinAd is kept in loadedAd, not in ad, so the type parameter is just Object.
 */
public class AppLovinAdapter extends NetworkAd<Object> {

    /**
     * The application context, used for every SDK call and for the dialog.
     */
    private Context context;

    private AppLovinInterstitialAdDialog dialog;
    private AppLovinAd loadedAd = null;
    private final String networkId;

    /**
     * Uses the application context, so the SDK and dialog do not keep the activity. Consent is
     * passed on only for EEA users.
     */
    public AppLovinAdapter(Activity activity, ConsentPreferences consent) {
        context = activity.getApplicationContext();
        // The fixed name this adapter reports through getAdName.
        networkId = "AppLovin_id_";

        AppLovinSdk.initializeSdk(context);
        if (consent.getEea()) {
            AppLovinPrivacySettings.setHasUserConsent(consent.getConsent(), context); //Send the user's consent value to AppLovin
        }

        // Only one dialog is made for each adapter and it is reused for every show; its listeners
        // are attached once, here.
        dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        dialog.setAdDisplayListener(new AppLovinDisplayListener());
        dialog.setAdClickListener(new AppLovinClickListener());
    }

    @Override
    public Observable<AdRequest> load(Bundle extras) {
        // errorMessage is cleared when load is called, not on subscription. fetchAd runs only when
        // the Observable is subscribed, so an Observable that nobody subscribes to loads nothing.
        errorMessage = null;
        return Observable.create(this::fetchAd);
    }

    /**
     * loading is set only when a network request starts. Each request gets its own listener, so
     * overlapping loads each receive their own result.
     */
    private void fetchAd(ObservableEmitter<AdRequest> emitter) throws Exception{
        // An ad kept from an earlier load is reported at once, with no new request; show clears it
        // so that the next load fetches a fresh ad.
        if (isReady()) {
            emitResult(emitter, true);
        } else {
            setLoading(true);
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinLoadListener(emitter));
        }
    }

    private class AppLovinLoadListener implements AppLovinAdLoadListener {
        private ObservableEmitter<AdRequest> emitter;

        public AppLovinLoadListener(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // Storing the ad before emitting means isReady is already true when subscribers see
            // success.
            loadedAd = appLovinAd;
            // The emitter is the one captured for this request, so the result goes only to the
            // subscription that started it.
            emitResult(emitter, true);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // For example, code 204 gives "Error 204".
            errorMessage = "Error " + errorCode;
            emitResult(emitter, false);
        }
    }

    @Override
    public boolean isReady() {
        return loadedAd != null;
    }

    @Override
    public String getAdName() {
        return networkId;
    }

    @Override
    public void show() {
        // Each ad is shown once. Clearing loadedAd makes the next load fetch a new one. Nothing
        // happens if no ad is loaded.
        if (isReady()) {
            dialog.showAndRender(loadedAd);
            loadedAd = null;
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    private class AppLovinClickListener implements AppLovinAdClickListener{
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            // Every event checks for a listener first, and events that arrive while none is set
            // are dropped.
            if(getListener() != null){
                getListener().onAdClicked(AppLovinAdapter.this);
            }
        }
    }

    private class AppLovinDisplayListener implements AppLovinAdDisplayListener{
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if(getListener() != null){
                getListener().onAdOpened(AppLovinAdapter.this);
            }
        }
 
        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if(getListener() != null){
                getListener().onAdClosed(AppLovinAdapter.this);
            }
        }
    }
}

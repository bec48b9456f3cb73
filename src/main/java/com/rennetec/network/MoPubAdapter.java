/*
 * Adapts MoPub interstitials to NetworkAd, keeping one interstitial for portrait and one for other
 * orientations. The constructor posts config parsing to the main thread, and that step stores the
 * portrait ad unit id in the consent preferences and then either builds both interstitials or
 * initializes the SDK with the stored id. When the SDK finishes starting, it builds them and
 * resumes a load that was waiting on the loading flag. All load requests share one MoPubListener
 * whose emitter is replaced on each request, and the interstitial picked at load time becomes
 * currentInterstitial, which isReady, show and the callbacks work through.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.rennetec.RennetecCrashlyticsUtils;
import com.rennetec.consent.ConsentPreferences;
import com.google.gson.JsonObject;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import timber.log.Timber;

public class MoPubAdapter extends NetworkAd<MoPubInterstitial> {

    private final String logTag = "Rennetec_Mopub";
    private final ConsentPreferences consent;
    /**
     * Both ad unit ids stay null until the posted onConfigReceived has run on the main thread.
     */
    private String portraitAdUnitId;

    private String landscapeAdUnitId;

    private Activity activity;
    private MoPubListener adListener;

    private final String idPrefix = "Mopub_id_";

    /**
     * Held in a field so the same listener instance goes to every initializeSdk call.
     */
    private SdkInitializationListener initListener = this::onSdkInitialized;

    private MoPubInterstitial currentInterstitial;

    /**
     * Both consent-dialog callbacks are empty, so loading the dialog in handleConsent has no
     * follow-up here.
     */
    private ConsentDialogListener consentListener = new ConsentDialogListener() {
        @Override
        public void onConsentDialogLoaded() {}
        @Override
        public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode moPubErrorCode) {}
    };

    public MoPubAdapter(Activity activity, JsonObject cfg, ConsentPreferences consent) {
        this.consent = consent;
        this.activity = activity;
        adListener = new MoPubListener();

        // Parsing is posted to the main looper, so the ids and interstitials are not yet set when
        // the constructor returns.
        new Handler(Looper.getMainLooper()).post(() -> onConfigReceived(cfg));
    }

    private void onSdkInitialized() {
        createInterstitials();

        // A load starts here only if requestAd set the loading flag while the SDK was starting.
        if (isLoading()) {
            loadOnMainThread();
        }
    }

    private void onConfigReceived(JsonObject config) {
        portraitAdUnitId = config.get("portraitAdUnitId").getAsString();
        landscapeAdUnitId = config.get("landscapeAdUnitId").getAsString();

        // Only the portrait id is stored, and initSdk reads it back from the consent preferences,
        // so SDK initialization here uses the portrait ad unit.
        storeAdUnitId(portraitAdUnitId);

        if (MoPub.isSdkInitialized()) {
            createInterstitials();
        } else {
            initSdk();
        }
    }

    private void storeAdUnitId(String adUnitId) {
        consent.setMopubId(adUnitId);
    }

    private void initSdk() {
        String adUnitId = consent.getMopubId();
        // With no stored id the method returns without initializing, so onSdkInitialized is not
        // called from here.
        if (adUnitId == null) {
            return;
        }

        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(adUnitId);

        MoPub.initializeSdk(activity.getApplicationContext(), configBuilder.build(), initListener);
    }

    private void handleConsent() {
        // A null manager skips all consent handling.
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        if (manager != null) {
            if (consent.getEea()) {
                // For EEA users GDPR is forced to apply before the check on whether the dialog is
                // needed.
                manager.forceGdprApplies();
            }

            if (manager.shouldShowConsentDialog()) {
                manager.loadConsentDialog(consentListener);
            }
        }
    }

    private void createInterstitials() {
        try {
            // A failure in either constructor is only logged, and the field that failed keeps its
            // previous value.
            ad = new MoPubInterstitial(activity, portraitAdUnitId);
            secondAd = new MoPubInterstitial(activity, landscapeAdUnitId);
        } catch (Exception e) {
            RennetecCrashlyticsUtils.logException(e);
        }
    }

    @Override
    public Observable<AdRequest> load(Bundle extra) {
        Timber.tag(logTag).i("load ad");
        errorMessage = null;

        // Deferred until subscription; requestAd runs once per subscriber.
        return Observable.create(this::requestAd);
    }

    private void requestAd(ObservableEmitter<AdRequest> emitter) throws Exception {
        if (isReady()) {
            emitResult(emitter, true);
        } else {
            // onSdkInitialized checks this flag to resume the load once the SDK is up.
            setLoading(true);

            // The shared listener now answers this emitter, and a later request overwrites it, so
            // only the latest subscriber gets load results.
            adListener.setEmitter(emitter);

            if (MoPub.isSdkInitialized()) {
                loadOnMainThread();
            } else {
                initSdk();
            }
        }
    }

    private void loadOnMainThread() {
        new Handler(Looper.getMainLooper()).post(this::loadInterstitial);
    }

    private void loadInterstitial() {
        try {
            int orientation = activity.getResources().getConfiguration().orientation;
            // Portrait picks ad, and any other orientation picks secondAd; e.g. in landscape with
            // ids "P" and "L", the interstitial for "L" is loaded.
            currentInterstitial = orientation == Configuration.ORIENTATION_PORTRAIT ? ad : secondAd;
            currentInterstitial.setInterstitialAdListener(adListener);

            // A throwing load() answers the pending emitter with false, and so does a failure
            // before this point, such as no interstitial to pick.
            try {
                currentInterstitial.load();
            } catch (Exception e){
                RennetecCrashlyticsUtils.logException(e);
                emitResult(adListener.getEmitter(), false);
            }
        } catch (Exception e) {
            RennetecCrashlyticsUtils.logException(e);
            emitResult(adListener.getEmitter(), false);
        }
    }

    /**
     * Uses the orientation at call time and the last four characters of that id, so a portrait id
     * "abcd1234" gives "Mopub_id_1234"; an id shorter than four characters makes substring throw.
     */
    private String selectAdTag() {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ?
                idPrefix + portraitAdUnitId.substring(portraitAdUnitId.length() - 4) :
                idPrefix + landscapeAdUnitId.substring(landscapeAdUnitId.length() - 4);
    }

    @Override
    public boolean isReady() {
        // Readiness follows only the interstitial picked by the last load, whatever the
        // orientation is now.
        return currentInterstitial != null && currentInterstitial.isReady();
    }

    @Override
    public String getAdName() {
        return selectAdTag();
    }

    @Override
    public void show() {
        if (currentInterstitial != null && isReady()) {
            currentInterstitial.show();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    private class MoPubListener implements MoPubInterstitial.InterstitialAdListener {
        private ObservableEmitter<AdRequest> emitter;

        public void setEmitter(ObservableEmitter<AdRequest> emitter) {
            this.emitter = emitter;
        }

        public ObservableEmitter<AdRequest> getEmitter() {
            return emitter;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            emitResult(emitter, true);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // Logs the numeric code and its name, and keeps the name as errorMessage before
            // emitting false.
            Throwable t = new Throwable(String.format("Mopub onInterstitialFailed code: %s %s", errorCode.getIntCode(), errorCode.toString()));
            RennetecCrashlyticsUtils.logException(t);
            errorMessage = errorCode.toString();
            emitResult(emitter, false);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            // Consent handling runs every time an interstitial is shown, before the listener hears
            // of the opening.
            handleConsent();

            if (getListener() != null) {
                getListener().onAdOpened(MoPubAdapter.this);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (getListener() != null) {
                getListener().onAdClosed(MoPubAdapter.this);
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (getListener() != null) {
                getListener().onAdClicked(MoPubAdapter.this);
            }
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}

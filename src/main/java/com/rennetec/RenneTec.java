/*
 * Static entry point that initialize must set up before any other call. It builds one consent
 * preferences object, the consent manager and the waterfall manager, and all later calls delegate
 * to those two managers. Loading and showing check the premium checker first, so a premium user
 * never reaches the waterfall. Only isLoaded and showLoadedAd tolerate a missing manager; the
 * other calls need initialize to have run.
 */
package com.rennetec;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.WaterfallAnalytics;
import com.rennetec.consent.ConsentManager;
import com.rennetec.consent.ConsentPreferences;
import com.rennetec.consent.OnConsentDialogListener;

/**
 * The ad library's entry point: it runs the interstitial waterfall and the GDPR consent for the
 * activity it was initialized with. A premium user gets no ad loads or shows.
 */
public final class RenneTec {

    /**
     * How long one network may take to load, in milliseconds; initialize sets it.
     */
    public static long AD_LOADING_TIMEOUT = 10000;

    public interface PayClickListener {
        void onClick();
    }

    public interface PremiumChecker {
        boolean isPremium();
    }

    /**
     * Static state filled by initialize; calling initialize again replaces all four.
     */
    private static RtbWaterfallManager manager;
    private static ConsentManager consentManager;
    private static PayClickListener payClickListener;
    private static PremiumChecker premiumChecker;

    public static void initialize(Activity activity, String apiKey, long adLoadingTimeout, PayClickListener payClick,
                                  PremiumChecker premium, WaterfallAnalytics analytics, String privacyUrl) {
        // A static value, so the timeout applies to every later load, not only to the manager
        // built below.
        AD_LOADING_TIMEOUT = adLoadingTimeout;
        payClickListener = payClick;
        premiumChecker = premium;
        // The same preferences instance goes to both managers.
        ConsentPreferences preferences = new ConsentPreferences(activity);
        consentManager = new ConsentManager(activity, preferences, privacyUrl);
        manager = new RtbWaterfallManager(activity, apiKey, preferences, analytics);
    }

    public static void setAdListener(AdListener listener) {
        manager.setListener(listener);
    }

    /**
     * Needs initialize first, since both the checker and the manager come from it; a premium
     * user's call does nothing.
     */
    public static void load() {
        if (!premiumChecker.isPremium()) {
            manager.loadAd();
        }
    }

    /**
     * isSplash asks only for ads that may show when the app opens.
     */
    public static boolean isLoaded(boolean isSplash) {
        // Returns false, rather than failing, before initialize has built the manager.
        return manager != null && manager.isAdReady(isSplash);
    }

    public static boolean showLoadedAd(boolean isSplash) {
        // The checks run in order: the manager must exist, the user must not be premium, and only
        // then is the manager asked to show.
        return manager != null && !premiumChecker.isPremium() && manager.showAd(isSplash);
    }

    public static boolean isEeaUser() {
        return consentManager.isEea();
    }

    public static boolean needShowConsent() {
        return consentManager.needShowConsent();
    }

    /**
     * Shows the consent dialog to an EEA user; false when its data is still loading. The dialog
     * always links the providers' privacy policies, whatever showPrivacyLink says.
     */
    public static boolean showConsent(FragmentActivity activity, boolean showPrivacyLink, boolean showToast,
                                      @Nullable OnConsentDialogListener listener) {
        // The pay-click listener given to initialize is passed along with every request.
        return consentManager.requestConsentDialog(activity, payClickListener, showToast, listener);
    }

    public static void goToProvidersDialog(FragmentManager fragmentManager) {
        consentManager.showProvidersDialog(fragmentManager);
    }
}

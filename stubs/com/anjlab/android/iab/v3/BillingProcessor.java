// Stand-in for the Google Play in-app billing library (billing service, not reachable here). It
// answers unpaid: nothing is owned and a purchase is cancelled, unless a test sets
// purchasesSucceed. Owned subscriptions are kept in the app's preferences, as the library caches them.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.Set;

public class BillingProcessor {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String PREFS = "billing_subscriptions";
    private static final String KEY_OWNED = "owned";

    /** Set by tests only: a purchase flow ends in a purchase instead of a cancel. */
    public static boolean purchasesSucceed;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences prefs;
    private final IBillingHandler handler;
    private boolean initialized;

    /**
     * The license key is ignored, so no purchase signature is checked; the library verifies
     * purchases with it.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.handler = handler;
    }

    /**
     * Always true here; the library reports whether the device has the Play billing service.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        main.post(() -> {
            initialized = true;
            handler.onBillingInitialized();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only reports whether initialize has finished and fetches nothing, unlike the library, which
     * refreshes owned purchases from Google Play.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return initialized;
    }

    public boolean isSubscribed(String productId) {
        return owned().contains(productId);
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>(owned());
    }

    public boolean subscribe(Activity activity, String productId) {
        if (!initialized) {
            return false;
        }
        main.post(() -> {
            if (purchasesSucceed) {
                Set<String> owned = owned();
                owned.add(productId);
                prefs.edit().putStringSet(KEY_OWNED, owned).apply();
                handler.onProductPurchased(productId, new TransactionDetails(productId));
            } else {
                handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            }
        });
        return true;
    }

    /**
     * The stand-in's purchase flow opens no activity, so no result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        initialized = false;
    }

    private Set<String> owned() {
        return new HashSet<>(prefs.getStringSet(KEY_OWNED, new HashSet<>()));
    }
}

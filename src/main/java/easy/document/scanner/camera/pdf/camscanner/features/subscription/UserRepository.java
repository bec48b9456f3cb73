/*
 * Answers premium questions, for app code and for the ads through AdsUserListener, by asking the
 * subscription manager whether any subscription is owned.
 */
package easy.document.scanner.camera.pdf.camscanner.features.subscription;

import android.content.Context;

import easy.document.scanner.camera.pdf.camscanner.features.ads.AdsUserListener;

/**
 * The user's premium state, which is the subscription manager's: premium while a subscription is
 * owned.
 */
public class UserRepository implements AdsUserListener {

    private final SubscriptionManager subManager;

    public UserRepository(SubscriptionManager subManager) {
        this.subManager = subManager;
    }

    public boolean isUserPremium(Context context) {
        // context is not consulted; the answer is the same as isPremium.
        return subManager.isSubscribed(SubType.ALL);
    }

    @Override
    public boolean isPremium() {
        return subManager.isSubscribed(SubType.ALL);
    }
}

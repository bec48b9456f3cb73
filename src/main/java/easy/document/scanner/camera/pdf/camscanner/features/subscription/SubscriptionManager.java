/*
 * Wraps a BillingProcessor: the constructor starts billing setup, whose outcome is replayed to
 * observers through a relay; a purchase request parks a subject that the billing callbacks
 * complete or fail; and whenever the billing state is known, the premium flag is copied to shared
 * preferences for the ad code.
 */
package easy.document.scanner.camera.pdf.camscanner.features.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.jakewharton.rxrelay2.BehaviorRelay;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

/**
 * Google Play subscriptions: the billing state, purchases and restores. A user is premium while
 * one of the current or old subscription ids is owned.
 */
public class SubscriptionManager implements BillingProcessor.IBillingHandler {

    private static final String[] SUBSCRIPTION_IDS = {Constant.SUBSCRIPTION_YEAR_ID, Constant.SUBSCRIPTION_MONTH_ID,
            Constant.SUBSCRIPTION_YEAR_ID_OLD, Constant.SUBSCRIPTION_MONTH_ID_OLD};

    private final Context context;
    private final BillingProcessor billing;
    /**
     * A BehaviorRelay replays the latest state to each new observer and never completes or fails,
     * so subscribing late still gives LOADING, READY or GOOGLE_IS_NOT_AVAILABLE.
     */
    private final BehaviorRelay<InitializationResponse> initialization = BehaviorRelay.createDefault(InitializationResponse.LOADING);
    /**
     * Only one purchase waits at a time; a new request replaces this subject.
     */
    private PublishSubject<SubResponse> pendingPurchase;

    public SubscriptionManager(Context context) {
        this.context = context;
        billing = new BillingProcessor(context, Constant.PREMIUM_LICENSE_KEY, this);
        if (BillingProcessor.isIabServiceAvailable(context)) {
            billing.initialize();
        } else {
            initialization.accept(InitializationResponse.GOOGLE_IS_NOT_AVAILABLE);
        }
    }

    public Observable<InitializationResponse> observeInitialization() {
        return initialization;
    }

    public boolean isSubscribed(SubType type) {
        // Owning any of the four ids counts, whatever type is passed.
        for (String id : SUBSCRIPTION_IDS) {
            if (billing.isSubscribed(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the purchases from Google Play; true when a subscription is owned.
     */
    public Single<Boolean> restore(SubType type) {
        // fromCallable defers the reload until subscription and runs it on the subscriber's
        // thread; the premium flag is stored whether or not the reload succeeded.
        return Single.fromCallable(() -> {
            boolean restored = billing.loadOwnedPurchasesFromGoogle() && isSubscribed(type);
            storePremium();
            return restored;
        });
    }

    /**
     * Emits SUBSCRIBED once the purchase of sku goes through, RESTORED when it is owned already,
     * and an error when the purchase fails or is cancelled.
     */
    public Observable<SubResponse> requestSubscribe(SubType type, Activity activity, String sku) {
        if (billing.isSubscribed(sku)) {
            return Observable.just(SubResponse.RESTORED);
        }
        // Created before the purchase flow starts, because the billing callbacks look for it;
        // callers should subscribe at once, as a PublishSubject doesn't replay.
        pendingPurchase = PublishSubject.create();
        if (!billing.subscribe(activity, sku)) {
            return Observable.error(new IllegalStateException("Billing is not ready"));
        }
        return pendingPurchase;
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity must forward its results here for the purchase callbacks to run; true when
        // billing handled the result.
        return billing.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The app's own interstitials (Meri_Add_Wali_Class) are off while "AdsNO"'s "value" is true.
     */
    private void storePremium() {
        context.getSharedPreferences("AdsNO", Context.MODE_PRIVATE).edit().putBoolean("value", isSubscribed(SubType.ALL)).apply();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        storePremium();
        if (pendingPurchase != null) {
            pendingPurchase.onNext(SubResponse.SUBSCRIBED);
            pendingPurchase.onComplete();
            pendingPurchase = null;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (pendingPurchase != null) {
            // A missing throwable becomes a plain exception carrying the error code, so
            // subscribers always get an error.
            pendingPurchase.onError(error != null ? error : new Exception("Billing error " + errorCode));
            pendingPurchase = null;
        }
    }

    @Override
    public void onBillingInitialized() {
        // The flag is stored before READY goes out, so observers that react to READY see it
        // current.
        storePremium();
        initialization.accept(InitializationResponse.READY);
    }
}

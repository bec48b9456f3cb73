/*
 * Wraps the RenneTec ad SDK so that screens can show interstitial ads and react to ad events.
 * attachActivity stores a weak reference to the activity, initializes the SDK with this object as
 * its listener, and starts the first load for non-premium users. show is limited by a 60 s gap
 * after the last closed ad, and load is limited by a 5 s gap between load attempts. Each SDK
 * callback updates shared state (flags and timestamps), may reload, and then forwards the event to
 * the registered listeners. After an ad closes, EEA users can be shown a consent dialog at most
 * once every three days.
 */
package easy.document.scanner.camera.pdf.camscanner.features.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.WaterfallAnalytics;
import com.rennetec.AdListener;
import com.rennetec.RenneTec;
import com.crashlytics.android.Crashlytics;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 *
 * How it works?
 *
 * - attachActivity initializes RenneTec and loads an ad
 * - when ad loaded (#onAdLoaded()) show it from whichever location in the application
 * (using #show method. it will check whether it is loaded and show or not)
 *
 * - attachActivity
 * - detachActivity
 *
 *
 */
public class AdsManager implements AdListener {

    /**
     * Measured from lastAdTime; while lastAdTime is -1 the delta is the whole current time, so the
     * first show is never blocked.
     */
    private static final int MIN_TIME_BETWEEN_ADS = 60000; // 60 secs
    /**
     * Measured from lastLoadingTryTime, which only forceLoad updates.
     */
    private static final int MIN_TIME_BETWEEN_LOADING = 5000; // 5 secs

    private static final String LOG_TAG = "AdsManager";

    private final WaterfallAnalytics waterfallAnalytics;
    private final AdsUserListener user;
    private final Context context;

    /**
     * A weak reference, so the manager does not keep a finished activity alive; it is null after a
     * matching detachActivity.
     */
    @Nullable
    private WeakReference<FragmentActivity> activity;

    /**
     * The manager forwards every SDK callback to these listeners after its own handling, and skips
     * null entries.
     */
    private final List<AdListener> adsListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds -1 until the first onAdClosed; needShowConsent stays false while it is -1, so consent
     * is only offered after an ad has closed.
     */
    private long lastAdTime = -1;
    /**
     * Starts at -1, so the first load() sees a huge delta and loads at once.
     */
    private long lastLoadingTryTime = -1;

    /**
     * Set by onAdFailed as well as onAdClosed, so it means the ad step is finished, not only that
     * an ad was seen.
     */
    public boolean g_bRenneTecShowed = false;
    public boolean g_bRenneTecLoadedOrFailed = false;

    /**
     * 3 days × 24 h × 3600 s × 1000 ms = 259,200,000 ms.
     */
    private static final long THREE_DAYS = 259200000L;

    /**
     * Copies the result of the latest showConsentDialog; once true, needShowConsent returns false
     * for this instance.
     */
    private boolean consentShown = false;

    public AdsManager(Context context, WaterfallAnalytics waterfallAnalytics, AdsUserListener user) {
        this.waterfallAnalytics = waterfallAnalytics;
        this.user = user;
        this.context = context;
    }

    /**
     * Each call replaces the stored activity and initializes the SDK again. Initialization reads
     * the activity, so this must run first.
     */
    public void attachActivity(final FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
        Timber.tag(LOG_TAG).d("attachActivity %s", activity);
        initialize();
    }

    /**
     * Clears the reference only if the argument is the activity currently attached, so a late
     * detach of an old activity leaves a newer one in place.
     */
    public void detachActivity(Activity activity) {
        Timber.tag(LOG_TAG).d("detachActivity %s %s", activity, this.activity);
        if (this.activity != null && activity.equals(this.activity.get())) {
            this.activity.clear();
            this.activity = null;
        }
    }

    private void initialize() {
        // The callback opens BuyPremiumActivity only while an activity is still attached.
        // isPremium is passed as a method reference, so it is read each time the callback runs.
        RenneTec.initialize(getActivity(), "scanner", 10000, () -> {
            if (hasAttachedToActivity()) {
                getActivity().startActivity(new Intent(getActivity(), BuyPremiumActivity.class));
            }
        }, user::isPremium, waterfallAnalytics, Constant.PRIVACY_POLICY_URL);
        RenneTec.setAdListener(this);
        // Premium users get no initial load, though RenneTec is still initialized and given the
        // listener.
        if (!user.isPremium()) {
            RenneTec.load();
        }
    }

    private boolean hasAttachedToActivity() {
        // isDestroyed exists only from API 17; older devices get the null checks alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Timber.tag(LOG_TAG).d("hasAttachedToActivity %s", activity);
            return activity != null && activity.get() != null && !activity.get().isDestroyed();
        }
        return activity != null && activity.get() != null;
    }

    private FragmentActivity getActivity() {
        return activity.get();
    }

    private void load() {
        if (user.isPremium()) {
            return;
        }
        // Example: with the last attempt 3000 ms ago, delta is 3000 and needWaitTime is 2000, so
        // forceLoad is posted 2000 ms later; the post delay is never below 50 ms.
        long delta = System.currentTimeMillis() - lastLoadingTryTime;
        if (delta > MIN_TIME_BETWEEN_LOADING) {
            forceLoad();
            // start load
        } else {
            long needWaitTime = MIN_TIME_BETWEEN_LOADING - delta;
            Timber.tag(LOG_TAG).w("need wait %s", needWaitTime);
            long postDelayms = needWaitTime > 50 ? needWaitTime : 50;
            // new Handler() binds to the calling thread's Looper, so load must run on a thread
            // that has one.
            new Handler().postDelayed(this::forceLoad, postDelayms);
        }
    }

    /**
     * Skips the throttle check and stamps the attempt time that load() compares against.
     */
    private void forceLoad() {
        Timber.tag(LOG_TAG).w("load ad");
        RenneTec.load();
        lastLoadingTryTime = System.currentTimeMillis();
    }

    /**
     * Returns true only when the SDK reports that it showed an ad. Within 60 s of the last close
     * it returns false without loading; otherwise a missing ad starts a throttled load.
     */
    public boolean show(boolean isSplash) {
        if (user.isPremium()) {
            return false;
        }
        long delta = System.currentTimeMillis() - lastAdTime;
        Timber.tag(LOG_TAG).i("Try to show 1 %s", delta);

        if (delta >= MIN_TIME_BETWEEN_ADS) {
            boolean isLoaded = RenneTec.isLoaded(isSplash);
            Timber.tag(LOG_TAG).i("Try to show 2 %s", isLoaded);
            if (isLoaded) {
                return RenneTec.showLoadedAd(isSplash);
            } else {
                load();
            }
        }
        return false;
    }

    public boolean needShowConsent() {
        if (user.isPremium()) {
            return false;
        }
        // All four conditions must hold before the stored timestamp is checked; after that,
        // consent is due only when more than three days have passed since it was last shown.
        if (RenneTec.isEeaUser() && RenneTec.needShowConsent() && lastAdTime != -1 && !consentShown) {
            long delta = System.currentTimeMillis() - SharedPrefsUtils.getLastConsentShown(context);
            return delta > THREE_DAYS;
        }
        return false;
    }

    /**
     * consentShown is updated on every call, but the timestamp is saved only when force is true
     * and the dialog appeared.
     */
    public void showConsentDialog(FragmentActivity activity, boolean force, boolean showPrivacyLink) {
        boolean shown = RenneTec.showConsent(activity, showPrivacyLink, false, null);
        Timber.tag(LOG_TAG).i("showConsentDialog shown %s update %s", shown, force);

        consentShown = shown;
        if (force && shown) {
            SharedPrefsUtils.setLastConsentShown(context, System.currentTimeMillis());
        }
        if (!shown) {
            Timber.e(new Throwable("Consent wasn't shown"));
            Crashlytics.logException(new Throwable("Consent wasn't shown"));
        }
    }

    public void addListener(AdListener listener) {
        adsListeners.add(listener);
    }

    public void removeListener(AdListener listener) {
        adsListeners.remove(listener);
    }

    @Override
    public void onAdLoaded() {
        Timber.tag(LOG_TAG).i("onAdLoaded");
        g_bRenneTecLoadedOrFailed = true;
        for (AdListener listener : adsListeners) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdFailed() {
        Timber.tag(LOG_TAG).i("onAdFailed");
        g_bRenneTecShowed = true;
        g_bRenneTecLoadedOrFailed = true;
        load();
        for (AdListener listener : adsListeners) {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    @Override
    public void onAdOpened(String id) {
        Timber.tag(LOG_TAG).i("onAdOpened");
        Analytics.logAdWatched(null, id);
        for (AdListener listener : adsListeners) {
            if (listener != null) {
                listener.onAdOpened(id);
            }
        }
    }

    @Override
    public void onAdClicked(String id) {
        Timber.tag(LOG_TAG).i("onAdClicked");
        Analytics.logAdClicked(null, id);
        for (AdListener listener : adsListeners) {
            if (listener != null) {
                listener.onAdClicked(id);
            }
        }
    }

    @Override
    public void onAdClosed() {
        Timber.tag(LOG_TAG).i("onAdClosed");
        g_bRenneTecShowed = true;
        lastAdTime = System.currentTimeMillis();
        RenneTec.load();
        for (AdListener listener : adsListeners) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }
        if (hasAttachedToActivity() && needShowConsent()) {
            showConsentDialog(getActivity(), true, false);
        }
    }
}

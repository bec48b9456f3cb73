/*
 * Decides from activity callbacks whether the app stayed away long enough to show the ad splash.
 * onPause stamps appState with the current time. onStart sets started, unless the return came
 * within NAVIGATION_TIME, in which case it treats the gap as navigation and clears both fields.
 * onResumeFragments acts only when started is set: it launches WakeupSplashActivity if at least
 * BACKGROUND_TIME_FOR_ADS has passed, and otherwise clears the stamp.
 */
package lib.co.wakeads.data;

import static lib.co.wakeads.models.Timings.BACKGROUND_TIME_FOR_ADS;
import static lib.co.wakeads.models.Timings.NAVIGATION_TIME;

import android.app.Activity;
import android.content.Intent;

import lib.co.wakeads.ui.WakeupSplashActivity;

import timber.log.Timber;

public final class WakeUpLifecycle {

    /**
     * Sentinel for no recorded pause; because it is negative, now minus it is never below
     * NAVIGATION_TIME, so isJustNavigation is false while unset.
     */
    private static final long WAS_NOT_IN_BACKGROUND = -1;

    private boolean started = false;
    private long appState = WAS_NOT_IN_BACKGROUND;

    public WakeUpLifecycle() {
        this.release();
    }

    public void release() {
        this.started = false;
        this.appState = WAS_NOT_IN_BACKGROUND;
    }

    public void onStart() {
        Timber.i("WakeUp/ onStart - justNavigation: %s", this.isJustNavigation());

        this.started = true;
        if (this.appState != WAS_NOT_IN_BACKGROUND && isJustNavigation()) {
            this.appState = WAS_NOT_IN_BACKGROUND;
            this.started = false;
        }
    }

    public void onResumeFragments(Activity activity) {
        Timber.i("WakeUp/ onResume %s", this.started);

        if (!this.started) {
            this.appState = WAS_NOT_IN_BACKGROUND;
            return;
        }

        this.started = false;

        Timber.i(
            "WakeUp/ onResume state: %s for ads need wait %ss",
            this.appState,
            (BACKGROUND_TIME_FOR_ADS - (System.currentTimeMillis() - this.appState)) / 1000
        );

        if (this.appState != WAS_NOT_IN_BACKGROUND) {
            // Paused at t and resumed at t+360000 ms gives 360000 ≥ 300000, so the splash starts;
            // resumed at t+10000 ms, the stamp is cleared instead.
            if (this.isEnoughForAds()) {
                this.checkAdsAndRun(activity);
            } else {
                this.appState = WAS_NOT_IN_BACKGROUND;
            }
        }
    }

    public void onPause() {
        Timber.i("WakeUp/ onPause");
        this.appState = System.currentTimeMillis();
    }

    private void checkAdsAndRun(Activity activity) {
        activity.startActivity(new Intent(activity, WakeupSplashActivity.class));
    }

    private boolean isJustNavigation() {
        return (System.currentTimeMillis() - this.appState) < NAVIGATION_TIME;
    }

    private boolean isEnoughForAds() {
        return (System.currentTimeMillis() - this.appState) >= BACKGROUND_TIME_FOR_ADS;
    }
}

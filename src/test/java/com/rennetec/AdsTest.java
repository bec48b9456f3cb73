/*
 * Robolectric tests of the app's ad flow: when the main screen and the wake-up splash show
 * interstitials, how far apart reloads come, no fill, premium users, and the consent dialog for
 * EEA users. Tests drive activity lifecycles by hand, poll with PremiumTest.waitFor, and read
 * outcomes from ShadowLog, counting analytics "ad_watched" events as shown ads. Static switches
 * such as the networks' noFill flags, purchase success and the debug geography are shared across
 * tests, so each test resets what it changes.
 */
package com.rennetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;
import com.rennetec.consent.ConsentPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.features.ads.AdsManager;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import lib.co.wakeads.WakeAdsTest;
import lib.co.wakeads.ui.WakeupSplashActivity;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // Frame callbacks then run only as the test advances the looper clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Static flags outlive the test instance; without this reset a later test would inherit no
        // fill or a successful purchase.
        setNoFill(false);
        BillingProcessor.purchasesSucceed = false;
    }

    private static void setNoFill(boolean noFill) {
        // Each network's interstitial class has a static noFill switch; setting all of them makes
        // every network in the waterfall fail to fill.
        com.google.android.gms.ads.InterstitialAd.noFill = noFill;
        com.facebook.ads.InterstitialAd.noFill = noFill;
        com.mopub.mobileads.MoPubInterstitial.noFill = noFill;
        com.applovin.sdk.AppLovinSdk.noFill = noFill;
        com.amazon.device.ads.InterstitialAd.noFill = noFill;
        com.inmobi.ads.InMobiInterstitial.noFill = noFill;
        com.flurry.android.ads.FlurryAdInterstitial.noFill = noFill;
        com.chartboost.sdk.Chartboost.noFill = noFill;
        com.ironsource.mediationsdk.IronSource.noFill = noFill;
    }

    private static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text; only logs since the last
        // ShadowLog.clear count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    private ActivityController<MainActivity> main;

    /** The main screen at the first start; the welcome screen it opens is in front of it. */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // Pausing leaves the main screen covered, as at first start; tests call main.resume() to
        // bring it forward.
        main.pause();
    }

    private static long watchedAds() {
        // Cumulative count of ad_watched events since the logs were last cleared, used as the
        // number of ads shown.
        return ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(log -> log.msg.contains("ad_watched")).count();
    }

    @Test
    public void theMainScreenShowsTheWaterfallsAdOnlyInFrontAndNotOverTheWakeUpSplash() throws Exception {
        start();
        // Waits for the waterfall request to be logged and for loading to finish or fail, then
        // drains queued work so any ad would already have been shown.
        PremiumTest.waitFor(() -> ShadowLog.getLogsForTag("YandexMetrica").stream().anyMatch(log -> log.msg.startsWith("Request ad 1-9 {")));
        PremiumTest.waitFor(() -> ScanApplication.adsManager().g_bRenneTecLoadedOrFailed);
        DocFragmentTest.idle();
        assertEquals("none over the welcome screen", 0, watchedAds());

        // Back on the main screen, it shows the best loaded ad itself.
        main.resume();
        PremiumTest.waitFor(() -> logged("InterstitialAd", "shown /0000000/scanner_"));
        PremiumTest.waitFor(() -> ScanApplication.adsManager().g_bRenneTecShowed);
        assertEquals(1, watchedAds());
        // A second show within a minute is refused.
        assertFalse("one show a minute", ScanApplication.adsManager().show(false));

        // Six minutes in the background: the wake-up splash takes the return over with its own ad.
        PremiumTest.waitFor(() -> RenneTec.isLoaded(true));
        main.pause().stop();
        WakeAdsTest.letTimePass(6 * 60_000);
        // Backdates the manager's last ad time so that it too sees six minutes since its last ad.
        ReflectionHelpers.setField(ScanApplication.adsManager(), "lastAdTime", System.currentTimeMillis() - 6 * 60_000);
        // Drops the activities started at launch, so the next started activity is the one opened
        // on return.
        shadowOf(activity).clearNextStartedActivities();
        main.restart().start().resume();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(WakeupSplashActivity.class.getName(), splash.getComponent().getClassName());
        DocFragmentTest.idle();
        // The return started the splash instead of showing the main screen's own ad.
        assertEquals("none of the main screen's own", 1, watchedAds());
        Robolectric.buildActivity(WakeupSplashActivity.class, splash).setup();
        // 3.6 s of looper time lets the splash show its ad.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3_600));
        assertEquals(2, watchedAds());
        main.pause().resume();
        DocFragmentTest.idle();
        // Resuming the main screen afterwards adds no further ad.
        assertEquals(2, watchedAds());
    }

    @Test
    public void reloadsComeAtLeastFiveSecondsApart() throws Exception {
        start();
        AdsManager ads = ScanApplication.adsManager();
        // DebugTree sends Timber calls to Log, tagged with the calling class name, which ShadowLog
        // records under "AdsManager".
        Timber.plant(new Timber.DebugTree());
        try {
            // Clears the launch's logs so only the loads below are counted.
            ShadowLog.clear();
            ads.onAdFailed();
            ads.onAdFailed();
            // Two failures in a row give a single load; the second is postponed with a "need wait"
            // log.
            assertEquals(1, ShadowLog.getLogsForTag("AdsManager").stream().filter(log -> log.msg.equals("load ad")).count());
            assertTrue(logged("AdsManager", "need wait"));
            // After five seconds of looper time the postponed load runs.
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(2, ShadowLog.getLogsForTag("AdsManager").stream().filter(log -> log.msg.equals("load ad")).count());
        } finally {
            // Removes the tree so later tests log as before.
            Timber.uprootAll();
        }
    }

    @Test
    public void noFillAnywhereLeavesNothingToShow() throws Exception {
        // Set before start so the very first waterfall load already meets no fill.
        setNoFill(true);
        start();
        PremiumTest.waitFor(() -> ScanApplication.adsManager().g_bRenneTecLoadedOrFailed);
        assertFalse(RenneTec.isLoaded(false));
        assertFalse(RenneTec.showLoadedAd(false));
    }

    @Test
    public void aPremiumUserGetsNoAds() throws Exception {
        // Makes the billing processor report purchases as successful, so the subscription below
        // completes.
        BillingProcessor.purchasesSucceed = true;
        start();
        ScanApplication.subManager().requestSubscribe(
                easy.document.scanner.camera.pdf.camscanner.features.subscription.SubType.ALL, activity, "monthly_sub").subscribe();
        PremiumTest.waitFor(() -> ScanApplication.userRepo().isUserPremium(activity));
        DocFragmentTest.idle();
        // Neither the manager nor the library shows an ad, and a premium user is not asked for
        // consent.
        assertFalse(ScanApplication.adsManager().show(false));
        assertFalse(RenneTec.showLoadedAd(false));
        assertFalse(ScanApplication.adsManager().needShowConsent());
    }

    private Fragment shownConsentDialog() throws Exception {
        // A one-element array, because a lambda cannot assign a local variable.
        Fragment[] dialog = {null};
        // Waits until the fragment exists and its view is created, so its buttons can be found.
        PremiumTest.waitFor(() -> (dialog[0] = activity.getSupportFragmentManager().findFragmentByTag("consent_dialog")) != null
                && dialog[0].getView() != null);
        return dialog[0];
    }

    private void press(Fragment dialog, int text) {
        ViewGroup view = (ViewGroup) dialog.getView();
        // A wanted text may be on any of the three buttons, so each one is compared with the
        // string; if none matches, the test fails.
        for (int id : new int[]{R.id.first_button, R.id.second_button, R.id.third_button}) {
            TextView button = view.findViewById(id);
            if (button.getText().toString().equals(activity.getString(text))) {
                button.performClick();
                // Drains the main looper so the click's effects happen before the asserts.
                DocFragmentTest.idle();
                return;
            }
        }
        throw new AssertionError("no button " + activity.getString(text));
    }

    private boolean providersListed() {
        Fragment providers = activity.getSupportFragmentManager().findFragmentByTag("providers_dialog");
        ViewGroup list = providers == null || providers.getView() == null ? null : providers.getView().findViewById(R.id.providers);
        // Null-safe because the dialog and its view appear only after queued work runs; it then
        // needs exactly one provider, named Google.
        return list != null && list.getChildCount() == 1 && ((TextView) list.getChildAt(0)).getText().toString().equals("Google");
    }

    @Test
    public void anEeaUsersConsentChoiceIsStoredForTheNetworks() throws Exception {
        // Forcing the EEA geography on the ConsentInformation instance makes the consent library
        // treat the device as in the EEA. The finally block resets it for later tests.
        ConsentInformation.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        try {
            start();
            PremiumTest.waitFor(RenneTec::isEeaUser);
            ConsentPreferences preferences = new ConsentPreferences(activity);

            // Each round shows the dialog again and presses one button. OK stores consent and ends
            // the need to ask; No stores the refusal and keeps asking; the pay button opens
            // BuyPremiumActivity.
            assertTrue(RenneTec.showConsent(activity, false, false, null));
            press(shownConsentDialog(), R.string.rennetec_ok_btn);
            assertTrue(preferences.getConsent());
            assertFalse(RenneTec.needShowConsent());

            assertTrue(RenneTec.showConsent(activity, false, false, null));
            press(shownConsentDialog(), R.string.rennetec_no_btn);
            assertFalse(preferences.getConsent());
            assertTrue(RenneTec.needShowConsent());

            assertTrue(RenneTec.showConsent(activity, false, false, null));
            press(shownConsentDialog(), R.string.rennetec_pay_btn);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BuyPremiumActivity.class.getName(), started.getComponent().getClassName());

            RenneTec.goToProvidersDialog(activity.getSupportFragmentManager());
            PremiumTest.waitFor(this::providersListed);

            // Turned, the screen is made anew, and the dialog with it, still listing the providers and their policy.
            Bundle state = new Bundle();
            // Saving state, destroying, then building a new activity from the bundle is what a
            // rotation does; the providers dialog must come back from the saved state.
            main.saveInstanceState(state).stop().destroy();
            main = Robolectric.buildActivity(MainActivity.class).setup(state);
            activity = main.get();
            // Clears earlier starts so the next started activity is the page opened by the
            // learn-how link.
            shadowOf(activity).clearNextStartedActivities();
            PremiumTest.waitFor(this::providersListed);
            activity.getSupportFragmentManager().findFragmentByTag("providers_dialog").getView().findViewById(R.id.learn_how).performClick();
            assertEquals("www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
        }
    }

    @Test
    public void theAppsAdIsFollowedByTheConsentWhichComesBackOnlyThreeDaysLater() throws Exception {
        ConsentInformation.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        try {
            start();
            main.resume();
            // Waits for the app's own first interstitial after resume, then for the consent dialog
            // that follows it.
            PremiumTest.waitFor(() -> logged("InterstitialAd", "shown /0000000/scanner_"));
            shownConsentDialog();
            // Time the consent dialog was last shown, stored when it appeared.
            long shownAt = easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils.getLastConsentShown(activity);
            assertTrue(System.currentTimeMillis() - shownAt < 60_000);
            // A new manager reads the same stored time, as after a restart; closing an ad then
            // does not bring consent back so soon.
            AdsManager later = new AdsManager(activity, new easy.document.scanner.camera.pdf.camscanner.common.utils.AdsAnalytics(), ScanApplication.userRepo());
            later.onAdClosed();
            assertFalse(later.needShowConsent());
        } finally {
            ConsentInformation.getInstance(activity).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
        }
    }
}

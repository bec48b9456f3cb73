/*
 * Robolectric tests for the wake-up ad shown when the user comes back to the app. Leaving the app
 * and returning after more than the background threshold should start WakeupSplashActivity, which
 * shows an interstitial and finishes. A quick return, a shorter absence, moving between the app's
 * own screens, or a premium user should start nothing. Instead of waiting, the tests make time
 * pass by shifting the pause time held by the private lifecycle object, read through reflection.
 * setUp builds a fresh MainActivity for each test, and tearDown resets the static billing flag
 * that one test sets.
 */
package lib.co.wakeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.rennetec.RenneTec;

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

import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.SubType;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;
import easy.document.scanner.camera.pdf.camscanner.view.activity.setting.SettingImageQualityActivity;
import lib.co.wakeads.data.WakeUpLifecycle;
import lib.co.wakeads.models.Timings;
import lib.co.wakeads.models.ViewSettings;
import lib.co.wakeads.ui.WakeUpActivity;
import lib.co.wakeads.ui.WakeupSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class WakeAdsTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Takes any activity started for a result during MainActivity's setup off the queue, so
        // later checks see only what the tests cause.
        shadowOf(main.get()).getNextStartedActivityForResult();
    }

    @After
    public void tearDown() {
        // purchasesSucceed is static and outlives the test, so without this reset the premium test
        // would make later tests run as a paying user.
        BillingProcessor.purchasesSucceed = false;
    }

    /** Leaves the app for the given time and comes back; returns what the return started. */
    private Intent comeBackAfter(long awayMillis) {
        // Empties the queue first, so the returned intent can only come from this return; the
        // quick-return test calls this twice in a row on the same activity.
        drainStarted();
        main.pause().stop();
        // This runs between stop and restart, while the lifecycle holds the time the app was left;
        // if it holds -1 there is nothing to move.
        letTimePass(awayMillis);
        main.restart().start().resume();
        // Gives null when the return started nothing, which the tests check with assertNull.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private void drainStarted() {
        // Each call pops one intent, so the empty loop runs until the queue is drained.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what earlier steps started
        }
    }

    /** Moves the lifecycle's pending pause, if any, that much into the past. */
    public static void letTimePass(long millis) {
        // The field names are looked up by string, so renaming them in WakeUpLifecycle breaks this
        // at run time, not at compile time.
        WakeUpLifecycle lifecycle = ReflectionHelpers.getStaticField(WakeAppLib.class, "wakeUpLifecycle");
        long pausedAt = ReflectionHelpers.getField(lifecycle, "appState");
        if (pausedAt != -1) {
            // Moving the stored pause time back makes the absence look longer. For example, a
            // pause at 1_000_000 shifted by 90_000 becomes 910_000, so the next resume measures 90
            // seconds more away than really passed.
            ReflectionHelpers.setField(lifecycle, "appState", pausedAt - millis);
        }
    }

    @Test
    public void aLongStayOnAnotherScreenIsNoReturnButTheBackgroundFromItIs() {
        drainStarted();
        main.pause();
        ActivityController<SettingImageQualityActivity> quality = Robolectric.buildActivity(SettingImageQualityActivity.class).setup();
        main.stop();
        // Adding a full minute past the threshold keeps the case off the exact boundary.
        letTimePass(Timings.BACKGROUND_TIME_FOR_ADS + 60_000);
        quality.pause();
        main.restart().start().resume();
        // main was stopped while another screen of the app stayed resumed, so coming back to main
        // counts as navigation and shows no ad.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause();
        quality = Robolectric.buildActivity(SettingImageQualityActivity.class).setup();
        main.stop();
        // This time both screens are stopped, so the app as a whole has gone to the background.
        quality.pause().stop();
        letTimePass(Timings.BACKGROUND_TIME_FOR_ADS + 60_000);
        quality.restart().start().resume();
        assertEquals(WakeupSplashActivity.class.getName(), shadowOf(quality.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comingBackAfterTheBackgroundTimeShowsTheSplashAd() throws Exception {
        // The return is checked only once RenneTec reports a loaded ad, so the splash has
        // something to show.
        PremiumTest.waitFor(() -> RenneTec.isLoaded(true));
        Intent splash = comeBackAfter(Timings.BACKGROUND_TIME_FOR_ADS + 1000);
        assertEquals(WakeupSplashActivity.class.getName(), splash.getComponent().getClassName());

        WakeupSplashActivity activity = Robolectric.buildActivity(WakeupSplashActivity.class, splash).setup().get();
        // Moves the looper clock 3.6 seconds ahead so that the splash's delayed steps run.
        // Afterwards the splash must be finishing and must have logged a line starting with
        // "shown" under the InterstitialAd tag.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3_600));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.startsWith("shown")));
    }

    @Test
    public void aQuickReturnOrOneBeforeTheBackgroundTimeShowsNothing() {
        // The first absence is below NAVIGATION_TIME. The second is longer than a navigation but a
        // minute short of the ad threshold, so neither starts the splash.
        assertNull(comeBackAfter(Timings.NAVIGATION_TIME - 1000));
        assertNull(comeBackAfter(Timings.BACKGROUND_TIME_FOR_ADS - 60_000));
    }

    @Test
    public void aPremiumUserNeverGetsTheSplashAd() throws Exception {
        BillingProcessor.purchasesSucceed = true;
        // subscribe() runs the purchase chain, and the billing flag set above lets it succeed. The
        // test then polls until the user repository reports premium.
        ScanApplication.subManager().requestSubscribe(SubType.ALL, main.get(), "monthly_sub").subscribe();
        PremiumTest.waitFor(() -> ScanApplication.userRepo().isUserPremium(main.get()));
        assertNull(comeBackAfter(Timings.BACKGROUND_TIME_FOR_ADS + 1000));
    }

    @Test
    public void theWakeUpScreenShowsItsColoursAndClosesItself() throws Exception {
        // With these zero arguments, the test expects the background to come from the
        // wakeads_colorBackground resource.
        ViewSettings settings = new ViewSettings(0, "Easy Scanner", 0, 0, 0, 0, 0);
        Intent intent = new Intent(main.get(), WakeUpActivity.class).putExtra(WakeUpActivity.SETTINGS, settings);
        ActivityController<WakeUpActivity> wakeUp = Robolectric.buildActivity(WakeUpActivity.class, intent).setup();
        ViewGroup content = wakeUp.get().findViewById(android.R.id.content);
        int background = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        assertEquals(wakeUp.get().getResources().getColor(R.color.wakeads_colorBackground), background);
        assertFalse(wakeUp.get().isFinishing());

        // The close timer runs on real time: up to DESTROYER_TIME and a margin.
        long deadline = System.currentTimeMillis() + Timings.DESTROYER_TIME + 3000;
        while (!wakeUp.get().isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // Each round sleeps in real time for the timer and then idles the looper, so that the
            // finish posted by the timer runs. The deadline makes the test fail rather than hang.
            shadowOf(wakeUp.get().getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(wakeUp.get().isFinishing());
    }
}

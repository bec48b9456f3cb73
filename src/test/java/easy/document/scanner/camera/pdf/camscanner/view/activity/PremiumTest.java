/*
 * Runs the purchase screens against a billing processor whose outcome is switched by a static
 * flag, which tearDown clears so one test's successful purchase cannot carry into the next.
 * waitFor polls the condition with short sleeps and main-looper idling, because billing results
 * and the stored premium state arrive at different times. Results are read from the toast view
 * added as the content view's last child, from the activity's result code and finishing flag, and,
 * after a paid year, from whether a sixth folder can be created. The welcome offer test also
 * checks that only the first start of the main screen opens it.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // The debouncer's static switch is shared by every click listener; turning it on before
        // each test ensures that a click left over from an earlier test cannot swallow the next
        // one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        BillingProcessor.purchasesSucceed = false;
    }

    /** Billing answers on the main looper, its state on an io thread: waits for both. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 10 ms sleep plus idling, about a second; the assert after the
        // loop fails the test if the condition never came true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            DocFragmentTest.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of the SuperActivityToast on top of the screen's content, if one shows. */
    public static String toast(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no children the index is -1 and getChildAt gives null, which is not a TextView, so
        // null is returned.
        Object last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    private static BuyPremiumActivity openBuyScreen() throws InterruptedException {
        BuyPremiumActivity buy = Robolectric.buildActivity(BuyPremiumActivity.class).setup().get();
        waitFor(PremiumTest::billingChecked);
        return buy;
    }

    /** The purchase check's progress dialog, if billing was still loading, has closed. */
    private static boolean billingChecked() {
        // Also true when no dialog was ever shown, for example when billing was already loaded.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    private static boolean premium() {
        return ScanApplication.userRepo().isUserPremium(RuntimeEnvironment.getApplication());
    }

    @Test
    public void subscribingWithoutPaymentFailsAndLeavesTheUserLimited() throws Exception {
        BuyPremiumActivity buy = openBuyScreen();
        // With purchases left failing, the one-month option should end in the billing error toast
        // and no premium.
        buy.findViewById(R.id.ll_one_month).performClick();
        waitFor(() -> toast(buy) != null);
        assertEquals(buy.getString(R.string.in_app_billing_error), toast(buy));
        assertFalse(premium());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void aPaidYearLetsASixthFolderThrough() throws Exception {
        BillingProcessor.purchasesSucceed = true;
        BuyPremiumActivity buy = openBuyScreen();
        buy.findViewById(R.id.ll_one_year).performClick();
        waitFor(() -> toast(buy) != null);
        assertEquals(buy.getString(R.string.premium_message), toast(buy));
        assertTrue(premium());
        // Three seconds of looper time run the delayed close that follows a successful purchase.
        shadowOf(buy.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(buy.isFinishing());

        // With five folders stored, creating another goes through the folder creation flow, and a
        // count of 6 shows that the premium user was let through.
        for (int i = 0; i < 5; i++) {
            DocFragmentTest.store("", "folder " + i, true, i);
        }
        DocFragmentTest list = new DocFragmentTest();
        list.start();
        list.click(R.id.btn_create_folder);
        DocFragmentTest.answerNameDialog("sixth");
        assertEquals(6, DBManager.getInstance().getFolderCount());
    }

    @Test
    public void restoreWithNothingBoughtSaysSoAndStays() throws Exception {
        BuyPremiumActivity buy = openBuyScreen();
        buy.findViewById(R.id.ll_restore).performClick();
        waitFor(() -> toast(buy) != null);
        assertEquals(buy.getString(R.string.premium_no_restore_message), toast(buy));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void continueLimitedClosesWithResultOk() throws Exception {
        BuyPremiumActivity buy = openBuyScreen();
        buy.findViewById(R.id.tv_continue_limit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void theWelcomeOfferOpensAtTheFirstStartOnly() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start opens the welcome offer; the second start opens nothing, since the first
        // start was recorded.
        assertEquals(WelcomePremiumActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());

        WelcomePremiumActivity welcome = Robolectric.buildActivity(WelcomePremiumActivity.class).setup().get();
        waitFor(PremiumTest::billingChecked);
        // Purchases are not set to succeed here, so continuing from the welcome offer ends in the
        // billing error toast.
        welcome.findViewById(R.id.ll_continue).performClick();
        waitFor(() -> toast(welcome) != null);
        assertEquals(welcome.getString(R.string.in_app_billing_error), toast(welcome));
    }

    @Test
    public void privacyAndTermsAreLinks() throws Exception {
        BuyPremiumActivity buy = openBuyScreen();
        for (int id : new int[]{R.id.btn_privacy_policy, R.id.btn_tos}) {
            TextView link = buy.findViewById(id);
            // If a label has no URLSpan, spans[0] throws ArrayIndexOutOfBoundsException and the
            // test fails.
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), URLSpan.class);
            assertTrue(spans[0].getURL().startsWith("https://"));
            // Without LinkMovementMethod a tap on the span would not open the link.
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        }
    }
}

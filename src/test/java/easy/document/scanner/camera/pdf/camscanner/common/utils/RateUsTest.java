/*
 * Drives the rate-us prompt through the grid screen's back press, with its counters and last-shown
 * time kept in default shared preferences, which start empty in each test. Helpers leave a grid
 * and detect whether a new dialog appeared, click a dialog's text view matched by its exact text,
 * or backdate the last showing. The tests fix the rules: the prompt comes on every second leave
 * and at most once a day; from the fourth showing, Not now keeps the screen open until a rating is
 * given; and sending feedback switches the prompt off for good.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.view.activity.GridModeActivity;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import tap.lib.rateus.dialog.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    /**
     * The L makes the product long, so days * DAY below cannot overflow; as an int, 25 days would
     * be 2,160,000,000, past Integer.MAX_VALUE.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        // Keeps frame callbacks tied to the test clock so dialog animations do not keep the looper
        // busy while idling.
        ShadowChoreographer.setPaused(true);
    }

    private static GridModeActivity grid() {
        // The rate-us extra set to true makes this grid consider the prompt when it is left.
        Intent intent = new Intent().putExtra(Constant.EXTRA_PARENT, "doc").putExtra(Constant.EXTRA_SHOW_RATE_US, true);
        return Robolectric.buildActivity(GridModeActivity.class, intent).setup().get();
    }

    /** Leaves a grid screen; true when the rate-us prompt opened instead. */
    private static boolean leave(GridModeActivity activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        DocFragmentTest.idle();
        // The check compares dialog identity, so any newly created dialog, not only the prompt,
        // would count as opened.
        return ShadowDialog.getLatestDialog() != before;
    }

    /**
     * Depth-first search returning the first view whose text equals the given text exactly; it
     * returns null when nothing matches, so press then throws NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Idling lets the click's posted work run, such as a dismissal or the next dialog showing.
        DocFragmentTest.idle();
    }

    private static void lastShownDaysAgo(int days) {
        // apply() updates the in-memory values at once, so the next read sees the backdated time
        // even before the disk write ends.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("LAST_SHOWED_RATE_US_KEY", System.currentTimeMillis() - days * DAY).apply();
    }

    @Test
    public void leavingTheGridAsksEverySecondTimeAndClosesWhenCancelled() {
        GridModeActivity first = grid();
        // The first leave only counts, so no prompt appears and the screen finishes; the second
        // leave shows it and keeps the screen open until Not now.
        assertFalse(leave(first));
        assertTrue(first.isFinishing());

        GridModeActivity second = grid();
        assertTrue(leave(second));
        assertFalse(second.isFinishing());
        press("Not now");
        assertTrue(second.isFinishing());
    }

    @Test
    public void theNextPromptWaitsADay() {
        // The first and third leaves only count; the fourth leave falls due but within a day, so
        // nothing shows until the time is backdated 2 days and the sixth leave prompts.
        grid().onBackPressed();
        assertTrue(leave(grid()));
        grid().onBackPressed();
        assertFalse(leave(grid()));
        lastShownDaysAgo(2);
        grid().onBackPressed();
        assertTrue(leave(grid()));
    }

    @Test
    public void fromTheFourthShowingCancelWaitsForARating() {
        // Three earlier showings and a counter of 1 make this leave the fourth showing, which is
        // due at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("RATE_US_TIMES_SHOWED_COUNT", 3).putInt("RATE_US_SHOWING_COUNTER", 1).apply();
        GridModeActivity activity = grid();
        assertTrue(leave(activity));
        press("Not now");
        assertFalse(activity.isFinishing());
        // Tapping the first star gives a rating, after which Not now is allowed to close the
        // screen.
        press("☆");
        press("Not now");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackGoesOutAsAnEmailAndStopsThePrompts() {
        // A counter of 1 makes the very next leave show the prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("RATE_US_SHOWING_COUNTER", 1).apply();
        GridModeActivity activity = grid();
        assertTrue(leave(activity));
        press("☆");
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("Crops too tight");
        press("Send");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body is the typed text, a blank line, then the rating, which is 1 from the first
        // star.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Crops too tight\n\nRated: 1"));
        assertFalse(RateUsDialog.getEnabled(activity));

        // Even after the daily wait passes, the disabled prompt stays off and nothing more is
        // started.
        lastShownDaysAgo(2);
        grid().onBackPressed();
        assertFalse(leave(grid()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

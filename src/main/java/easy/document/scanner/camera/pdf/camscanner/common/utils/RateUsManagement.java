/*
 * Decides when to show a rating dialog, shows it, and turns its answers into follow-up actions.
 * showRateUs is the entry point: it bumps a persisted call counter and shows the dialog only on
 * every second call and at most once per day, unless the caller forces it. showDialog wires the
 * dialog's callbacks, which store the chosen star count in a static field and can turn the dialog
 * off for good. The feedback path then builds an email through sendMail, getAdjustedFeedback and
 * the device-info helpers. All state is kept in default SharedPreferences, apart from starsRated.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import easy.document.scanner.camera.pdf.camscanner.BuildConfig;

import java.util.Calendar;

import tap.lib.rateus.dialog.RateUsDialog;
import tap.lib.rateus.listeners.DialogListener;

public class RateUsManagement {
    private static final int COUNTING_SHOW_RATE = 2;
    private static final int COUNTING_FORCE_RATE = 3;

    private static final String LAST_SHOWED_RATE_US_KEY = "LAST_SHOWED_RATE_US_KEY";
    private static final String RATE_US_SHOWING_COUNTER = "RATE_US_SHOWING_COUNTER";
    private static final String RATE_US_TIMES_SHOWED_COUNT = "RATE_US_TIMES_SHOWED_COUNT";

    /**
     * Set by the rating callback and read when feedback is sent; stays 0 if no rating was clicked
     * in this process.
     */
    private static int starsRated;

    private static final String[] EMAIL_RECIPIENTS = new String[]{"feedback@mail.example"};

    /**
     * Returns true only when a dialog was actually shown; the dialog needs a FragmentActivity for
     * its fragment manager.
     */
    public static boolean showRateUs(Activity activity, boolean forceToShow, onDialogCancelled listener) {
        if (activity == null || !(activity instanceof FragmentActivity)) {
            return false;
        }

        // A forced show enables the dialog just for this call, is not counted toward the cancel
        // rule, and restores the caller's previous enabled flag afterwards.
        if (forceToShow) {
            final boolean previousEnabled = RateUsDialog
                    .getEnabled(activity);
            RateUsDialog
                    .setEnabled(activity, true);
            showDialog(activity, false, listener);

            RateUsDialog
                    .setEnabled(activity, previousEnabled);

            return true;
        }
        if (!RateUsDialog.getEnabled(activity)) {
            return false;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        long lastShowedRateUs = preferences.getLong(LAST_SHOWED_RATE_US_KEY, -1);
        int showingCounter = preferences.getInt(RATE_US_SHOWING_COUNTER, 0);

        // The counter is saved on every non-forced call, even when the checks below then skip the
        // dialog.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(RATE_US_SHOWING_COUNTER, ++showingCounter);
        editor.apply();

        // Count and time must both pass: calls 2, 4, 6 pass the count check, and the first check
        // passes the time check because the stored default is -1.
        if (!shouldShowRateUsByCount(showingCounter)) {
            return false;
        }

        if (!shouldShowRateUsByTime(lastShowedRateUs)) {
            return false;
        }
        showDialog(activity, true, listener);

        // Recording the show time starts the next one-day wait.
        editor.putLong(LAST_SHOWED_RATE_US_KEY, Calendar.getInstance().getTimeInMillis());
        editor.apply();
        return true;
    }

    private static void showDialog(final Activity activity, boolean shouldBeCountedInAB, final onDialogCancelled listener) {
        RateUsDialog dialog = new RateUsDialog()
                .setDialogListener(new DialogListener() {
                    @Override
                    public void onRatingClicked(int rating) {
                        // The callback's value is stored plus one, so a value of 3 is reported as
                        // 4 stars.
                        RateUsManagement.starsRated = rating + 1;
                    }

                    @Override
                    public void onGooglePlayClicked() {
                        // Both the Play and feedback choices disable the dialog, so later
                        // non-forced calls return false at once.
                        RateUsDialog
                                .setEnabled(activity, false);
                    }

                    @Override
                    public void onFeedback(String feedback) {
                        if (activity == null) {
                            return;
                        }
                        RateUsManagement.sendMail(activity, feedback);
                        RateUsDialog
                                .setEnabled(activity, false);
                    }

                    @Override
                    public void onCancelled() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });

        // Only counted shows raise the stored total; from the fourth counted show (total 4 > 3)
        // the dialog can be closed only after a rating.
        if (shouldBeCountedInAB) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            int timesShowed = preferences.getInt(RATE_US_TIMES_SHOWED_COUNT, 0);

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(RATE_US_TIMES_SHOWED_COUNT, ++timesShowed);
            editor.apply();

            dialog.setCancelOnlyAfterRating(timesShowed > COUNTING_FORCE_RATE);
        } else {
            dialog.setCancelOnlyAfterRating(false);
        }


        dialog.show(activity, ((FragmentActivity) activity).getSupportFragmentManager(), activity.getPackageName());

    }

    private static void sendMail(Activity activity, String feedback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);            // only email apps should handle this
        intent.setType("message/rfc822");
        // The mailto: data limits handlers to email apps; recipients, subject and body come from
        // the extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, EMAIL_RECIPIENTS);
        intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationName(activity) + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, getAdjustedFeedback(feedback));

        try {
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the chooser, the user gets a toast instead of a crash.
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getAdjustedFeedback(String feedback) {
        try {
            // Null feedback yields an empty body with no diagnostic lines appended.
            if (feedback == null) {
                return "";
            }
            // The body becomes the user's text, a blank line, then one line each for rating,
            // Android version, device, app version and the AB version.
            feedback += "\n\n"
                    + "Rated: " + RateUsManagement.starsRated + "\n"
                    + getAndroidVersion() + '\n'
                    + getDeviceName() + "\n"
                    + "Application version: " + BuildConfig.VERSION_NAME
                    + "\nAB version: 8";
        } catch (Exception ex) {
            // On any exception the text is returned as it was before the append.
            return feedback;
        }

        return feedback;
    }

    private static String getAndroidVersion() {
        try {
            String release = Build.VERSION.RELEASE;
            int sdkVersion = Build.VERSION.SDK_INT;
            return "Android SDK: " + sdkVersion + " (" + release + ")";
        } catch (Exception ex) {
            return "";
        }
    }

    private static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker when the model already starts with it: maker "acme" and
            // model "acme X1" give "Device: Acme X1", while model "X1" gives "Device: Acme X1"
            // too.
            if (model.startsWith(manufacturer)) {
                return "Device: " + capitalize(model);
            } else {
                return "Device: " + capitalize(manufacturer) + " " + model;
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Only the first character is upper-cased; the rest is left as it is, and null or empty input
     * gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static String getApplicationName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means the label is a literal string rather than a resource; any
            // failure yields "" so the subject is just " Feedback".
            return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception ex) {
            return "";
        }
    }

    private static boolean shouldShowRateUsByCount(int showingCounter) {
        // True when the count is a multiple of 2, for example 2 and 4 but not 3.
        return (showingCounter % COUNTING_SHOW_RATE == 0);
    }

    private static boolean shouldShowRateUsByTime(long lastShowedTime) {
        final long millis = Calendar.getInstance().getTimeInMillis();
        final long timeDif = millis - lastShowedTime;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; a gap of exactly one day is enough.
        final long msPerDay = 24 * 60 * 60 * 1000;

        return timeDif >= msPerDay;
    }

    /**
     * Lets the caller react when the user dismisses the dialog; it is invoked only if a listener
     * was passed.
     */
    public interface onDialogCancelled {
        void onCancel();
    }


}

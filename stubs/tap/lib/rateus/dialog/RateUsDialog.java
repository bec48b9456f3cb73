// Stand-in for the tap rate-us library (not served): a dialog of five stars; four or five stars
// offer Google Play, fewer offer a feedback field. Cancel may wait for a rating. The enabled flag
// lives in the app's preferences.
package tap.lib.rateus.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tap.lib.rateus.listeners.DialogListener;

public class RateUsDialog extends DialogFragment {

    private static final String KEY_ENABLED = "rate_us_enabled";
    private static final int STARS = 5;

    private DialogListener listener;
    private boolean cancelOnlyAfterRating;
    private int rating = -1;

    public static boolean getEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public RateUsDialog setDialogListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RateUsDialog setCancelOnlyAfterRating(boolean cancelOnlyAfterRating) {
        this.cancelOnlyAfterRating = cancelOnlyAfterRating;
        return this;
    }

    public void show(Activity activity, FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("How do you like the app?");
        content.addView(title);

        LinearLayout stars = new LinearLayout(context);
        content.addView(stars);
        EditText feedback = new EditText(context);
        feedback.setHint("Tell us what to improve");
        Button send = new Button(context);
        send.setText("Send");
        Button googlePlay = new Button(context);
        googlePlay.setText("Rate on Google Play");
        Button cancel = new Button(context);
        cancel.setText("Not now");

        for (int i = 0; i < STARS; i++) {
            Button star = new Button(context);
            star.setText("☆");
            final int index = i;
            star.setOnClickListener(v -> {
                rating = index;
                for (int s = 0; s < STARS; s++) {
                    ((Button) stars.getChildAt(s)).setText(s <= index ? "★" : "☆");
                }
                listener.onRatingClicked(index);
                boolean good = index >= 3;
                if (googlePlay.getParent() == null && good) {
                    content.removeView(feedback);
                    content.removeView(send);
                    content.addView(googlePlay, 2);
                } else if (feedback.getParent() == null && !good) {
                    content.removeView(googlePlay);
                    content.addView(feedback, 2);
                    content.addView(send, 3);
                }
            });
            stars.addView(star);
        }
        googlePlay.setOnClickListener(v -> {
            listener.onGooglePlayClicked();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException ignored) {
            }
            dismiss();
        });
        send.setOnClickListener(v -> {
            listener.onFeedback(feedback.getText().toString());
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            if (cancelOnlyAfterRating && rating < 0) {
                return;
            }
            listener.onCancelled();
            dismiss();
        });
        content.addView(cancel);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        setCancelable(false);
        return dialog;
    }
}

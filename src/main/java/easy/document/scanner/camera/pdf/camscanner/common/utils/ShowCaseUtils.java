/*
 * Launches the tutorial library's overlay activity to highlight one or more views, each described
 * by a ShowCaseInstance. The public entry points accept an array or list, optionally wait a delay,
 * then hand the list to showShowCaseView. That method builds either a single tutorial or a
 * walk-through list, one tutorial per instance via createTutorial. It then starts the activity,
 * with a result only when a request code is given.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.braunster.tutorialview.object.Tutorial;
import com.braunster.tutorialview.object.TutorialBuilder;
import com.braunster.tutorialview.object.TutorialIntentBuilder;

import easy.document.scanner.camera.pdf.camscanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowCaseUtils {
    /**
     * Passed as requestCode so the caller can tell in onActivityResult which overlay finished.
     */
    public static final int FILTER_REQUEST_CODE = 100;
    public static final int PDF_REQUEST_CODE = 105;

    /**
     * With this value showShowCaseView calls startActivity, so the caller receives no activity
     * result.
     */
    public static final int NO_REQUEST_CODE = -1;

    /**
     * Passed unchanged to setAnimationDuration on every tutorial that createTutorial builds.
     */
    private static int ANIMATION_DURATION = 500;

    public static void showShowCaseSequenceWithCallback(final Activity activity, final int requestCode,
                                                        final int showCaseDelayInMills,
                                                        final ShowCaseInstance[] showcaseInstances) {

        // Arrays.asList wraps the array as a fixed-size list, which the later steps only read.
        showShowCaseSequence(activity, requestCode, showCaseDelayInMills, Arrays.asList(showcaseInstances));
    }

    public static void showShowCaseSequence(final Activity activity, final int requestCode,
                                            final int showCaseDelayInMills,
                                            final List<ShowCaseInstance> showcaseInstances) {
        // A zero or negative delay shows the overlay at once. A positive delay posts to a Handler
        // bound to the calling thread's Looper, so the call must come from a thread that has one,
        // such as the main thread.
        if (showCaseDelayInMills > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShowCaseView(activity,requestCode,showcaseInstances);
                }
            }, showCaseDelayInMills);
        } else {
            showShowCaseView(activity,requestCode,showcaseInstances);
        }
    }

    private static void showShowCaseView(Activity activity, int requestCode, List<ShowCaseInstance> showcaseInstances) {
        // An empty list launches nothing, so no activity result arrives even when a request code
        // was given.
        if (showcaseInstances.isEmpty()) {
            return;
        }

        TutorialIntentBuilder tutorialIntentBuilder = new TutorialIntentBuilder(activity);
        Tutorial tutorial;
        Intent intent;

        // several instances are shown as a walk-through
        if (showcaseInstances.size() != 1) {
            ArrayList<Tutorial> tutorials = new ArrayList<>();
            for (ShowCaseInstance instance : showcaseInstances) {
                // The last-instance test compares references. With instances A, B and C, A and B
                // get the next and skip buttons, while C gets the got-it text and an empty skip
                // text; an instance object that also sits last in the list is treated as last at
                // every position.
                tutorial = createTutorial(activity, instance, true,
                        instance == showcaseInstances.get(showcaseInstances.size() - 1));
                tutorials.add(tutorial);
            }
            tutorialIntentBuilder.setWalkThroughList(tutorials);
        } else {
            // A lone instance is not a walk-through, so it always gets the got-it text and no skip
            // button.
            tutorial = createTutorial(activity, showcaseInstances.get(0), false,true);
            tutorialIntentBuilder.setTutorial(tutorial);
        }

        tutorialIntentBuilder.changeSystemUiColor(true);
        tutorialIntentBuilder.skipTutorialOnBackPressed(true);
        intent = tutorialIntentBuilder.getIntent();
        if (requestCode != NO_REQUEST_CODE) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // Must follow the start call to replace its transition; both the enter and exit animations
        // use R.anim.dummy.
        activity.overridePendingTransition(R.anim.dummy, R.anim.dummy);
    }

    private static Tutorial createTutorial(Context context, ShowCaseInstance instance,
                                           boolean isWalkThrough,boolean isLastInstance) {
        TutorialBuilder tutorialBuilder = new TutorialBuilder();
        tutorialBuilder.setTitle(instance.getTitleText()).
                setViewToSurround(instance.getTarget(), instance.getPadding())
                .setInfoText(instance.getInfoText())
                .setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_black_color))
                .setTutorialTextColor(Color.WHITE)
                .setTutorialTextSize(instance.getInfoTextSize()).setAnimationDuration(ANIMATION_DURATION);
        // Custom instances pass explicit coordinates and size on top of the surrounded target view
        // set above.
        if (instance.isCustomView()) {
            tutorialBuilder.setmPositionToSurroundY(instance.getViewY());
            tutorialBuilder.setPositionToSurroundX(instance.getViewX());
            tutorialBuilder.setPositionToSurroundHeight(instance.getViewHeight());
            tutorialBuilder.setPositionToSurroundWidth(instance.getViewWidth());
        }
        if (instance.isInfoTextBelowView()){
            tutorialBuilder.setTutorialInfoTextPosition(3);
        }
        // Only non-final steps of a walk-through show next and skip; single tutorials and the
        // final step show got it with an empty skip label.
        final String gotItText = context.getString(isWalkThrough && !isLastInstance ? R.string.next : R.string.showcase_got_it_text);
        final String skipText = isWalkThrough && !isLastInstance ? context.getString(R.string.showcase_skip_text) : "";

        if (instance.isPlaceTextBelowView()) {
            tutorialBuilder.setTutorialTextPosition(2);
        }

        if (instance.isGotItAboveView()) {
            tutorialBuilder.setTutorialGotItPosition(2);
        }

        tutorialBuilder.setGotItText(gotItText);
        tutorialBuilder.setSkipText(skipText);
        return tutorialBuilder.build();
    }
}

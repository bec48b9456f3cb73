// Stand-in for the TutorialView library fork (not served): the intent that opens the tutorial
// screen on one step or a walk-through of several.
package com.braunster.tutorialview.object;

import android.app.Activity;
import android.content.Intent;

import com.braunster.tutorialview.TutorialActivity;

import java.util.ArrayList;
import java.util.Collections;

public class TutorialIntentBuilder {

    private final Intent intent;

    public TutorialIntentBuilder(Activity activity) {
        intent = new Intent(activity, TutorialActivity.class);
    }

    public void setTutorial(Tutorial tutorial) {
        intent.putExtra(TutorialActivity.EXTRA_TUTORIALS, new ArrayList<>(Collections.singletonList(tutorial)));
    }

    public void setWalkThroughList(ArrayList<Tutorial> tutorials) {
        intent.putExtra(TutorialActivity.EXTRA_TUTORIALS, tutorials);
    }

    public void changeSystemUiColor(boolean change) {
        intent.putExtra(TutorialActivity.EXTRA_CHANGE_SYSTEM_UI, change);
    }

    public void skipTutorialOnBackPressed(boolean skip) {
        intent.putExtra(TutorialActivity.EXTRA_SKIP_ON_BACK, skip);
    }

    public Intent getIntent() {
        return intent;
    }
}

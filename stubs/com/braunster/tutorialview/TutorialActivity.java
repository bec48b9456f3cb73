// Stand-in for the TutorialView library fork (not served): shows each step's title and info text
// over its background colour; got-it goes to the next step (RESULT_OK after the last), skip ends
// the walk-through (RESULT_CANCELED).
package com.braunster.tutorialview;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braunster.tutorialview.object.Tutorial;

import java.util.ArrayList;

public class TutorialActivity extends Activity {

    public static final String EXTRA_TUTORIALS = "tutorials";
    public static final String EXTRA_CHANGE_SYSTEM_UI = "change_system_ui";
    public static final String EXTRA_SKIP_ON_BACK = "skip_on_back";

    private ArrayList<Tutorial> tutorials;
    private int step;
    private LinearLayout layout;
    private TextView title;
    private TextView info;
    private Button gotIt;
    private Button skip;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorials = (ArrayList<Tutorial>) getIntent().getSerializableExtra(EXTRA_TUTORIALS);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        info = new TextView(this);
        gotIt = new Button(this);
        skip = new Button(this);
        gotIt.setOnClickListener(v -> next());
        skip.setOnClickListener(v -> end(RESULT_CANCELED));
        setContentView(layout);
        showStep();
    }

    /**
     * Uses only the step's texts, colours and button positions, so no view is outlined or animated
     * as in the library's overlay.
     */
    private void showStep() {
        Tutorial tutorial = tutorials.get(step);
        layout.removeAllViews();
        layout.setBackgroundColor(tutorial.getBackgroundColor());
        layout.setGravity((tutorial.isTextBelowView() ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
        if (getIntent().getBooleanExtra(EXTRA_CHANGE_SYSTEM_UI, false) && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(tutorial.getBackgroundColor());
        }
        for (TextView text : new TextView[]{title, info}) {
            text.setTextColor(tutorial.getTextColor());
            text.setTextSize(tutorial.getTextSize());
        }
        title.setText(tutorial.getTitle());
        info.setText(tutorial.getInfoText());
        gotIt.setText(tutorial.getGotItText());
        skip.setText(tutorial.getSkipText());
        if (tutorial.isGotItAboveView()) {
            layout.addView(gotIt);
        }
        layout.addView(title);
        layout.addView(info);
        if (!tutorial.isGotItAboveView()) {
            layout.addView(gotIt);
        }
        if (tutorial.getSkipText() != null && !tutorial.getSkipText().isEmpty()) {
            layout.addView(skip);
        }
    }

    private void next() {
        if (++step < tutorials.size()) {
            showStep();
        } else {
            end(RESULT_OK);
        }
    }

    private void end(int result) {
        setResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With the extra unset, back is swallowed and the screen stays open.
        if (getIntent().getBooleanExtra(EXTRA_SKIP_ON_BACK, false)) {
            end(RESULT_CANCELED);
        }
    }
}

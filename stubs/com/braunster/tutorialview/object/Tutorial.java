// Stand-in for the TutorialView library fork (not served): one showcase step, as the tutorial
// screen gets it.
package com.braunster.tutorialview.object;

import java.io.Serializable;

public class Tutorial implements Serializable {
    String title;
    String infoText;
    String gotItText;
    String skipText;
    int backgroundColor;
    int textColor;
    int textSize;
    int animationDuration;
    float x;
    float y;
    int width;
    int height;
    /** 2 places the texts below the surrounded view; 3 puts the info text there. */
    int textPosition;
    int infoTextPosition;
    /** 2 places the got-it button above the surrounded view. */
    int gotItPosition;

    public String getTitle() {
        return title;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getGotItText() {
        return gotItText;
    }

    public String getSkipText() {
        return skipText;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isTextBelowView() {
        return textPosition == 2 || infoTextPosition == 3;
    }

    public boolean isGotItAboveView() {
        return gotItPosition == 2;
    }
}

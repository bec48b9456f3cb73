// Stand-in for the TutorialView library fork (not served): builds a showcase step.
package com.braunster.tutorialview.object;

import android.view.View;

public class TutorialBuilder {

    private final Tutorial tutorial = new Tutorial();

    public TutorialBuilder setTitle(String title) {
        tutorial.title = title;
        return this;
    }

    /** Surrounds the view's bounds on screen, grown by padding on each side. */
    public TutorialBuilder setViewToSurround(View view, int padding) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            tutorial.x = location[0] - padding;
            tutorial.y = location[1] - padding;
            tutorial.width = view.getWidth() + 2 * padding;
            tutorial.height = view.getHeight() + 2 * padding;
        }
        return this;
    }

    public TutorialBuilder setInfoText(String infoText) {
        tutorial.infoText = infoText;
        return this;
    }

    public TutorialBuilder setBackgroundColor(int color) {
        tutorial.backgroundColor = color;
        return this;
    }

    public TutorialBuilder setTutorialTextColor(int color) {
        tutorial.textColor = color;
        return this;
    }

    public TutorialBuilder setTutorialTextSize(int size) {
        tutorial.textSize = size;
        return this;
    }

    /**
     * Only stored, because this stub's tutorial screen never reads it.
     */
    public TutorialBuilder setAnimationDuration(int duration) {
        tutorial.animationDuration = duration;
        return this;
    }

    public TutorialBuilder setPositionToSurroundX(float x) {
        tutorial.x = x;
        return this;
    }

    public TutorialBuilder setmPositionToSurroundY(float y) {
        tutorial.y = y;
        return this;
    }

    public TutorialBuilder setPositionToSurroundWidth(int width) {
        tutorial.width = width;
        return this;
    }

    public TutorialBuilder setPositionToSurroundHeight(int height) {
        tutorial.height = height;
        return this;
    }

    public TutorialBuilder setTutorialTextPosition(int position) {
        tutorial.textPosition = position;
        return this;
    }

    public TutorialBuilder setTutorialInfoTextPosition(int position) {
        tutorial.infoTextPosition = position;
        return this;
    }

    public TutorialBuilder setTutorialGotItPosition(int position) {
        tutorial.gotItPosition = position;
        return this;
    }

    public TutorialBuilder setGotItText(String text) {
        tutorial.gotItText = text;
        return this;
    }

    public TutorialBuilder setSkipText(String text) {
        tutorial.skipText = text;
        return this;
    }

    public Tutorial build() {
        return tutorial;
    }
}

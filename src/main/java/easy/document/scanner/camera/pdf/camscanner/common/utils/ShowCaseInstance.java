/*
 * Holds the settings for one showcase step: the target, title and info text are fixed at
 * construction, the rest are set through chained setters that each return the same instance, and
 * getters hand them to the code that draws the step.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.view.View;

/**
 * One step of a showcase: the view (or, for a custom view, the screen rectangle) it points at,
 * its title and info text, and where the texts go.
 */
public class ShowCaseInstance {

    private final View target;
    private final String titleText;
    private final String infoText;
    private int padding;
    /**
     * 16 unless setInfoTextSize changes it; padding and the position flags start at 0 and false.
     */
    private int infoTextSize = 16;
    /**
     * The rectangle fields below count only when this is true; until setCustomView they stay 0.
     */
    private boolean customView;
    private float viewX;
    private float viewY;
    private int viewWidth;
    private int viewHeight;
    private boolean infoTextBelowView;
    private boolean placeTextBelowView;
    private boolean gotItAboveView;

    public ShowCaseInstance(View target, String titleText, String infoText) {
        this.target = target;
        this.titleText = titleText;
        this.infoText = infoText;
    }

    /**
     * Points at a rectangle of the screen instead of the target's own bounds.
     */
    public ShowCaseInstance setCustomView(float x, float y, int width, int height) {
        // Sets the flag together with the rectangle, so a custom step always has its bounds.
        customView = true;
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
        return this;
    }

    public ShowCaseInstance setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public ShowCaseInstance setInfoTextSize(int infoTextSize) {
        this.infoTextSize = infoTextSize;
        return this;
    }

    /**
     * Sets all three flags at once, so a call must pass every one, including those it keeps
     * unchanged.
     */
    public ShowCaseInstance setTextPositions(boolean infoTextBelowView, boolean placeTextBelowView, boolean gotItAboveView) {
        this.infoTextBelowView = infoTextBelowView;
        this.placeTextBelowView = placeTextBelowView;
        this.gotItAboveView = gotItAboveView;
        return this;
    }

    public View getTarget() {
        return target;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getInfoText() {
        return infoText;
    }

    public int getPadding() {
        return padding;
    }

    public int getInfoTextSize() {
        return infoTextSize;
    }

    public boolean isCustomView() {
        return customView;
    }

    public float getViewX() {
        return viewX;
    }

    public float getViewY() {
        return viewY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public boolean isInfoTextBelowView() {
        return infoTextBelowView;
    }

    public boolean isPlaceTextBelowView() {
        return placeTextBelowView;
    }

    public boolean isGotItAboveView() {
        return gotItAboveView;
    }
}

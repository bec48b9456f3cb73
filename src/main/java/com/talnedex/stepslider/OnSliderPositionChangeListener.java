/*
 * Single-method callback interface through which position changes get reported.
 */
package com.talnedex.stepslider;

/**
 * A listener invoked whenever thumb position is changed.
 */
public interface OnSliderPositionChangeListener {

    /**
     * Implementations receive newPos plus the isStop flag supplied by the caller.
     */
    void onPositionChanged(int newPos, boolean isStop);
}

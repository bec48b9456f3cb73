/*
 * Draws a horizontal track with evenly spaced step points, a two-circle thumb on the current step
 * and a label under each step, all laid out from the padding and the thumb's outer radius.
 * Attributes read once in the constructor fix the appearance and the step count. The only mutable
 * state is position and the listener. A touch moves the thumb live and notifies once, on lift,
 * through setPosition, which clamps and redraws; setPositionFromOut takes the same path.
 */
package com.talnedex.stepslider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with a fixed number of steps (ss_step), a label under each (ss_str_array) and a thumb
 * that snaps to the step nearest the touch. A user's move is reported with true when the finger
 * lifts; setPositionFromOut reports with false.
 */
public class StepSlider extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int steps;
    private final CharSequence[] labels;
    private final float marginText;
    private final float textSizeSelected;
    private final float textSizeDeselected;
    private final int thumbColor;
    private final int thumbBgColor;
    private final float thumbRadius;
    private final float thumbBgRadius;
    private final int trackColor;
    private final int trackBgColor;
    private final float trackHeight;
    private final float trackBgHeight;
    private int position;
    private OnSliderPositionChangeListener listener;

    public StepSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepSlider);
        labels = a.getTextArray(R.styleable.StepSlider_ss_str_array);
        // The step count defaults to the number of labels and is at least 2, so stepX never
        // divides by zero. For example, three labels and no ss_step give 3 steps.
        steps = Math.max(2, a.getInt(R.styleable.StepSlider_ss_step, labels != null ? labels.length : 2));
        position = a.getInt(R.styleable.StepSlider_ss_position, 0);
        // Dimension defaults are given in dp and scaled by density: 8 dp becomes 16 px at density
        // 2.
        marginText = a.getDimension(R.styleable.StepSlider_ss_margin_text, 8 * density);
        textSizeSelected = a.getDimension(R.styleable.StepSlider_ss_text_size_selected, 16 * density);
        textSizeDeselected = a.getDimension(R.styleable.StepSlider_ss_text_size_deselected, 13 * density);
        thumbColor = a.getColor(R.styleable.StepSlider_ss_thumb_color, 0xFF1565C0);
        thumbBgColor = a.getColor(R.styleable.StepSlider_ss_thumb_bg_color, 0x551565C0);
        thumbRadius = a.getDimension(R.styleable.StepSlider_ss_thumb_radius, 10 * density);
        thumbBgRadius = a.getDimension(R.styleable.StepSlider_ss_thumb_bg_radius, 16 * density);
        trackColor = a.getColor(R.styleable.StepSlider_ss_track_color, 0xFF1565C0);
        trackBgColor = a.getColor(R.styleable.StepSlider_ss_track_bg_color, 0xFFBDBDBD);
        trackHeight = a.getDimension(R.styleable.StepSlider_ss_track_height, 4 * density);
        trackBgHeight = a.getDimension(R.styleable.StepSlider_ss_track_bg_height, 4 * density);
        a.recycle();
        // Centered text alignment lets onDraw pass each step's x directly as the center of its
        // label.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSliderPositionChangeListener(OnSliderPositionChangeListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPositionFromOut(int position) {
        setPosition(position, false);
    }

    private void setPosition(int newPosition, boolean fromUser) {
        // Clamps to 0..steps-1, so with 5 steps a 7 becomes 4 and a -2 becomes 0. The listener
        // hears every call, even when the position has not changed.
        position = Math.max(0, Math.min(steps - 1, newPosition));
        invalidate();
        if (listener != null) {
            listener.onPositionChanged(position, fromUser);
        }
    }

    /**
     * The first and last steps sit thumbBgRadius inside the padding so the outer circle is never
     * clipped, and the rest fall evenly between them. With width 200, no padding, thumbBgRadius 16
     * and 5 steps: left is 16, the span is 168, and step 2 is at 16 + 168*2/4 = 100.
     */
    private float stepX(int step) {
        float left = getPaddingLeft() + thumbBgRadius;
        float width = getWidth() - getPaddingRight() - thumbBgRadius - left;
        return left + width * step / (steps - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the outer thumb, the label gap and one and a half selected text sizes,
        // plus the vertical padding; the width follows the parent's measure spec.
        int height = (int) (2 * thumbBgRadius + marginText + textSizeSelected * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track, the thumb and the label row all use this center line, one outer radius below
        // the top padding.
        float centerY = getPaddingTop() + thumbBgRadius;
        paint.setColor(trackBgColor);
        // The background track spans every step, and the colored track, drawn over it, reaches
        // only up to the thumb.
        canvas.drawRect(stepX(0), centerY - trackBgHeight / 2, stepX(steps - 1), centerY + trackBgHeight / 2, paint);
        paint.setColor(trackColor);
        canvas.drawRect(stepX(0), centerY - trackHeight / 2, stepX(position), centerY + trackHeight / 2, paint);
        paint.setColor(thumbBgColor);
        // The outer circle is drawn first, so the inner circle lands on top of it.
        canvas.drawCircle(stepX(position), centerY, thumbBgRadius, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(stepX(position), centerY, thumbRadius, paint);
        if (labels == null) {
            return;
        }
        // Steps without a label, and labels beyond the step count, are skipped. The selected label
        // uses the track color and the larger size. Every baseline sits one selected text size
        // below the gap, whatever size is being drawn.
        for (int i = 0; i < steps && i < labels.length; i++) {
            paint.setColor(i == position ? trackColor : trackBgColor);
            paint.setTextSize(i == position ? textSizeSelected : textSizeDeselected);
            canvas.drawText(labels[i].toString(), stepX(i), centerY + thumbBgRadius + marginText + textSizeSelected, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The nearest step is the touch's offset from the first step divided by the step spacing,
        // then rounded. In the example above the spacing is 42, so x=70 gives (70-16)/42 = 1.29,
        // which rounds to step 1. The result can fall outside the valid range, so each use of it
        // clamps.
        int nearest = Math.round((event.getX() - stepX(0)) / (stepX(1) - stepX(0)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While the finger is down, the thumb follows it without notifying the listener.
                position = Math.max(0, Math.min(steps - 1, nearest));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // On lift, setPosition clamps, redraws and notifies once with fromUser set to
                // true.
                setPosition(nearest, true);
                return true;
            // Other actions, such as a cancel, go to View; the thumb stays where the last move
            // left it, and no notification is sent.
            default:
                return super.onTouchEvent(event);
        }
    }
}

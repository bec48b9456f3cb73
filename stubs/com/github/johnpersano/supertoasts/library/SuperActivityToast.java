// Stand-in for the SuperToasts library (not served): a coloured message shown over the bottom of an
// activity's content for its duration, then removed, telling its dismiss listener.
package com.github.johnpersano.supertoasts.library;

import android.app.Activity;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperActivityToast {

    public interface OnDismissListener {
        void onDismiss(View view, Parcelable token);
    }

    private final Activity activity;
    private final TextView view;
    private int duration = 2000;
    private OnDismissListener dismissListener;

    private SuperActivityToast(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * The style and type are ignored here, as are setFrame and setAnimations below; the
     * SuperToasts library applies them to the toast's look and behaviour.
     */
    public static SuperActivityToast create(Activity activity, Style style, int type) {
        return new SuperActivityToast(activity);
    }

    public SuperActivityToast setText(String text) {
        view.setText(text);
        return this;
    }

    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public SuperActivityToast setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(this::dismiss, duration);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        if (dismissListener != null) {
            dismissListener.onDismiss(view, null);
        }
    }
}

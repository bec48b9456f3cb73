// Stand-in for the AndroidSlidr library (not served): a seek bar whose range comes from the
// layout's android:min and android:max, reporting the value the user sets.
package com.github.florent37.androidslidr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slidr extends SeekBar {

    public interface Listener {
        void valueChanged(Slidr slidr, float currentValue);
    }

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.valueChanged(Slidr.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setCurrentValue(float value) {
        // Rounded to a whole number because SeekBar progress is an int; the Slidr library keeps
        // float values.
        setProgress(Math.round(value));
    }
}

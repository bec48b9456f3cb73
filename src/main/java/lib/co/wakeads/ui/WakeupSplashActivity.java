/*
 * Started by WakeUpLifecycle when the app returns after a long absence; it is a short-lived
 * screen. onCreate posts one delayed runnable on a Handler and starts the progress animation, and
 * onDestroy removes the runnable.
 */
package lib.co.wakeads.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.rennetec.RenneTec;

import lib.co.wakeads.R;

/**
 * Shows a progress animation, then after MAX_DURATION (3.5 s) shows a loaded RenneTec ad, if there
 * is one, and finishes.
 */
public class WakeupSplashActivity extends AppCompatActivity {

    private final static int SPLASH_DURATION = 5_000;
    /**
     * The bar animation lasts 2500 ms, so it reaches 100 about a second before this 3500 ms delay
     * runs out.
     */
    private final int MAX_DURATION = 3_500;
    private final int PROGRESS_BAR_ANIMATION_DURATION = 2_500;
    private Handler handler;

    private Runnable startActivityRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows an ad only if one is already loaded; either way the screen finishes when the
            // delay ends.
            if (RenneTec.isLoaded(true)) {
                RenneTec.showLoadedAd(true);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wakeupsplash);
        // A Handler made in onCreate uses the main thread's looper, so the runnable runs on the UI
        // thread.
        handler = new Handler();
        handler.postDelayed(startActivityRunnable, MAX_DURATION);
        setupProgressBarAnimation();
    }

    private void setupProgressBarAnimation() {
        ProgressBar progressBar = findViewById(R.id.pb_loading);
        // Drives the bar through its setProgress setter, from 0 to 100 at a constant rate.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        objectAnimator.setDuration(PROGRESS_BAR_ANIMATION_DURATION);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // A splash that is gone shows no ad and finishes nothing.
        handler.removeCallbacks(startActivityRunnable);
        super.onDestroy();
    }
}

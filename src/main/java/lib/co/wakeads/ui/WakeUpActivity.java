/*
 * Screen that shares WakeUpLifecycle with the host app and closes itself after DESTROYER_TIME.
 * onCreate injects the lifecycle and finishes when the SETTINGS extra is missing. onStart forwards
 * to the lifecycle, onResume starts a fresh timer that triggers back navigation, and onPause
 * cancels the timer and clears the lifecycle state.
 */
package lib.co.wakeads.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import lib.co.wakeads.R;
import lib.co.wakeads.WakeAppLib;
import lib.co.wakeads.data.WakeUpLifecycle;
import lib.co.wakeads.models.Timings;
import lib.co.wakeads.models.ViewSettings;

import timber.log.Timber;

public final class WakeUpActivity extends AppCompatActivity {

    public final static String SETTINGS = "settings";

    @Inject
    WakeUpLifecycle lifecycle;

    Disposable destroyer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that lifecycle is set before onStart uses it; it holds
        // null if no WakeAppLib has been built yet.
        WakeAppLib.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wakeup);

        final ViewSettings settings = getIntent().getParcelableExtra(SETTINGS);
        if (settings == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.lifecycle.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any earlier timer, so repeated resumes never leave two pending closes.
        this.releaseDestroyer();

        // Close the screen automatically after a fixed delay
        this.destroyer = Single
            .just(0)
            .delay(Timings.DESTROYER_TIME, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ignored -> this.onBackPressed(), Timber::e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.releaseDestroyer();
        // Resets started and the pause stamp; this screen never stamps a pause itself.
        this.lifecycle.release();
    }

    private void releaseDestroyer() {
        if (this.destroyer != null) {
            this.destroyer.dispose();
            this.destroyer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Shared base for the subscription purchase screens. It binds the scroll view and the two link
 * text views, and it watches the subscription manager's initialization stream to show or dismiss a
 * blocking progress dialog. Purchase and restore requests go to that same manager, and their
 * results come back as toasts. All of these subscriptions share one CompositeDisposable, which is
 * cleared in onDestroy. A successful purchase or restore sets blockUI, so back presses and
 * subclass clicks are ignored until the toast is dismissed and the activity finishes.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.InitializationResponse;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.SubResponse;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.SubType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base IAP activity
 */

public abstract class BasePremiumActivity extends BaseActivity {

    /**
     * These fields are not private because the generated binding class assigns them directly on
     * the activity.
     */
    @BindView(R.id.root)
    ScrollView root;
    @BindView(R.id.btn_privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.btn_tos)
    TextView tos;

    /**
     * Created only when a LOADING response arrives; a later READY response dismisses it if it is
     * still showing.
     */
    private ProgressDialog loadingDialog;
    /**
     * Stays true from a successful purchase or restore until finishOnDismiss runs, so a second
     * purchase cannot start while the success toast is up.
     */
    protected boolean blockUI = false;

    /**
     * Holds the initialization, purchase and restore subscriptions so that one clear call in
     * onDestroy disposes all of them.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the activity, so each instance logs one screen view.
        Analytics.logIAPScreen(this);
    }

    protected void initUI() {
        // Binding must come before initCommonUI, which dereferences the bound views. initUI
        // therefore has to be called after the subclass has set its content view.
        ButterKnife.bind(this);

        initCommonUI();

        // The stream is subscribed on the io scheduler but observed on the main thread, because
        // handleInitialization creates dialogs and toasts.
        Disposable disposable = ScanApplication.subManager().observeInitialization().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::handleInitialization);

        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops any pending purchase, restore or initialization result from
        // reaching this activity after it is destroyed.
        compositeDisposable.clear();
    }

    private void initCommonUI() {
        root.setSmoothScrollingEnabled(true);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tos.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void handleInitialization(InitializationResponse response) {
        // Response values without a case here are ignored.
        switch (response) {
            case LOADING:
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(this.getString(R.string.premium_history_check));
                loadingDialog.show();
            break;

            case READY:
                if (isLiveActivity()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            break;

            case GOOGLE_IS_NOT_AVAILABLE:
                // The dismiss listener finishes the screen once this message goes away.
                SuperActivityToast.create(this, new Style(), 1)
                        .setText(getString(R.string.google_service_not_available))
                        .setDuration(2000)
                        .setFrame(2)
                        .setColor(PaletteUtils.getSolidColor("FF5722"))
                        .setOnDismissListener((view, token) -> {
                            finishOnDismiss(view, token);
                        })
                        .setAnimations(4).show();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // While blockUI is set, back does nothing. Otherwise the screen always returns RESULT_OK
        // with an empty intent, whether or not anything was bought.
        if (!blockUI) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @OnClick(R.id.scroll_down)
    public void onScrollDownClicked() {
        root.fullScroll(View.FOCUS_DOWN);
    }

    protected void subYear() {
        // The yearly option passes the trial product id to subTo; subMonth passes the monthly one.
        subTo("tap.scanner.subscription.trial");
    }

    protected void subMonth() {
        subTo("monthly_sub");
    }

    protected void restore() {
        // onRestored shows toasts, so the result is observed on the main thread.
        Disposable disposable = ScanApplication.subManager().
                restore(SubType.ALL).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRestored);

        compositeDisposable.add(disposable);
    }

    protected void continueLimited() {
        // Reuses the back behaviour, so it is also ignored while blockUI is set and also reports
        // RESULT_OK.
        onBackPressed();
    }

    /**
     * Starts the purchase with this activity as the host for SubType.ALL. Successful responses go
     * to handleSubResponse and errors go to subscribeFailed.
     */
    private void subTo(String sku) {
        Disposable disposable = ScanApplication.subManager().
                requestSubscribe(SubType.ALL, this, sku).
                subscribe(this::handleSubResponse, this::subscribeFailed);

        compositeDisposable.add(disposable);
    }

    private void handleSubResponse(SubResponse response) {
        // RESTORED is handled as a successful restore and SUBSCRIBED as a new purchase; any other
        // response does nothing.
        switch (response) {
            case RESTORED:
                onRestored(true);
            break;
            case SUBSCRIBED:
                subscribed();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The subscription manager gets the result first, and only results it does not claim reach
        // the base class.
        if (!ScanApplication.subManager().handleOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void subscribeFailed(Throwable throwable) {
        // Results can arrive after the screen has started finishing; no toast is shown then.
        if (!isLiveActivity()) {
            return;
        }

        SuperActivityToast.create(this, new Style(), 1)
                .setText(getString(R.string.in_app_billing_error))
                .setDuration(2000)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("F44336"))
                .setAnimations(4).show();
    }

    public void subscribed() {
        if (!isLiveActivity()) {
            return;
        }

        // The flag is set before the toast appears so that taps made while it is visible are
        // ignored.
        this.blockUI = true;

        SuperActivityToast.create(this, new Style(), 1)
                .setText(getString(R.string.premium_message))
                .setDuration(2000)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("4CAF50"))
                .setOnDismissListener((view, token) -> {
                    finishOnDismiss(view, token);
                })
                .setAnimations(4).show();
    }

    public void onRestored(boolean bSubscribed) {
        if (!isLiveActivity()) {
            return;
        }

        // A restore that finds no subscription shows a message but leaves the screen open and
        // input enabled.
        if (bSubscribed) {
            this.blockUI = true;

            SuperActivityToast.create(this, new Style(), 1)
                .setText(getString(R.string.premium_restore_message))
                .setDuration(2000)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("009688"))
                .setOnDismissListener((view, token) -> {
                    finishOnDismiss(view, token);
                })
                .setAnimations(4).show();

        } else {
            SuperActivityToast.create(this, new Style(), 1)
                .setText(getString(R.string.premium_no_restore_message))
                .setDuration(2000)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("FF9800"))
                .setAnimations(4).show();
        }

    }

    /**
     * The view and token are unused; they only match the toast listener's signature. blockUI is
     * reset even when the activity is no longer live.
     */
    private void finishOnDismiss(View view, Parcelable token) {
        if (isLiveActivity()) {
            finish();
        }

        this.blockUI = false;
    }

    /**
     * isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
     */
    private boolean isLiveActivity() {
        return !isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed());
    }
}

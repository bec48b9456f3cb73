/*
 * Tracks whether the user is in the EEA and which ad consent they gave. It starts from the values
 * saved in ConsentPreferences and then refreshes them from ConsentInformation. The constructor
 * seeds two BehaviorRelays from storage and starts the update. A successful update sets loaded,
 * stores and emits the EEA flag, then applies the reported status. Only after that does
 * requestConsentDialog show the ConsentDialog, whose choices come back through applyConsentStatus,
 * so each status change is saved, handed to ConsentInformation and emitted to
 * personalizedObservable subscribers.
 */
package com.rennetec.consent;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.rennetec.RenneTec;
import com.rennetec.R;
import com.rennetec.consent.dialog.ConsentDialog;
import com.rennetec.consent.dialog.ProvidersDialog;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import timber.log.Timber;

public class ConsentManager {

  /**
   * Sent unchanged with every consent info request, including each retry.
   */
  private static final String[] publisherIds = {
      "pub-0000000000000000",
      "0000000",
  };


  private final ConsentInformation consentInfo;
  private final ConsentPreferences prefs;
  private final BehaviorRelay<Boolean> eeaRelay;
  private final BehaviorRelay<ConsentStatus> statusRelay;

  /**
   * Set on the first successful update and never cleared; until then the dialog is refused and
   * needShowConsent returns false.
   */
  private boolean loaded = false;

  private final String privacyUrl;


  public ConsentManager(@NonNull Activity activity, @NonNull ConsentPreferences preferences, @NonNull String privacyUrl) {

    consentInfo = ConsentInformation.getInstance(activity);
    prefs = preferences;
    // Seeded from storage so isEea and subscribers get a value at once; on a first run that is not
    // EEA and, since saved consent defaults to true, PERSONALIZED.
    eeaRelay = BehaviorRelay.createDefault(prefs.getEea());
    statusRelay = BehaviorRelay.createDefault(prefs.getConsent() ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
    this.privacyUrl = privacyUrl;

    requestConsentInfo();
  }

  /**
   * Returns false only for an EEA user before the first update, with an optional loading toast, so
   * the caller can try again. Before loading, the EEA test uses the saved flag.
   */
  public boolean requestConsentDialog(@NonNull FragmentActivity activity, RenneTec.PayClickListener payClickListener, boolean showToast, @Nullable OnConsentDialogListener listener) {

    if (!eeaRelay.getValue()) {
      return true;
    }

    if (loaded) {
      showConsentDialog(activity.getSupportFragmentManager(), payClickListener, listener);
      return true;
    } else {
      if (showToast) {
        Toast.makeText(activity, activity.getString(R.string.rennetec_consent_loading), Toast.LENGTH_SHORT).show();
      }
      return false;
    }
  }

  public boolean isEea() {
    return eeaRelay.getValue();
  }

  private void requestConsentInfo() {
    consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
      @Override
      public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        Timber.tag("Rennetec").w("onConsentInfoUpdated/ %s", consentStatus);
        // The EEA flag is stored before the status is applied, so code reacting to the new status
        // already sees the fresh isEea value.
        loaded = true;
        updateEeaState();
        applyConsentStatus(consentStatus);
      }

      @Override
      public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Retries every 5000 ms with no limit, so loaded stays false until a request succeeds.
        Timber.tag("Rennetec").e("onFailedToUpdateConsentInfo/ %s", errorDescription);

        // Retry the update after a delay
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            requestConsentInfo();
          }
        }, 5000);

      }
    });
  }

  private void applyConsentStatus(ConsentStatus status) {
    Timber.tag("Rennetec").i("onConsentStatusUpdated/ %s", status.toString());

    // UNKNOWN is neither saved nor passed to ConsentInformation, so the last stored choice stays,
    // but it is still emitted and maps to false.
    if (status != ConsentStatus.UNKNOWN) {
      prefs.setConsent(status == ConsentStatus.PERSONALIZED);
      consentInfo.setConsentStatus(status);
    }
    statusRelay.accept(status);
  }

  private void updateEeaState() {
    // True in the EEA and also when the location is unknown, so unknown users are asked.
    boolean isEea = consentInfo.isRequestLocationInEeaOrUnknown();
    prefs.setEea(isEea);
    eeaRelay.accept(isEea);

    Timber.tag("Rennetec").i("isRequestLocationInEeaOrUnknown/ %s", isEea);
  }

  private void showConsentDialog(FragmentManager fragmentManager, RenneTec.PayClickListener payClickListener, @Nullable OnConsentDialogListener listener) {

    // Both values are read before the order choice below overwrites last_order.
    final boolean lastOrder = prefs.getLastOrder();
    final boolean consent = prefs.getConsent();

    // The number of ad providers appears in the "learn how" text.
    ConsentDialog dialog = ConsentDialog.newInstance()
        .setProvidersCount(consentInfo.getAdProviders().size())
        .setNoAction(() -> onNonPersonalizedChosen(listener))
        .setOkAction(() -> onPersonalizedChosen(listener));

    // Alternate the order of the ok/no buttons when consent was previously refused
    if (!consent && lastOrder) {
      // Refused consent with last_order true puts NO first and stores false, so the next show puts
      // OK first and stores true: a refusing user sees the two orders in turn. With consent given,
      // OK always leads.
      dialog.setButtonOrder(ConsentDialog.NO_BUTTON, ConsentDialog.OK_BUTTON, ConsentDialog.PAY_BUTTON);
      prefs.setLastOrder(false);
    } else {
      dialog.setButtonOrder(ConsentDialog.OK_BUTTON, ConsentDialog.NO_BUTTON, ConsentDialog.PAY_BUTTON);
      prefs.setLastOrder(true);
    }

    if (payClickListener != null) {
      dialog.setPayAction(new ConsentDialog.ClickListener() {
        @Override
        public void onClick() {
          payClickListener.onClick();
        }
      });
    }

    // commitAllowingStateLoss lets the dialog be added even after the activity saved its state,
    // where a plain commit would throw.
    fragmentManager.beginTransaction()
        .add(dialog, "consent_dialog")
        .commitAllowingStateLoss();
  }

  private void onNonPersonalizedChosen(@Nullable OnConsentDialogListener listener) {
    Timber.tag("Rennetec").i("NonPersonalized");
    applyConsentStatus(ConsentStatus.NON_PERSONALIZED);
    if (listener != null) {
      listener.dialogClosed();
    }
  }

  private void onPersonalizedChosen(@Nullable OnConsentDialogListener listener) {
    Timber.tag("Rennetec").i("Personalized");
    applyConsentStatus(ConsentStatus.PERSONALIZED);
    if (listener != null) {
      listener.dialogClosed();
    }
  }

  /**
   * BehaviorRelay gives each new subscriber the current status at once; distinctUntilChanged drops
   * repeats, so UNKNOWN then NON_PERSONALIZED yields one false.
   */
  public Observable<Boolean> personalizedObservable() {
    return statusRelay.map(new Function<ConsentStatus, Boolean>() {
          @Override
          public Boolean apply(ConsentStatus status) throws Exception {
            return status.equals(ConsentStatus.PERSONALIZED);
          }
        }
    ).distinctUntilChanged();
  }

  public void showProvidersDialog(FragmentManager fragmentManager) {
    ProvidersDialog.newInstance()
        .setPrivacyUrl(privacyUrl)
        .setProviders(consentInfo.getAdProviders())
        .setCloseListener(new ProvidersDialog.CloseListener() {
          @Override
          public void onClose() {

          }
        })
        .show(fragmentManager, "providers_dialog");
  }

  public boolean needShowConsent() {
    Timber.tag("Rennetec").i("needShowConsent loaded %s, eea %s, personalized %s",
        loaded, eeaRelay.getValue(), (consentInfo.getConsentStatus() != ConsentStatus.PERSONALIZED)
    );

    // NON_PERSONALIZED and UNKNOWN both count as needing consent.
    return loaded && eeaRelay.getValue() && consentInfo.getConsentStatus() != ConsentStatus.PERSONALIZED;
  }
}

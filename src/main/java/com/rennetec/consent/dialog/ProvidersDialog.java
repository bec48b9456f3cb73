/*
 * Shows the ad providers as clickable names that open each provider's privacy policy, below the
 * app header, a learn-how text that opens the app's privacy URL, and a back button that dismisses.
 * The setters write the privacy URL and the providers, serialised to JSON with Gson, into the
 * fragment arguments, and onCreateView reads them back. Provider views are built on an io thread
 * by a load posted 32 ms after view creation, collected into one list and added on the main
 * thread. A transition then resizes the dialog and fades out the progress bar, and onDestroyView
 * cancels a pending or running load.
 */
package com.rennetec.consent.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rennetec.R;
import com.google.ads.consent.AdProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProvidersDialog extends AppCompatDialogFragment {


  public static ProvidersDialog newInstance() {
    ProvidersDialog fragment = new ProvidersDialog();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  /**
   * Cleared rather than disposed in onDestroyView, so it can still take the load of a view created
   * again.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Bound to the looper of the thread that constructs the fragment; it runs the delayed load and
   * is emptied in onDestroyView.
   */
  private final Handler handler = new Handler();

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.fmt_providers_dialog, container, false);

    // The setters keep their values in the arguments, so a dialog that the system recreates has them.
    privacyUrl = getArguments().getString(ARG_PRIVACY_URL);
    // The TypeToken keeps the generic List<AdProvider> type for Gson; without setProviders the
    // stored string is null and so is the list, which loadProviders turns into an empty one.
    providers = new Gson().fromJson(getArguments().getString(ARG_PROVIDERS), new TypeToken<List<AdProvider>>() {}.getType());

    bindViews(dialogView);

    // setupHeader runs before setupTexts because it sets appName, which both texts format in.
    setupHeader(dialogView.getContext());
    setupTexts(dialogView.getContext());


    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        loadProviders(dialogView.getContext());
      }
    }, 32);

    setupClicks();

    return dialogView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the posted load and disposing a running one here, so no result is ever added to the
    // views of a destroyed layout.
    handler.removeCallbacksAndMessages(null);
    disposables.clear();
  }

  private ViewGroup dialogContainer;
  private TextView titleView;
  private ImageView logoView;
  private TextView firstTextView;
  private TextView learnHowView;
  private FlowLayout providersLayout;
  private ScrollView scrollView;
  private TextView backButton;
  private ProgressBar progressBar;

  /**
   * Argument keys shared by the setters and onCreateView.
   */
  private static final String ARG_PRIVACY_URL = "privacy_url";
  private static final String ARG_PROVIDERS = "providers";

  private String appName;
  private String privacyUrl;
  private List<AdProvider> providers;
  private CloseListener closeListener;

  private void bindViews(View view) {
    dialogContainer = view.findViewById(R.id.dialog);
    titleView = view.findViewById(R.id.title);
    logoView = view.findViewById(R.id.logo);
    firstTextView = view.findViewById(R.id.text_first);
    learnHowView = view.findViewById(R.id.learn_how);
    providersLayout = view.findViewById(R.id.providers);
    scrollView = view.findViewById(R.id.scroll_flow);
    backButton = view.findViewById(R.id.back_button);
    progressBar = view.findViewById(R.id.progress);
  }

  private void setupTexts(Context context) {
    String firstText = String.format(context.getString(R.string.rennetec_choice_text), appName);
    String learnHowText = String.format(context.getString(R.string.rennetec_learn_how), appName);

    firstTextView.setText(firstText);
    learnHowView.setText(learnHowText);
  }

  /**
   * An empty list still completes: toList emits an empty list, so the progress bar fades and the
   * empty scroll view is shown.
   */
  private void loadProviders(final Context context) {

    if (providers == null) {
      providers = new ArrayList<>();
    }

    Disposable findProviderViews = Observable
        .fromIterable(providers)
        .map(new Function<AdProvider, View>() {
          @Override
          public View apply(final AdProvider provider) throws Exception {
            // providersLayout is passed only for layout parameters, with attach false; the views
            // are added later on the main thread.
            TextView providerView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.item_provider, providersLayout, false);
            providerView.setText(provider.getName());
            providerView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                openUrl(provider.getPrivacyPolicyUrlString());
              }
            });
            return providerView;
          }
        })
        .subscribeOn(Schedulers.io())
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<View>>() {
          @Override
          public void accept(List<View> views) throws Exception {

            // All views arrive at once because toList waits for the whole stream.
            for (View providerView : views) {
              providersLayout.addView(providerView);
            }

            // Resize the dialog and fade out the progress bar
            TransitionSet set = new TransitionSet();
            ChangeBounds boundsTransition = new ChangeBounds();
            boundsTransition.addTarget(dialogContainer);
            set.addTransition(boundsTransition);
            Fade fadeTransition = new Fade(Fade.OUT);
            fadeTransition.addTarget(progressBar);
            set.addTransition(fadeTransition);
            set.setInterpolator(new AccelerateInterpolator());
            set.setDuration(300);

            // Started before the next layout pass, so the container's resize from the added views
            // and the progress bar fade animate over 300 ms.
            TransitionManager.beginDelayedTransition(dialogContainer, set);

            progressBar.setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // On error no views are added and the progress bar stays visible; the error is only
            // logged.
            Timber.e(throwable);
          }
        });

    disposables.add(findProviderViews);
  }

  private void setupHeader(Context context) {
    Context appContext = context.getApplicationContext();

    appName = AppInfoUtils.getAppName(appContext);
    titleView.setText(appName);

    Bitmap logo = AppInfoUtils.getAppLogo(appContext);
    logoView.setImageBitmap(logo);
  }

  private void setupClicks() {

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses first, then notifies the optional listener.
        dismiss();
        if (closeListener != null) {
          closeListener.onClose();
        }
      }
    });

    learnHowView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openUrl(privacyUrl);
      }
    });
  }

  private void openUrl(String url) {
    // startActivity throws ActivityNotFoundException when nothing on the device handles the URL.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  @Override
  public void onResume() {
    super.onResume();

    applyWindowLayout();
  }

  /**
   * Same window setup as the consent dialog: whole screen, 0.7 dim, transparent background,
   * reapplied on every resume.
   */
  private void applyWindowLayout() {
    Window window = getDialog().getWindow();

    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      params.dimAmount = 0.7f;
      window.setAttributes(params);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  public ProvidersDialog setProviders(List<AdProvider> providers) {
    // Copies the list into the arguments, so later changes by the caller do not reach the dialog. A
    // null argument throws here.
    getArguments().putString(ARG_PROVIDERS, new Gson().toJson(new ArrayList<>(providers)));
    return this;
  }

  /**
   * Held only in a field, unlike the URL and providers, so it is not part of the arguments.
   */
  public ProvidersDialog setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
    return this;
  }

  /**
   * Read back in onCreateView, so it has to be set before the view is created.
   */
  public ProvidersDialog setPrivacyUrl(String privacyUrl) {
    getArguments().putString(ARG_PRIVACY_URL, privacyUrl);
    return this;
  }

  public interface CloseListener {
    void onClose();
  }
}

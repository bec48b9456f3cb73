/*
 * Builds the full-screen consent dialog: an app header, an explanation whose trailing learn-how
 * part is a link, and up to three buttons. Callers set the actions, provider count and button
 * order through chained setters before adding the fragment. onCreateView then binds the layout,
 * fills the header, builds the linked text and wires the buttons. Each button runs its action and
 * dismisses the dialog, and a button whose action was never set is hidden.
 */
package com.rennetec.consent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetec.RenneTec;
import com.rennetec.R;

import java.util.ArrayList;
import java.util.List;

public class ConsentDialog extends AppCompatDialogFragment {


  /**
   * Button identifiers for setButtonOrder; each maps to a label in textForAction and an action in
   * listenerForAction.
   */
  public static final int OK_BUTTON = 1;
  public static final int NO_BUTTON = 2;
  public static final int PAY_BUTTON = 3;

  public static ConsentDialog newInstance() {
    ConsentDialog fragment = new ConsentDialog();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View dialogView = inflater.inflate(R.layout.fmt_consent_dialog, container, false);

    // Views are bound first because every setup step writes to them, and setupHeader runs before
    // setupSecondLine because it fills appName, which the second line formats in.
    bindViews(dialogView);

    setupHeader(dialogView.getContext());
    setupSecondLine(dialogView.getContext());
    setupButtons();

    return dialogView;
  }

  private void setupButtons() {

    if (buttonOrder == null) {
      buttonOrder = defaultButtonOrder();
    }

    Integer[] order = new Integer[3];
    // toArray fills the three-slot array in list order, so order[0] is the first button's action.
    buttonOrder.toArray(order);

    firstButton.setText(textForAction(order[0]));

    final ClickListener firstAction = listenerForAction(order[0]);
    if (firstAction != null) {
      firstButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          firstAction.onClick();
          dismiss();
        }
      });
    } else {
      // An unset action hides the slot; with ConsentManager's orders and no pay listener, the
      // third button, PAY, disappears.
      firstButton.setVisibility(View.GONE);
    }

    secondButton.setText(textForAction(order[1]));
    final ClickListener secondAction = listenerForAction(order[1]);
    if (secondAction != null) {
      secondButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          secondAction.onClick();
          dismiss();
        }
      });
    } else {
      secondButton.setVisibility(View.GONE);
    }

    thirdButton.setText(textForAction(order[2]));
    final ClickListener thirdAction = listenerForAction(order[2]);
    if (thirdAction != null) {
      thirdButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          thirdAction.onClick();
          dismiss();
        }
      });
    } else {
      thirdButton.setVisibility(View.GONE);
    }
  }

  private int textForAction(int action) {
    switch (action) {
      case OK_BUTTON:
        return R.string.rennetec_ok_btn;
      case NO_BUTTON:
        return R.string.rennetec_no_btn;
      case PAY_BUTTON:
        return R.string.rennetec_pay_btn;
      default:
        return -1;
    }
  }

  @Nullable
  private ClickListener listenerForAction(int action) {
    switch (action) {
      case OK_BUTTON:
        return okAction;
      case NO_BUTTON:
        return noAction;
      case PAY_BUTTON:
        return payAction;
      default:
        return null;
    }
  }

  private TextView titleView;
  private ImageView logoView;
  private TextView secondTextView;
  private TextView firstButton;
  private TextView secondButton;
  private TextView thirdButton;

  private ClickListener okAction;
  private ClickListener noAction;
  private ClickListener payAction;

  /**
   * Kept as text because it is formatted into the learn-how string.
   */
  private String providersCount;
  private String appName;
  /**
   * null until setButtonOrder is called; setupButtons then uses OK, NO, PAY.
   */
  private List<Integer> buttonOrder;

  private void bindViews(View view) {
    titleView = view.findViewById(R.id.title);
    logoView = view.findViewById(R.id.logo);
    secondTextView = view.findViewById(R.id.text_second);
    firstButton = view.findViewById(R.id.first_button);
    secondButton = view.findViewById(R.id.second_button);
    thirdButton = view.findViewById(R.id.third_button);
  }


  private void setupSecondLine(Context context) {
    String secondText = String.format(context.getString(R.string.rennetec_second_line_text), appName);
    String learnHowText = String.format(context.getString(R.string.rennetec_learn_how_line_text), appName, providersCount);

    String fullText = secondText + " " + learnHowText;

    // The link starts one past secondText to skip the joining space and runs to the end; a
    // 40-character second line gives a span from 41 to the full length.
    Spannable textSpan = buildLinkedText(fullText, secondText.length() + 1, fullText.length(), context);
    secondTextView.setText(textSpan);
    // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
    // hides the press highlight on the linked text.
    secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
    secondTextView.setHighlightColor(Color.TRANSPARENT);
  }


  private void setupHeader(Context context) {
    Context appContext = context.getApplicationContext();

    appName = AppInfoUtils.getAppName(appContext);
    titleView.setText(appName);

    Bitmap logo = AppInfoUtils.getAppLogo(appContext);
    logoView.setImageBitmap(logo);
  }

  // The "learn how" part of the text opens the providers dialog
  private Spannable buildLinkedText(String text, int start, int end, Context context) {
    final SpannableString spanText = new SpannableString(text);
    final ClickableSpan clickSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        RenneTec.goToProvidersDialog(getFragmentManager());
      }
    };
    spanText.setSpan(clickSpan, start, end, 0);
    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rennetec_primaryColor)), start, end, 0);

    return spanText;
  }

  @Override
  public void onResume() {
    super.onResume();

    applyWindowLayout();
  }

  /**
   * Stretches the window over the whole screen, dims what lies behind by 0.7 and clears the window
   * background so only the inflated layout is drawn; applied again on every resume.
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

  public ConsentDialog setOkAction(ClickListener okAction) {
    this.okAction = okAction;
    return this;
  }

  public ConsentDialog setNoAction(ClickListener noAction) {
    this.noAction = noAction;
    return this;
  }

  public ConsentDialog setProvidersCount(int count) {
    this.providersCount = String.valueOf(count);
    return this;
  }

  public ConsentDialog setPayAction(ClickListener payAction) {
    this.payAction = payAction;
    return this;
  }

  /**
   * Replaces any earlier order; values are kept as given, so passing one constant twice puts that
   * action on two buttons.
   */
  public ConsentDialog setButtonOrder(int first, int second, int third) {
    buttonOrder = new ArrayList<>();
    buttonOrder.add(first);
    buttonOrder.add(second);
    buttonOrder.add(third);

    if (buttonOrder.size() != 3) {
      throw new RuntimeException("Invalid order's size");
    }

    return this;
  }

  private List<Integer> defaultButtonOrder() {
    List<Integer> order = new ArrayList<>();
    order.add(OK_BUTTON);
    order.add(NO_BUTTON);
    order.add(PAY_BUTTON);
    return order;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    return new AppCompatDialog(getContext(), getTheme()) {
      // Back press counts as the ok action
      @Override
      public void onBackPressed() {
        // dismiss runs even when no ok action is set, so back always closes the dialog.
        if (okAction != null) {
          okAction.onClick();
        }
        ConsentDialog.this.dismiss();
      }
    };
  }

  /**
   * Run by a button's click handler just before the dialog dismisses.
   */
  public interface ClickListener {
    void onClick();
  }
}

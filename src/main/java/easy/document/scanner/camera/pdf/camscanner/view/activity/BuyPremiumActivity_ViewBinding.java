/*
 * Binds BuyPremiumActivity's four option views to its onClick, on top of the base binding that
 * handles the shared fields and the scroll-down button. Each listener is debouncing and passes the
 * clicked view along, so onClick can switch on its id. unbind removes these listeners first and
 * then lets the base class release its own references.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import easy.document.scanner.camera.pdf.camscanner.R;

public class BuyPremiumActivity_ViewBinding extends BasePremiumActivity_ViewBinding {
  /**
   * Kept separate from the base class's private target field; each class clears only its own.
   */
  private BuyPremiumActivity target;

  private View llOneMonthView;
  private View llOneYearView;
  private View continueLimitView;
  private View llRestoreView;

  @UiThread
  public BuyPremiumActivity_ViewBinding(BuyPremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyPremiumActivity_ViewBinding(final BuyPremiumActivity target, View source) {
    // The base lookups run first, so a missing view in either layout part throws while the binding
    // is being built.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_one_month, "method 'onClick'");
    llOneMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded unchanged because the same onClick serves all four
        // options.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_one_year, "method 'onClick'");
    llOneYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_limit, "method 'onClick'");
    continueLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClick'");
    llRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The check uses this class's own target, so a repeated unbind throws here before the base
    // class is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    llOneMonthView.setOnClickListener(null);
    llOneMonthView = null;
    llOneYearView.setOnClickListener(null);
    llOneYearView = null;
    continueLimitView.setOnClickListener(null);
    continueLimitView = null;
    llRestoreView.setOnClickListener(null);
    llRestoreView = null;

    // The base unbind runs last and nulls the shared activity fields and the scroll-down listener.
    super.unbind();
  }
}

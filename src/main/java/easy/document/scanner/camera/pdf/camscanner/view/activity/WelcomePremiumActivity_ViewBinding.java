/*
 * Wires WelcomePremiumActivity's three click targets after the superclass has bound its own views.
 * Each view is looked up as a required view under the source root and given a
 * DebouncingOnClickListener that forwards to target.onClick. The views are kept in fields so
 * unbind can remove their listeners, clear them, and then let the superclass unbind.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import easy.document.scanner.camera.pdf.camscanner.R;

public class WelcomePremiumActivity_ViewBinding extends BasePremiumActivity_ViewBinding {
  private WelcomePremiumActivity target;

  private View view7f0901bb;

  private View view7f09030b;

  private View view7f0901ca;

  @UiThread
  public WelcomePremiumActivity_ViewBinding(WelcomePremiumActivity target) {
    // Uses the window's decor view as the root searched for the view ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomePremiumActivity_ViewBinding(final WelcomePremiumActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_continue, "method 'onClick'");
    view7f0901bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_limit, "method 'onClick'");
    view7f09030b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_restore, "method 'onClick'");
    view7f0901ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is nulled by the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0901bb.setOnClickListener(null);
    view7f0901bb = null;
    view7f09030b.setOnClickListener(null);
    view7f09030b = null;
    view7f0901ca.setOnClickListener(null);
    view7f0901ca = null;

    super.unbind();
  }
}

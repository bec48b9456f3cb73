/*
 * Binding for BasePremiumActivity. The constructor finds the root scroll view and both link text
 * views in the given view tree and assigns them to the activity's fields. It also wires the
 * scroll-down view to onScrollDownClicked through a debouncing listener. unbind releases these
 * references and the listener, and a second call throws.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import easy.document.scanner.camera.pdf.camscanner.R;

public class BasePremiumActivity_ViewBinding implements Unbinder {
  private BasePremiumActivity target;

  private View scrollDownView;

  @UiThread
  public BasePremiumActivity_ViewBinding(BasePremiumActivity target) {
    // The single-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePremiumActivity_ViewBinding(final BasePremiumActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type; the description string
    // names the field or method in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ScrollView.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.btn_privacy_policy, "field 'privacyPolicy'", TextView.class);
    target.tos = Utils.findRequiredViewAsType(source, R.id.btn_tos, "field 'tos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scroll_down, "method 'onScrollDownClicked'");
    scrollDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollDownClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePremiumActivity target = this.target;
    // Because target is cleared right after this check, the next unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.privacyPolicy = null;
    target.tos = null;

    scrollDownView.setOnClickListener(null);
    scrollDownView = null;
  }
}

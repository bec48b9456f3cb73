/*
 * Binds TagSetActivity's four view fields by looking up their IDs under a source view and clears
 * them on unbind. The one-argument constructor uses the window's decor view as that source.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.tags;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import easy.document.scanner.camera.pdf.camscanner.R;

public class TagSetActivity_ViewBinding implements Unbinder {
  private TagSetActivity target;

  @UiThread
  public TagSetActivity_ViewBinding(TagSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagSetActivity_ViewBinding(TagSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type; the quoted field
    // name is used in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.m_tclSelected = Utils.findRequiredViewAsType(source, R.id.tcl_selected, "field 'm_tclSelected'", TagContainerLayout.class);
    target.m_tclAvailable = Utils.findRequiredViewAsType(source, R.id.tcl_available, "field 'm_tclAvailable'", TagContainerLayout.class);
    target.m_llAllTags = Utils.findRequiredViewAsType(source, R.id.ll_all_tag, "field 'm_llAllTags'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSetActivity target = this.target;
    // Only one unbind is allowed: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.m_tclSelected = null;
    target.m_tclAvailable = null;
    target.m_llAllTags = null;
  }
}

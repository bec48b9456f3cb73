/*
 * Butter Knife view binding for DocFragment. The constructor looks up required views in the source
 * view and stores several of them in the fragment's fields. It also routes the clicks of eleven
 * buttons to the single DocFragment.onClick, which must tell them apart by view id. unbind undoes
 * both steps and may run only once. A second call throws IllegalStateException.
 */
package easy.document.scanner.camera.pdf.camscanner.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import easy.document.scanner.camera.pdf.camscanner.R;

public class DocFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the flag that bindings are already cleared.
   */
  private DocFragment target;

  /**
   * Each of these keeps a bound button so unbind can detach its listener. The last seven have no
   * matching field on the fragment, so these are the only references held to them.
   */
  private View btnBottomDeleteView;
  private View btnBottomMoveView;
  private View btnBottomShareView;
  private View btnCameraView;
  private View btnSortView;
  private View btnTagView;
  private View btnCreateFolderView;
  private View btnSearchView;
  private View btnMultiView;
  private View btnGalleryView;
  private View btnBarTagView;

  /**
   * Must run on the UI thread after the fragment's layout is inflated into source. Each lookup
   * fails with an exception if its id is absent, and the description string is used in that error
   * message.
   */
  @UiThread
  public DocFragment_ViewBinding(final DocFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bar_delete, "field 'btnBottomDelete' and method 'onClick'");
    target.btnBottomDelete = view;
    btnBottomDeleteView = view;
    // The anonymous listener captures the final constructor parameter rather than this.target. It
    // keeps the fragment reachable until unbind removes it. DebouncingOnClickListener drops rapid
    // repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bar_move, "field 'btnBottomMove' and method 'onClick'");
    target.btnBottomMove = view;
    btnBottomMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bar_share, "field 'btnBottomShare' and method 'onClick'");
    target.btnBottomShare = view;
    btnBottomShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Besides finding the view, this checks it against the given class. A view of the wrong type
    // fails here with a descriptive error rather than a ClassCastException later.
    target.m_lvDocument = Utils.findRequiredViewAsType(source, R.id.document_list, "field 'm_lvDocument'", ListView.class);
    target.multiBottomBar = Utils.findRequiredViewAsType(source, R.id.multi_select_bottom_bar, "field 'multiBottomBar'", ViewGroup.class);
    target.toolbarSecond = Utils.findRequiredViewAsType(source, R.id.secondbar, "field 'toolbarSecond'", LinearLayout.class);
    target.m_ivEmptyBG = Utils.findRequiredViewAsType(source, R.id.ivEmptyBG, "field 'm_ivEmptyBG'", ImageView.class);
    target.m_tvStartScan = Utils.findRequiredViewAsType(source, R.id.tvStartScan, "field 'm_tvStartScan'", TextView.class);
    target.fabGroup = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'fabGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Described only as "method 'onClick'" because this button gets a listener but is not assigned
    // to any fragment field.
    view = Utils.findRequiredView(source, R.id.btn_sort, "method 'onClick'");
    btnSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tag, "method 'onClick'");
    btnTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_folder, "method 'onClick'");
    btnCreateFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_multi, "method 'onClick'");
    btnMultiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onClick'");
    btnGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bar_tag, "method 'onClick'");
    btnBarTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before clearing. This makes any later call hit the
    // check and throw.
    DocFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten fields set in the constructor are cleared. This releases the fragment's hold on
    // views it no longer uses.
    target.btnBottomDelete = null;
    target.btnBottomMove = null;
    target.btnBottomShare = null;
    target.m_lvDocument = null;
    target.multiBottomBar = null;
    target.toolbarSecond = null;
    target.m_ivEmptyBG = null;
    target.m_tvStartScan = null;
    target.fabGroup = null;
    target.btnCamera = null;

    // Listeners are removed because each one references the fragment. The view fields are then
    // nulled so this binder holds no views either.
    btnBottomDeleteView.setOnClickListener(null);
    btnBottomDeleteView = null;
    btnBottomMoveView.setOnClickListener(null);
    btnBottomMoveView = null;
    btnBottomShareView.setOnClickListener(null);
    btnBottomShareView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnSortView.setOnClickListener(null);
    btnSortView = null;
    btnTagView.setOnClickListener(null);
    btnTagView = null;
    btnCreateFolderView.setOnClickListener(null);
    btnCreateFolderView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnMultiView.setOnClickListener(null);
    btnMultiView = null;
    btnGalleryView.setOnClickListener(null);
    btnGalleryView = null;
    btnBarTagView.setOnClickListener(null);
    btnBarTagView = null;
  }
}

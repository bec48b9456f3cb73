/*
 * Builds a dialog from a view the caller supplies, which holds four radio buttons, and checks the
 * button that matches the current sort type. A click on any of the buttons calls the matching
 * callback method and then dismisses the dialog.
 */
package easy.document.scanner.camera.pdf.camscanner.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;

/**
 * The four sort orders of the documents list, with the current one checked; a choice goes to the
 * callback and closes the dialog.
 */
public class SortDialog extends Dialog implements View.OnClickListener {

    private final SortDialogCallback m_callback;

    /**
     * Gets exactly one call per click, before the dialog is dismissed.
     */
    public interface SortDialogCallback {
        void onCreatedDateUp();

        void onCreatedDateDown();

        void onNameA2Z();

        void onNameZ2A();
    }

    public SortDialog(Context context, View view, SortDialogCallback callback, Constant.SORT_TYPE sortType) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_callback = callback;

        // This order must match the declaration order of Constant.SORT_TYPE, since a button is
        // checked when its index equals the ordinal. The view must contain all four ids.
        int[] ids = {R.id.rb_created_up, R.id.rb_created_down, R.id.rb_name_a2z, R.id.rb_name_z2a};
        for (int i = 0; i < ids.length; i++) {
            RadioButton button = view.findViewById(ids[i]);
            button.setChecked(sortType.ordinal() == i);
            button.setOnClickListener(this);
        }
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_created_up:
                m_callback.onCreatedDateUp();
                break;
            case R.id.rb_created_down:
                m_callback.onCreatedDateDown();
                break;
            case R.id.rb_name_a2z:
                m_callback.onNameA2Z();
                break;
            case R.id.rb_name_z2a:
                m_callback.onNameZ2A();
                break;
        }
        // Dismisses after the callback, so the callback runs while the dialog is still showing.
        dismiss();
    }
}

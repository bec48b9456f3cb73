/*
 * Builds and shows a one-line name dialog whose OK button passes the trimmed text to a callback.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import easy.document.scanner.camera.pdf.camscanner.R;

/**
 * Asks for a file or folder name in a dialog.
 */
public class FileNameDialogUtils {

    public interface FileNameCallback {
        void onFileName(String name);
    }

    /**
     * Shows name for editing under title, with hint when the field is empty; OK hands the text to
     * callback, which decides what an empty name means.
     */
    public static AlertDialog showFileNameDialog(Activity activity, String name, String hint, String title, FileNameCallback callback) {
        EditText editText = new EditText(activity);
        // A fixed id lets other code find the field by R.id.et_file_name.
        editText.setId(R.id.et_file_name);
        editText.setSingleLine(true);
        editText.setText(name);
        editText.setHint(hint);
        // Puts the cursor after the given name, so typing extends it.
        editText.setSelection(editText.getText().length());
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> callback.onFileName(editText.getText().toString().trim()))
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }
}

/*
 * Shows and hides the soft keyboard for a view through the activity's input method service.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtil {

    public static void closeKeyboard(Activity activity, View view) {
        inputMethods(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        // The view takes focus first, since the input method serves the focused view.
        view.requestFocus();
        inputMethods(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethods(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

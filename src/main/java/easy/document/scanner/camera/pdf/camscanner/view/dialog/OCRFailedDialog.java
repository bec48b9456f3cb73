/*
 * Asks the user what to do after an OCR failure, in a titleless dialog built on a caller-inflated
 * view. The change-language button notifies the optional callback and then closes the dialog. The
 * close icon and the cancel text only close it.
 */
package easy.document.scanner.camera.pdf.camscanner.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;

public class OCRFailedDialog extends Dialog implements View.OnClickListener {
    private OCRFailedCallback mCallback;
    private Context mContext;

    public interface OCRFailedCallback {
        void onLanguageChoose();
    }

    public OCRFailedDialog(@NonNull Context context, View view, OCRFailedCallback callback) {
        super(context);
        // Has to come before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContext = context;
        mCallback = callback;

        TextView tvChangeLang = view.findViewById(R.id.tv_change_lang);
        tvChangeLang.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_lang:
                if (mCallback != null)
                    mCallback.onLanguageChoose();
                dismiss();
                break;
            // Both ids fall through to one branch, so they act the same.
            case R.id.iv_close:
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}

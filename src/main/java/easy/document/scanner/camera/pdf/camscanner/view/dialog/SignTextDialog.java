/*
 * Collects signature text and one of three ink colours in a titleless dialog that takes half the
 * screen. The colour rows call setColor, which stores a code, highlights the chosen row in gray
 * and tints the EditText. Done passes the typed text and that code to the optional callback, then
 * closes the dialog. Black, code 2, is selected when the dialog opens. The keyboard is asked to
 * show, and touching outside the dialog does not close it.
 */
package easy.document.scanner.camera.pdf.camscanner.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import easy.document.scanner.camera.pdf.camscanner.R;

public class SignTextDialog extends Dialog implements View.OnClickListener {
    public interface SignTextCallback {
        void onDoneClicked(String strText, int color);
    }

    private SignTextCallback mCallback;
    private Context mContext;

    private ImageView m_ivCancel, m_ivDone;
    private EditText m_etSignText;
    private RelativeLayout m_rlColorBlue, m_rlColorRed, m_rlColorBlack;

    /**
     * Colour code: 0 is blue, 1 is red and 2 is black. The same code is sent on Done, so whoever
     * receives it must use this mapping.
     */
    private int m_nColor;

    public SignTextDialog(@NonNull Context context, View view, SignTextCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mCallback = callback;

        m_ivCancel = view.findViewById(R.id.iv_text_cancel);
        m_ivDone = view.findViewById(R.id.iv_text_done);
        m_etSignText = view.findViewById(R.id.et_sign_text);
        m_rlColorBlue = view.findViewById(R.id.rl_text_color_blue);
        m_rlColorRed = view.findViewById(R.id.rl_text_color_red);
        m_rlColorBlack = view.findViewById(R.id.rl_text_color_black);

        m_ivCancel.setOnClickListener(this);
        m_ivDone.setOnClickListener(this);
        m_rlColorBlue.setOnClickListener(this);
        m_rlColorRed.setOnClickListener(this);
        m_rlColorBlack.setOnClickListener(this);

        setContentView(view);

        // Must run after every findViewById above, because setColor writes to the three rows and
        // to the EditText.
        setColor(2);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Integer halving: for example, a 2400 px screen gives 1200 px.
        params.height = screenHeight / 2;
        view.setLayoutParams(params);

        setCanceledOnTouchOutside(false);
        // Asks for the soft keyboard to show when the window gets focus, so the user can type
        // straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_text_cancel:
                dismiss();
                break;
            case R.id.iv_text_done:
                if (mCallback != null)
                    mCallback.onDoneClicked(m_etSignText.getText().toString(), m_nColor);
                dismiss();
                break;
            case R.id.rl_text_color_black:
                setColor(2);
                break;
            case R.id.rl_text_color_blue:
                setColor(0);
                break;
            case R.id.rl_text_color_red:
                setColor(1);
                break;
        }
    }

    /**
     * For each of 0, 1 and 2, grays its own row, clears the other two to transparent and tints the
     * text with the matching signature colour. Any other code is still stored in m_nColor but
     * changes no view, so Done would pass it on unchanged.
     */
    void setColor(int color) {
        m_nColor = color;

        switch (color) {
            case 0:
                m_rlColorBlue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBGGray));
                m_rlColorRed.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_rlColorBlack.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_etSignText.setTextColor(ContextCompat.getColor(mContext, R.color.color_signature_blue));
                break;
            case 1:
                m_rlColorBlue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_rlColorRed.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBGGray));
                m_rlColorBlack.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_etSignText.setTextColor(ContextCompat.getColor(mContext, R.color.color_signature_red));
                break;
            case 2:
                m_rlColorBlue.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_rlColorRed.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                m_rlColorBlack.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBGGray));
                m_etSignText.setTextColor(ContextCompat.getColor(mContext, R.color.color_signature_black));
                break;
        }
    }
}

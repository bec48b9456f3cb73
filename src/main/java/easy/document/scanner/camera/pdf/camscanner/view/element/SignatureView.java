/*
 * A RelativeLayout whose resize handle and background can be shown or hidden together. The three
 * view fields are public and not assigned in the constructors, so a caller must set them before
 * showDetail runs, or it throws a NullPointerException. m_vwSign is never changed by showDetail.
 */
package easy.document.scanner.camera.pdf.camscanner.view.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SignatureView extends RelativeLayout {
    public ImageView m_ivResize;
    public View m_vwBack;
    public View m_vwSign;
    public static final int VW_RESIZE_DP = 30;
    public static final int VW_MARGIN_DP = 15;

    public SignatureView(Context context) {
        super(context);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * GONE rather than INVISIBLE takes the handle and background out of layout, so they leave no
     * blank space while hidden.
     */
    public void showDetail(boolean show) {
        if (show) {
            m_ivResize.setVisibility(View.VISIBLE);
            m_vwBack.setVisibility(View.VISIBLE);
        } else {
            m_ivResize.setVisibility(View.GONE);
            m_vwBack.setVisibility(View.GONE);
        }
    }
}

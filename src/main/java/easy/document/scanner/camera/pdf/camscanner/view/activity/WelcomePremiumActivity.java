/*
 * Shows the first premium offer screen: onCreate sets its layout and runs the inherited initUI.
 * Clicks on three views call the inherited subYear, continueLimited or restore, and are ignored
 * while the inherited blockUI flag is set.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.document.scanner.camera.pdf.camscanner.R;

public class WelcomePremiumActivity extends BasePremiumActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_first);
        initUI();
    }

    @OnClick({R.id.ll_continue, R.id.tv_continue_limit, R.id.ll_restore})
    public void onClick(View view){
        if(blockUI)return;
        switch (view.getId()) {
            case R.id.ll_continue:
                subYear();
                break;
            case R.id.tv_continue_limit:
                continueLimited();
                break;
            case R.id.ll_restore:
                restore();
                break;
        }
    }
}

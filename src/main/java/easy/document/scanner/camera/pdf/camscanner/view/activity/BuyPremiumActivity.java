/*
 * Concrete purchase screen. It inflates the premium layout, runs the base initUI, and routes
 * clicks on the month, year, restore and continue-limited options to the base class's actions.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.document.scanner.camera.pdf.camscanner.R;

public class BuyPremiumActivity extends BasePremiumActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_one_month, R.id.ll_one_year, R.id.tv_continue_limit, R.id.ll_restore})
    public void onClick(View view) {
        // After a successful purchase or restore, taps are dropped so that no second flow starts
        // before the screen closes.
        if (blockUI) {
            return;
        }

        // Ids other than the four bound ones are ignored.
        switch (view.getId()) {
            case R.id.ll_one_year:
                subYear();
            break;
            case R.id.ll_one_month:
                subMonth();
            break;
            case R.id.ll_restore:
                restore();
            break;
            case R.id.tv_continue_limit:
                continueLimited();
            break;
        }
    }
}

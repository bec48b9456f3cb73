package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PermissionsUtils;

/**
 * Base of the app's screens: an AppCompatActivity in the app's language (through Matisse's base).
 */
public abstract class BaseActivity extends com.zhihu.matisse.internal.BaseActivity {

    /**
     * Every screen forwards onStart, onResumeFragments and onPause to the shared wake-up lifecycle,
     * which tells a move between screens (within 3 seconds) from a return to the app.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ScanApplication.wakeAppLib().onStart();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        ScanApplication.wakeAppLib().onResumeFragments(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScanApplication.wakeAppLib().onPause();
    }

    /**
     * Runtime permission answers go to the job that asked for them through PermissionsUtils.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Screens that show a progress dialog while they work override these two.
     */
    public void showProgressDialog(String strTitle) {
    }

    public void hideProgressDialog() {
    }

    /**
     * Makes the layout's toolbar the action bar, titled, with an up arrow that goes back.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}

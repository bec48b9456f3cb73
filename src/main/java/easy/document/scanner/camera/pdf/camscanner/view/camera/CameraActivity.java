package easy.document.scanner.camera.pdf.camscanner.view.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ShareSaveDialogUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes photos with the device's camera into files of the app's. A single page answers RESULT_OK
 * without flag 1, its photo in the crop screen's source file; batch pages are taken one after
 * another until Done, which answers RESULT_OK with flags 1 and the pages as JSON in
 * "DocumentArray". RESULT_CODE_ERROR when a single page could not be taken.
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PHOTO = "photo";
    private static final String STATE_BATCH = "batch";
    private static final String STATE_PAGES = "pages";

    private String parent;
    private File photo;
    private boolean batch;
    private ArrayList<Document> pages = new ArrayList<>();
    private TextView btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        parent = getIntent().getStringExtra(Constant.EXTRA_PARENT);
        findViewById(R.id.btn_camera_single).setOnClickListener(v -> takePhoto(false));
        findViewById(R.id.btn_camera_batch).setOnClickListener(v -> takePhoto(true));
        btnDone = findViewById(R.id.btn_camera_done);
        btnDone.setOnClickListener(v -> finishBatch());
        if (savedInstanceState != null) {
            photo = new File(savedInstanceState.getString(STATE_PHOTO));
            batch = savedInstanceState.getBoolean(STATE_BATCH);
            pages = new Gson().fromJson(savedInstanceState.getString(STATE_PAGES), new TypeToken<ArrayList<Document>>() {
            }.getType());
            showPages();
            return;
        }
        Analytics.logCameraScreen(this);
    }

    void takePhoto(boolean batch) {
        this.batch = batch;
        photo = ImageStorageUtils.newImageFile();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, ShareSaveDialogUtils.FILE_PROVIDER, photo));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(Constant.RESULT_CODE_ERROR);
            finish();
        }
    }

    /**
     * After the first batch page only more batch pages or Done are offered.
     */
    void showPages() {
        findViewById(R.id.btn_camera_single).setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        btnDone.setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
        btnDone.setText(getString(R.string.str_camera_done_count, pages.size()));
    }

    void finishBatch() {
        Intent result = new Intent();
        result.setFlags(1);
        result.putExtra(Constant.EXTRA_DOC_ARRAY, new Gson().toJson(pages));
        setResult(Activity.RESULT_OK, result);
        Analytics.logScanDocument(this, Analytics.PARAM_VALUE_SCAN_MODE_BATCH);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, photo != null ? photo.getPath() : "");
        outState.putBoolean(STATE_BATCH, batch);
        outState.putString(STATE_PAGES, new Gson().toJson(pages));
    }

    /**
     * A cancelled photo leaves this screen as it was. A batch page joins the pages, or, when it
     * was not taken, is reported here so that the pages already taken are kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        boolean taken = resultCode == Activity.RESULT_OK && photo.length() > 0;
        if (batch) {
            if (taken) {
                Document page = PolygonUtil.createPage(this, photo);
                page.parent = parent != null ? parent : "";
                pages.add(page);
                showPages();
            } else {
                Toast.makeText(this, R.string.error_can_not_take_image, Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (taken && photo.renameTo(ImageStorageUtils.getCropSourceFile())) {
            setResult(Activity.RESULT_OK, new Intent());
            Analytics.logScanDocument(this, Analytics.PARAM_VALUE_SCAN_MODE_SINGLE);
        } else {
            setResult(Constant.RESULT_CODE_ERROR);
        }
        finish();
    }
}

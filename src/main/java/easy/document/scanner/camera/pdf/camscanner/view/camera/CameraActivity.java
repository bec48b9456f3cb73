package easy.document.scanner.camera.pdf.camscanner.view.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;

import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ShareSaveDialogUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;

import java.io.File;
import java.util.Collections;

/**
 * Takes a photo with the device's camera into a file of the app's, and returns it as a page:
 * RESULT_OK with flags 1 and the pages as JSON in "DocumentArray"; RESULT_CODE_ERROR when no
 * picture could be taken.
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PHOTO = "photo";

    private String parent;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = getIntent().getStringExtra(Constant.EXTRA_PARENT);
        if (savedInstanceState != null) {
            photo = new File(savedInstanceState.getString(STATE_PHOTO));
            return;
        }
        Analytics.logCameraScreen(this);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO, photo.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
        } else if (resultCode != Activity.RESULT_OK || photo.length() == 0) {
            setResult(Constant.RESULT_CODE_ERROR);
        } else {
            Document page = PolygonUtil.createPage(photo);
            page.parent = parent != null ? parent : "";
            Intent result = new Intent();
            result.setFlags(1);
            result.putExtra(Constant.EXTRA_DOC_ARRAY, new Gson().toJson(Collections.singletonList(page)));
            setResult(Activity.RESULT_OK, result);
            Analytics.logScanDocument(this, Analytics.PARAM_VALUE_SCAN_MODE_SINGLE);
        }
        finish();
    }
}

package easy.document.scanner.camera.pdf.camscanner.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tapscanner.polygondetect.DetectionResult;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;
import easy.document.scanner.camera.pdf.camscanner.view.crop.simplecropview.CropImageView;

import java.io.File;
import java.util.Collections;

/**
 * Shows the imported image in a crop frame; done saves the framed part as the page of a new
 * document, cancel drops it.
 */
public class CropActivity extends BaseActivity {

    private String parent;
    private CropImageView cropView;
    private Bitmap source;

    /**
     * Opens the crop screen on the image imported last; the new document goes under parent (null:
     * the top of the list). retake is false for a new file.
     */
    public static void cropNewFile(Activity activity, DetectionResult.FIX_RECT_MODE mode, String parent, boolean retake) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(Constant.EXTRA_FIX_RECT_MODE, mode.name());
        intent.putExtra(Constant.EXTRA_PARENT, parent);
        activity.startActivityForResult(intent, Constant.REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        parent = getIntent().getStringExtra(Constant.EXTRA_PARENT);
        cropView = findViewById(R.id.iv_crop);
        source = BitmapFactory.decodeFile(ImageStorageUtils.getCropSourceFile().getPath());
        if (source == null) {
            Toast.makeText(this, R.string.error_can_not_read_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        cropView.setImageBitmap(source);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_crop_done).setOnClickListener(v -> saveCrop());
        Analytics.logCropScreen(this);
    }

    /**
     * Stores the part of the picture inside the frame as the page.
     */
    void saveCrop() {
        File page = ImageStorageUtils.newImageFile();
        Bitmap cropped = cropView.getCroppedBitmap();
        if (PolygonUtil.saveScan(this, cropped, page)) {
            PolygonUtil.InsertBatchData(this, Collections.singletonList(PolygonUtil.createPage(page)), parent != null ? parent : "");
            boolean full = cropped.getWidth() == source.getWidth() && cropped.getHeight() == source.getHeight();
            Analytics.logCropDoc(this, "0", full ? "full" : "frame");
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
}

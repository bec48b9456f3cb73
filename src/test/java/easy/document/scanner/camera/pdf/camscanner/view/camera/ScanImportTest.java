package easy.document.scanner.camera.pdf.camscanner.view.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.GridModeActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.crop.CropActivity;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanImportTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps its roots statically; each test has its own external storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = DocFragmentTest.startMain();
    }

    private ShadowActivity.IntentForResult click(int id) {
        activity.findViewById(id).performClick();
        DocFragmentTest.idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return Uri.fromFile(file);
    }

    private static List<Document> rootDocuments() {
        List<Document> docs = new ArrayList<>();
        DBManager.getInstance().getDocuments(docs, "");
        return docs;
    }

    private static List<Document> pagesOf(Document doc) {
        List<Document> pages = new ArrayList<>();
        DBManager.getInstance().getDocuments(pages, doc.uid);
        return pages;
    }

    /** The camera activity for the list's camera button, its photo taken (or not) by the device's camera. */
    private ActivityResult takePhoto(boolean pictureSaved) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult openCamera = click(R.id.btn_camera);
        assertEquals(CameraActivity.class.getName(), openCamera.intent.getComponent().getClassName());
        assertEquals("", openCamera.intent.getStringExtra(Constant.EXTRA_PARENT));

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, openCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (pictureSaved) {
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = new FileOutputStream(new File(ImageStorageUtils.getImageDir(), output.getLastPathSegment()))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return new ActivityResult(openCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static class ActivityResult {
        final Intent request;
        final int code;
        final Intent data;

        ActivityResult(Intent request, int code, Intent data) {
            this.request = request;
            this.code = code;
            this.data = data;
        }
    }

    @Test
    public void aCameraPhotoIsStoredAsABatchDocumentAndOpened() throws Exception {
        ActivityResult photo = takePhoto(true);
        assertEquals(Activity.RESULT_OK, photo.code);
        assertEquals(1, photo.data.getFlags());

        shadowOf(activity).receiveResult(photo.request, photo.code, photo.data);
        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        List<Document> pages = pagesOf(docs.get(0));
        assertEquals(1, pages.size());
        assertTrue(new File(pages.get(0).path).exists());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(docs.get(0).uid, opened.getStringExtra(Constant.EXTRA_PARENT));
    }

    @Test
    public void aPhotoThatWasNotTakenShowsTheCameraError() throws Exception {
        ActivityResult photo = takePhoto(false);
        assertEquals(Constant.RESULT_CODE_ERROR, photo.code);
        shadowOf(activity).receiveResult(photo.request, photo.code, photo.data);
        assertEquals(activity.getString(R.string.error_can_not_take_image), ShadowToast.getTextOfLatestToast());
        assertTrue(rootDocuments().isEmpty());
    }

    @Test
    public void aDeniedCameraPermissionStartsNoCamera() {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.btn_camera).intent.getAction());
        activity.onRequestPermissionsResult(1230, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void oneGalleryImageIsCroppedIntoANewDocument() throws Exception {
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image("one.jpg")));

        Intent openCrop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), openCrop.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, openCrop).setup().get();
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        assertEquals(1, pagesOf(docs.get(0)).size());
        assertEquals(4, new File(pagesOf(docs.get(0)).get(0).path).length());
    }

    @Test
    public void severalGalleryImagesBecomeOneBatchDocument() throws Exception {
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("images", image("a.jpg"));
        clip.addItem(new ClipData.Item(image("b.jpg")));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            DocFragmentTest.idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(opened);
        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        assertEquals(2, pagesOf(docs.get(0)).size());
        assertEquals(docs.get(0).uid, opened.getStringExtra(Constant.EXTRA_PARENT));
    }

    @Test
    public void shareSendsTheSelectedPagesAndClearsTheCopiesOnReturn() throws Exception {
        // Two documents of the same name: each of their pages is shared.
        Document doc = DocFragmentTest.store("", "receipt", false, 1);
        Document sameName = DocFragmentTest.store("", "receipt", false, 2);
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) {
            Document page = new Document(name.equals("p3.jpg") ? sameName.uid : doc.uid);
            page.path = image(name).getPath();
            DBManager.getInstance().addDocument(page);
        }
        activity = DocFragmentTest.startMain();
        click(R.id.btn_multi);
        click(R.id.btn_bar_select_all);
        ShadowActivity.IntentForResult share = click(R.id.btn_bar_share);

        assertEquals(Constant.REQUEST_SHARE_DOC, share.requestCode);
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(3, ImageStorageUtils.getShareDir().list().length);

        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals(0, ImageStorageUtils.getShareDir().list().length);
    }
}

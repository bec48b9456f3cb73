/*
 * Robolectric tests of how pages enter the app and leave it from the main list. They cover camera
 * shots taken one at a time or in a batch, cropping, the scan size and quality settings, camera
 * failure and a denied permission, one or several gallery picks including a pick that completes
 * after the list is destroyed, and sharing selected pages. Photos are real JPEGs of seeded noise
 * written to disk, so decoded dimensions and file lengths can be checked. setUp starts a main
 * screen; the camera and crop screens are built from the intents it starts, and their results are
 * handed back by hand.
 */
package easy.document.scanner.camera.pdf.camscanner.view.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.model.Resolution;
import easy.document.scanner.camera.pdf.camscanner.view.activity.GridModeActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;
import easy.document.scanner.camera.pdf.camscanner.view.crop.CropActivity;
import easy.document.scanner.camera.pdf.camscanner.view.crop.simplecropview.CropImageView;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Native graphics makes Bitmap encoding and decoding produce real images, which the size and
 * file-length assertions need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanImportTest {

    /**
     * The main screen started in setUp; some tests replace it with their own.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps its roots statically; each test has its own external storage.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permission is granted before this start, so it is already in place when the
        // main screen is created.
        activity = DocFragmentTest.startMain();
    }

    /**
     * Idling after the click lets posted work and the debounce reset run. The result is null if
     * nothing was started for a result.
     */
    private ShadowActivity.IntentForResult click(int id) {
        activity.findViewById(id).performClick();
        DocFragmentTest.idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** A real JPEG photo, of noise, so that the JPEG quality shows in its file size. */
    private static void writePhoto(File file, int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        // Fixed seed 1 writes the same image on every run; the alpha is forced opaque and the
        // colour is random over 24 bits.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Written at quality 100, so any later loss of size comes from the app's own
            // recompression.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static Uri image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 40 x 30 keeps the file small where its size does not matter.
        writePhoto(file, 40, 30);
        return Uri.fromFile(file);
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, filling outWidth and outHeight without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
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

    /**
     * Kept so answer() can return the camera's result under the same request that opened it.
     */
    private ShadowActivity.IntentForResult openCamera;

    /** The camera screen opened by the list's camera button. */
    private CameraActivity openCamera() {
        // Granting the camera first makes the click open the camera screen rather than a
        // permission request, as the denial test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openCamera = click(R.id.btn_camera);
        assertEquals(CameraActivity.class.getName(), openCamera.intent.getComponent().getClassName());
        assertEquals("", openCamera.intent.getStringExtra(Constant.EXTRA_PARENT));
        return Robolectric.buildActivity(CameraActivity.class, openCamera.intent).setup().get();
    }

    /** One photo by the device's camera through a button of the camera screen, saved or not. */
    private static void shoot(CameraActivity camera, int button, boolean saved, int width, int height) throws Exception {
        // The button fires the system capture intent, which the shadow records instead of running.
        camera.findViewById(button).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        if (saved) {
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The photo is written where the camera screen asked for it: the image dir, under the
            // output Uri's last segment. When saved is false no file exists, as when no photo was
            // taken.
            writePhoto(new File(ImageStorageUtils.getImageDir(), output.getLastPathSegment()), width, height);
        }
        // The data is null because the photo is expected in the output file, not in the result
        // intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** The camera screen's answer, handed to the list. */
    private void answer(CameraActivity camera) {
        shadowOf(activity).receiveResult(openCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static float[] onScreen(CropImageView view, float x, float y) {
        float[] point = {x, y};
        // The image matrix maps bitmap pixels into the view's drawable area; padding is added
        // because touch coordinates are measured from the view's edge.
        view.getImageMatrix().mapPoints(point);
        return new float[]{point[0] + view.getPaddingLeft(), point[1] + view.getPaddingTop()};
    }

    @Test
    public void aSinglePageIsCroppedToTheDraggedFrameAndStored() throws Exception {
        CameraActivity camera = openCamera();
        // The 2000 x 1500 photo is laid out at 1000 x 750 below, which is half size.
        shoot(camera, R.id.btn_camera_single, true, 2000, 1500);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        answer(camera);
        // The main screen opens the crop screen with a plain start, not for a result.
        Intent openCrop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), openCrop.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, openCrop).setup().get();
        // The idle lets the crop view load the photo before it is laid out.
        DocFragmentTest.idle();
        CropImageView view = crop.findViewById(R.id.iv_crop);
        // Shown at exactly half its size, so the dragged corner lands on half pixels.
        view.layout(0, 0, 1000 + 2 * view.getPaddingLeft(), 750 + 2 * view.getPaddingTop());
        // Dragging the top-left corner from bitmap (0, 0) to (1000.5, 750.5) leaves a frame about
        // 999 x 749 up to the far corner (2000 - 1000.5 = 999.5). At half scale the target is
        // (500.25, 375.25) plus padding.
        float[] from = onScreen(view, 0, 0);
        float[] to = onScreen(view, 1000.5f, 750.5f);
        // Event times of 0, 10 and 20 ms give one down, move, up gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        List<Document> pages = pagesOf(docs.get(0));
        assertEquals(1, pages.size());
        // The frame's 999 x 749 at the default scan size, 70 %.
        BitmapFactory.Options page = size(pages.get(0).path);
        // A tolerance of 2 absorbs rounding: 999 x 0.7 = 699.3 and 749 x 0.7 = 524.3.
        assertEquals(700, page.outWidth, 2);
        assertEquals(525, page.outHeight, 2);
    }

    @Test
    public void aBatchOfThreeCameraPagesIsOneDocumentAndOpened() throws Exception {
        CameraActivity camera = openCamera();
        for (int i = 0; i < 3; i++) {
            shoot(camera, R.id.btn_camera_batch, true, 40, 30);
        }
        // Batch shots keep the camera open until Done.
        assertFalse(camera.isFinishing());
        camera.findViewById(R.id.btn_camera_done).performClick();
        assertEquals(1, shadowOf(camera).getResultIntent().getFlags());

        // From one result the main screen stores a document with three pages and opens the grid
        // screen for it.
        answer(camera);
        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        List<Document> pages = pagesOf(docs.get(0));
        assertEquals(3, pages.size());
        assertTrue(new File(pages.get(0).path).exists());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(docs.get(0).uid, opened.getStringExtra(Constant.EXTRA_PARENT));
    }

    @Test
    public void theScanSizeAndQualityOfTheSettingsApplyToAStoredPage() throws Exception {
        CameraActivity camera = openCamera();
        SharedPrefsUtils.setScanSize(camera, Resolution.LOW);
        SharedPrefsUtils.setImgQuality(camera, 50);
        // LOW and quality 50 apply to the first shot. The second shot changes only the quality to
        // 100, so both pages have the same dimensions and differ only in compression.
        shoot(camera, R.id.btn_camera_batch, true, 2000, 1500);
        SharedPrefsUtils.setImgQuality(camera, 100);
        shoot(camera, R.id.btn_camera_batch, true, 2000, 1500);
        camera.findViewById(R.id.btn_camera_done).performClick();

        // The pages arrive in shot order, as a JSON array in the result extra.
        List<Document> pages = new Gson().fromJson(shadowOf(camera).getResultIntent().getStringExtra(Constant.EXTRA_DOC_ARRAY),
                new TypeToken<List<Document>>() { }.getType());
        // LOW scales the 2000 x 1500 photo to 600 x 450, keeping its aspect ratio.
        assertEquals(600, size(pages.get(0).path).outWidth);
        assertEquals(450, size(pages.get(0).path).outHeight);
        // The noise makes the lower quality show as a smaller file.
        assertTrue(new File(pages.get(0).path).length() < new File(pages.get(1).path).length());
    }

    @Test
    public void aSinglePageThatWasNotTakenShowsTheCameraError() throws Exception {
        CameraActivity camera = openCamera();
        shoot(camera, R.id.btn_camera_single, false, 0, 0);
        // With no photo file the camera screen finishes with the error code, and the main screen
        // turns that into a toast and stores nothing.
        assertEquals(Constant.RESULT_CODE_ERROR, shadowOf(camera).getResultCode());
        answer(camera);
        assertEquals(activity.getString(R.string.error_can_not_take_image), ShadowToast.getTextOfLatestToast());
        assertTrue(rootDocuments().isEmpty());
    }

    @Test
    public void aDeniedCameraPermissionStartsNoCamera() {
        // Without the camera grant the click asks for permission; Robolectric records that request
        // as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.btn_camera).intent.getAction());
        activity.onRequestPermissionsResult(1230, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial nothing else is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void oneGalleryImageIsCroppedIntoANewDocument() throws Exception {
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A single pick arrives as the result's data Uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image("one.jpg")));

        Intent openCrop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), openCrop.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, openCrop).setup().get();
        // Done without a drag keeps the default frame.
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        List<Document> docs = rootDocuments();
        assertEquals(1, docs.size());
        assertEquals(1, pagesOf(docs.get(0)).size());
    }

    @Test
    public void aGalleryImageThatCantBeReadOpensNoCropScreen() {
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        // The file does not exist, so reading it fails and the crop screen is never opened.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.error_can_not_read_image), ShadowToast.getTextOfLatestToast());
    }

    private static Intent picked(Uri first, Uri second) {
        Intent picked = new Intent();
        // Several picks arrive as ClipData, with one item per Uri and no data Uri set.
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        return picked;
    }

    @Test
    public void severalGalleryImagesBecomeOneBatchDocument() throws Exception {
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked(image("a.jpg"), image("b.jpg")));
        // Anything already queued is cleared, so the loop below only sees what the import starts.
        shadowOf(activity).clearNextStartedActivities();

        Intent opened = null;
        // Polls up to 100 times at 20 ms (about 2 s), idling each time so work handed back to the
        // main thread runs. The loop stops as soon as a screen opens.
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
    public void severalGalleryImagesImportedAfterTheListWasLeftOpenNothing() throws Exception {
        // An own controller is needed so the list can be destroyed mid-import.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        shadowOf(activity).getNextStartedActivityForResult();
        // The second image is a pipe, so the import waits for it until the list is gone.
        File pipe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pipe.jpg");
        // mkfifo must exist on the host. Reading the pipe blocks until something writes to it.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        ShadowActivity.IntentForResult picker = click(R.id.btn_gallery);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked(image("a.jpg"), Uri.fromFile(pipe)));
        shadowOf(activity).clearNextStartedActivities();
        // The list is destroyed while the import is still blocked on the pipe.
        main.pause().stop().destroy();
        // Writing the photo into the pipe unblocks the import.
        writePhoto(pipe, 40, 30);

        PremiumTest.waitFor(() -> rootDocuments().size() == 1);
        // The extra wait and idle give any step after the import time to open a screen before the
        // assertion that none opened.
        Thread.sleep(100);
        DocFragmentTest.idle();
        // Both pages are still stored even though the list is gone.
        assertEquals(2, pagesOf(rootDocuments().get(0)).size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheSelectedPagesAndClearsTheCopiesOnReturn() throws Exception {
        // Two documents of the same name: each of their pages is shared.
        Document doc = DocFragmentTest.store("", "receipt", false, 1);
        Document sameName = DocFragmentTest.store("", "receipt", false, 2);
        // p1 and p2 belong to the first document and p3 to the second.
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) {
            Document page = new Document(name.equals("p3.jpg") ? sameName.uid : doc.uid);
            page.path = image(name).getPath();
            DBManager.getInstance().addDocument(page);
        }
        // The documents were stored after setUp's start, so a new main screen is needed to list
        // them.
        activity = DocFragmentTest.startMain();
        click(R.id.btn_multi);
        click(R.id.btn_bar_select_all);
        ShadowActivity.IntentForResult share = click(R.id.btn_bar_share);

        assertEquals(Constant.REQUEST_SHARE_DOC, share.requestCode);
        // The started intent is a chooser; the send intent it wraps is in EXTRA_INTENT.
        Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Each page is copied into the share dir before sending.
        assertEquals(3, ImageStorageUtils.getShareDir().list().length);

        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        // The return from sharing deletes those copies.
        assertEquals(0, ImageStorageUtils.getShareDir().list().length);
    }
}

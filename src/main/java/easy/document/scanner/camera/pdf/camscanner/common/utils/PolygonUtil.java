/*
 * Turns images into page rows: picked images are copied into the app's image folder, re-encoded at
 * the scan size and quality from the settings and given a thumbnail, then grouped under a new
 * batch row that is stored in the database and handed to the cloud sync as one list of records.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import sync.cloud._lib.CloudSync;
import sync.cloud.properties.TapScannerDb;

/**
 * Turns imported and scanned images into stored pages and batch documents.
 */
public class PolygonUtil {

    /**
     * Copies the picked image to the crop screen's source file; false when it can't be read.
     */
    public static boolean importGalleryImage(Context context, Uri uri) {
        try {
            // Overwrites any earlier crop source; the copy closes the picked image's stream.
            ImageStorageUtils.copy(context.getContentResolver().openInputStream(uri), ImageStorageUtils.getCropSourceFile());
            return true;
        } catch (IOException e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Copies the picked image into the app's storage as a page and adds it to arrDocs. The whole
     * image is kept: no edge detector is at hand to crop it.
     */
    public static void copyImageFromGalleryWithAutoCrop(Context context, Uri uri, ArrayList<Document> arrDocs) {
        File image = ImageStorageUtils.newImageFile();
        try {
            ImageStorageUtils.copy(context.getContentResolver().openInputStream(uri), image);
            // On a failed copy nothing is added to arrDocs and the failure goes only to
            // Crashlytics.
            arrDocs.add(createPage(context, image));
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Writes a scanned picture into image at the scan size and JPEG quality of the settings; false
     * when it can't be written. Every page is saved through here.
     */
    public static boolean saveScan(Context context, Bitmap bitmap, File image) {
        int percent = SharedPrefsUtils.getScanSize(context).percent();
        // Both sides scale by the same percent: 2000x3000 at 50 gives 1000x1500, and max(1, ...)
        // keeps a tiny picture from scaling to 0.
        return ImageStorageUtils.saveJpeg(bitmap, image, Math.max(1, bitmap.getWidth() * percent / 100),
                Math.max(1, bitmap.getHeight() * percent / 100), SharedPrefsUtils.getImgQuality(context));
    }

    /**
     * A page for a stored image file, first brought to the settings through saveScan (one that
     * can't be decoded is kept as it is).
     */
    public static Document createPage(Context context, File image) {
        // Decoding finishes before saveScan opens the same file for writing, which empties it; the
        // page is re-encoded in place.
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap != null) {
            saveScan(context, bitmap, image);
        }
        return createPage(image);
    }

    /**
     * A page for a stored image file, with its thumbnail.
     */
    public static Document createPage(File image) {
        // The parent stays empty until InsertBatchData places the page under its batch; path and
        // imgPath both name the one image file.
        Document page = new Document("");
        page.name = image.getName();
        page.path = image.getPath();
        page.imgPath = image.getPath();
        page.thumb = ImageStorageUtils.saveThumbnail(image);
        page.date = new Date().getTime();
        return page;
    }

    /**
     * Stores a new document holding pages as its children, under parent (null: under the first
     * page's parent), and hands the page files to the cloud sync. Returns it, or null when there
     * are no pages.
     */
    public static Document InsertBatchData(Context context, List<Document> pages, String parent) {
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        // For pages fresh from createPage the first page's parent is still empty, so passing null
        // leaves the batch with an empty parent.
        Document batch = new Document(parent != null ? parent : pages.get(0).parent);
        batch.date = new Date().getTime();
        // Locale.US keeps the digits in the name the same whatever the device locale.
        batch.name = "Doc " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date(batch.date));
        batch.thumb = pages.get(0).thumb;
        // The batch row is stored first, and each page gets its uid as parent before being stored,
        // so no page row is written without its batch.
        DBManager.getInstance().addDocument(batch);
        List<TapScannerDb> syncFiles = new ArrayList<>();
        for (Document page : pages) {
            page.parent = batch.uid;
            DBManager.getInstance().addDocument(page);
            syncFiles.add(toSyncFile(batch, page));
        }
        CloudSync.instance().sync().addFiles(syncFiles, null);
        return batch;
    }

    /**
     * The cloud sync's record of a page; its id follows from the page's uid, so the record can be
     * found again when the page is removed.
     */
    static TapScannerDb toSyncFile(Document doc, Document page) {
        TapScannerDb file = new TapScannerDb();
        // The same id that DocumentRepository passes to deleteFileById.
        file.setId(syncId(page));
        file.setFilePath(page.path);
        file.name = page.name;
        file.docName = doc.name;
        file.parent = doc.uid;
        file.uid = page.uid;
        file.path = page.path;
        file.imgPath = page.imgPath;
        file.thumb = page.thumb;
        file.cropPoints = page.cropPoints;
        file.date = page.date;
        return file;
    }

    public static long syncId(Document page) {
        // The top 64 bits of the uid read as a UUID; UUID.fromString throws
        // IllegalArgumentException for a uid that isn't in UUID form.
        return UUID.fromString(page.uid).getMostSignificantBits();
    }
}

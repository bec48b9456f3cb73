/*
 * Gathers the pages under the chosen folders and documents, copies each page image into the share
 * folder, and sends content URIs for the copies to the system chooser as one multi-image share.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.crashlytics.android.Crashlytics;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareSaveDialogUtils {

    /**
     * Must match the authority of the app's FileProvider, and the share folder must be among its
     * paths, or getUriForFile throws.
     */
    public static final String FILE_PROVIDER = "easy.document.scanner.camera.pdf.camscanner.provider";

    /**
     * Shares the page images of docs (a folder stands for its documents) through the system share
     * sheet; the images go out as copies in the share folder, cleared when the sheet returns.
     */
    public static void showShareDialogDocs(Activity activity, List<Document> docs) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Document doc : docs) {
            List<Document> documents = new ArrayList<>();
            if (doc.isDir) {
                // A folder's rows are its documents, whose own rows are then read as pages; a
                // document passed directly skips that first level.
                DBManager.getInstance().getDocuments(documents, doc.uid);
            } else {
                documents.add(doc);
            }
            for (Document document : documents) {
                List<Document> pages = new ArrayList<>();
                DBManager.getInstance().getDocuments(pages, document.uid);
                for (Document page : pages) {
                    // Named after the page's own image file, so each page gets its own copy.
                    File copy = new File(ImageStorageUtils.getShareDir(), new File(page.path).getName());
                    try {
                        ImageStorageUtils.copy(new FileInputStream(page.path), copy);
                        uris.add(FileProvider.getUriForFile(activity, FILE_PROVIDER, copy));
                    } catch (IOException e) {
                        // A page that can't be copied is left out, and the rest are still shared.
                        Crashlytics.logException(e);
                    }
                }
            }
        }
        if (uris.isEmpty()) {
            // With nothing copied, no chooser opens and nothing is logged.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Analytics.logShare(activity);
        // Started for a result with REQUEST_SHARE_DOC, so the caller learns when the chooser
        // returns.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.str_share)), Constant.REQUEST_SHARE_DOC);
    }
}

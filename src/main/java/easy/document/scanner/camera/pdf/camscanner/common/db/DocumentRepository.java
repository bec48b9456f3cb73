/*
 * Deletes a document tree depth first: each row under the given one is removed by this same method
 * before the row's own image files and database row go, and only a row with a file path is first
 * dropped from the cloud sync by the id derived from its uid.
 */
package easy.document.scanner.camera.pdf.camscanner.common.db;

import android.content.Context;
import android.text.TextUtils;

import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sync.cloud._lib.CloudSync;

public class DocumentRepository {

    /**
     * Removes the row, its image files and, first, every row under it: a folder's documents and
     * their pages, a document's pages. The cloud sync hears of each removed page, so a sync
     * removes it from the cloud too.
     */
    public static void removeDocumentWithChilds(Context context, Document doc) {
        if (!TextUtils.isEmpty(doc.path)) {
            CloudSync.instance().sync().deleteFileById(PolygonUtil.syncId(doc), true, null);
        }
        List<Document> children = new ArrayList<>();
        DBManager.getInstance().getDocuments(children, doc.uid);
        for (Document child : children) {
            removeDocumentWithChilds(context, child);
        }
        for (String path : new String[]{doc.path, doc.imgPath, doc.thumb}) {
            if (!TextUtils.isEmpty(path)) {
                new File(path).delete();
            }
        }
        // The row goes last, after its children and files, so no child row is left pointing at a
        // missing parent.
        DBManager.getInstance().deleteDocument(doc);
    }
}

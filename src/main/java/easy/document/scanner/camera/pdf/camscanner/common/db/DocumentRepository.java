package easy.document.scanner.camera.pdf.camscanner.common.db;

import android.content.Context;
import android.text.TextUtils;

import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentRepository {

    /**
     * Removes the row, its image files and, first, every row under it: a folder's documents and
     * their pages, a document's pages.
     */
    public static void removeDocumentWithChilds(Context context, Document doc) {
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
        DBManager.getInstance().deleteDocument(doc);
    }
}

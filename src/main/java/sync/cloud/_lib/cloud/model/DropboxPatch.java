/*
 * Carries one Dropbox sync plan. On top of the base upload and update lists, it keeps the remote
 * files to download, pairs of remote metadata and local record to delete, and a template id. Each
 * value is stored as passed, with no copy and no null check.
 */
package sync.cloud._lib.cloud.model;

import android.support.v4.util.Pair;

import com.dropbox.core.v2.files.FileMetadata;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

public final class DropboxPatch extends Patch {

    private final List<FileMetadata> downloadList;
    private final List<Pair<FileMetadata, TapScannerDb>> deleteList;
    /**
     * Only stored and returned by getTemplateId; this class never reads or checks it.
     */
    private final String templateId;

    public DropboxPatch(List<TapScannerDb> uploadList, List<TapScannerDb> updateList,
                        List<FileMetadata> downloadList,
                        List<Pair<FileMetadata, TapScannerDb>> deleteList,
                        String templateId) {
        super(uploadList, updateList);
        this.downloadList = downloadList;
        this.deleteList = deleteList;
        this.templateId = templateId;
    }

    public List<FileMetadata> getDownloadList() {
        return downloadList;
    }

    public List<Pair<FileMetadata, TapScannerDb>> getDeleteList() {
        return deleteList;
    }

    public String getTemplateId() {
        return templateId;
    }


}

/*
 * Carries one Google Drive sync plan. Besides the base upload and update lists, it holds Drive
 * metadata of the files to download and pairs of a Drive resource with a local record to delete.
 * Both lists are kept as passed, unchecked and uncopied.
 */
package sync.cloud._lib.cloud.model;

import android.support.v4.util.Pair;

import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

public final class GooglePatch extends Patch {

    private final List<Metadata> downloadList;
    private final List<Pair<DriveResource, TapScannerDb>> deleteList;

    public GooglePatch(List<TapScannerDb> uploadList,
                       List<TapScannerDb> updateList,
                       List<Metadata> downloadList,
                       List<Pair<DriveResource, TapScannerDb>> deleteList) {
        super(uploadList, updateList);
        this.downloadList = downloadList;
        this.deleteList = deleteList;
    }

    public List<Metadata> getDownloadList() {
        return downloadList;
    }

    public List<Pair<DriveResource, TapScannerDb>> getDeleteList() {
        return deleteList;
    }


}

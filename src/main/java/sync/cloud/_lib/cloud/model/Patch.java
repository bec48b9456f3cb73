/*
 * Base sync plan holding the local records to upload and the ones to update; subclasses add
 * per-cloud download and delete lists. Each list is returned as the same reference the constructor
 * received.
 */
package sync.cloud._lib.cloud.model;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

public class Patch {

    private final List<TapScannerDb> uploadList;
    private final List<TapScannerDb> updateList;

    public Patch(List<TapScannerDb> uploadList, List<TapScannerDb> updateList) {
        this.uploadList = uploadList;
        this.updateList = updateList;
    }

    public List<TapScannerDb> getUploadList() {
        return uploadList;
    }

    public List<TapScannerDb> getUpdateList() {
        return updateList;
    }
}

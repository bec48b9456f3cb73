/*
 * Declares storage for TapScannerDb records: two writes return nothing, and three reads return
 * RxJava Single values.
 */
package sync.cloud._lib.db;

import io.reactivex.Single;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

public interface SyncDatabase {

    void saveFile(TapScannerDb file);

    void updateFiles(List<TapScannerDb> files);

    Single<TapScannerDb> getFile(long id);

    Single<List<TapScannerDb>> getFiles();

    Single<List<TapScannerDb>> getFilesByIds(List<Long> ids);
}

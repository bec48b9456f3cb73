/*
 * Generic contract for listing, adding and deleting items of type T, singly or in lists, by object
 * or by numeric id. Each operation reports back through a callback. Delete calls take a flag for
 * whether to remove the item from the cloud too, and one state listener can be set or removed.
 */
package sync.cloud.interfaces;

import java.util.List;

/**
 * A manager for doing synchronization tasks.
 */
public interface SyncManager<T> {

    void getFiles(FilesCallback<T> callback);

    void addFile(T newCloudFile, SyncCallback callback);

    void addFiles(List<T> newCloudFiles, SyncCallback callback);

    void deleteFile(T file, boolean deleteFromCloud, SyncCallback callback);

    void deleteFileById(long id, boolean deleteFromCloud, SyncCallback callback);

    void deleteFiles(List<T> files, boolean deleteFromCloud, SyncCallback callback);

    void deleteFilesById(List<Long> filesIds, boolean deleteFromCloud, SyncCallback callback);

    void setListener(SyncStateListener syncStateListener);

    void removeListener();
}

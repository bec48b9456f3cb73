package sync.cloud.interfaces;

import java.util.List;

/**
 * A manager for doing synchronization tasks.
 */
public interface SyncManager<T> {

    /**
     * Results and errors arrive through the callback, not as a return value.
     */
    void getFiles(FilesCallback<T> callback);

    void addFile(T newCloudFile, SyncCallback callback);

    void addFiles(List<T> newCloudFiles, SyncCallback callback);

    void deleteFile(T remoteFile, boolean isLocalFile, SyncCallback callback);

    /**
     * Deletes by numeric id instead of by file object.
     */
    void deleteFileById(long id, boolean isLocalFile, SyncCallback callback);

    void deleteFiles(List<T> remoteFiles, boolean isLocalFile, SyncCallback callback);

    void deleteFilesById(List<Long> remoteFiles, boolean isLocalFile, SyncCallback callback);

    /**
     * Registers the listener for StateType changes. removeListener clears it.
     */
    void setListener(SyncStateListener syncStateListener);

    void removeListener();
}

/*
 * Receives each change of sync state as an int code.
 */
package sync.cloud.interfaces;

public interface SyncStateListener {

    void onSyncStateChanged(int state);
}

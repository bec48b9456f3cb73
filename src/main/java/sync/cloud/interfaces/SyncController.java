/*
 * Single call that starts synchronization, with a flag to force it.
 */
package sync.cloud.interfaces;

public interface SyncController {

    void startSynchronization(boolean isForced);
}

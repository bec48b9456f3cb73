/*
 * Callback reporting success or an error for an operation with no result.
 */
package sync.cloud.interfaces;

public interface SyncCallback {

    void onSuccess();

    void onError(Throwable error);
}

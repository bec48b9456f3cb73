/*
 * Callbacks a cloud storage uses to report sign-in and a finished or failed sync.
 */
package sync.cloud._lib.cloud.data;

public interface CloudStorageListener {

    void cloudIsAuthenticated(int storageType);

    void syncCompleted();

    void syncFailed();
}

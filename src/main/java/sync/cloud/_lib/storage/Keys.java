/*
 * Preference key names that SyncStorage reads and writes; package-private, so only this package
 * uses them.
 */
package sync.cloud._lib.storage;

public final class Keys {

    static final String CLOUD_STORAGE_TYPE = "cloud_storage_type";
    static final String WIFI_ONLY = "wifi_only";
    static final String CLOUD_SYNC_DISABLED = "cloud_sync_disabled";
}

/*
 * Exposes three cloud sync settings as typed accessors over KeyStorage: the chosen storage type,
 * the Wi-Fi-only flag and whether sync is on.
 */
package sync.cloud._lib.storage;

import javax.inject.Inject;

import sync.cloud._lib.di.scopes.Cloud;

@Cloud
public final class SyncStorage {

    private final KeyStorage storage;

    @Inject
    public SyncStorage(KeyStorage storage) {
        this.storage = storage;
    }

    public void setCloudStorage(int type) {
        storage.saveInt(Keys.CLOUD_STORAGE_TYPE, type);
    }

    public int getCloudStorage() {
        // Reads 0 when never set, the same value as CloudType.NONE.
        return storage.getInt(Keys.CLOUD_STORAGE_TYPE);
    }

    public boolean getWifiOnly() {
        // Reads true when never set, from KeyStorage's boolean default.
        return storage.getBoolean(Keys.WIFI_ONLY);
    }

    public void setWifiOnly(boolean wifiOnly) {
        storage.saveBoolean(Keys.WIFI_ONLY, wifiOnly);
    }

    public boolean getCloudSyncEnabled() {
        // The flag is stored inverted. A missing key reads as disabled true, so sync reports off
        // until it is first enabled.
        return !storage.getBoolean(Keys.CLOUD_SYNC_DISABLED);
    }

    public void setCloudSyncEnabled(boolean enabled) {
        storage.saveBoolean(Keys.CLOUD_SYNC_DISABLED, !enabled);
    }
}

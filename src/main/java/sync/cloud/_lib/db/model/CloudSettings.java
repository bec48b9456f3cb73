/*
 * Immutable holder of two boolean settings, wifiOnly and syncEnabled, set once in the constructor
 * and only readable afterwards through the getters.
 */
package sync.cloud._lib.db.model;

public final class CloudSettings {

    private final boolean wifiOnly;
    private final boolean syncEnabled;

    public CloudSettings(boolean wifiOnly, boolean syncEnabled) {
        this.wifiOnly = wifiOnly;
        this.syncEnabled = syncEnabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }
}

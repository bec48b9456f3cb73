/*
 * Operations to switch cloud sync and Wi-Fi-only mode on and off, choose the storage type with an
 * Activity, and read the current settings.
 */
package sync.cloud.interfaces;

import android.app.Activity;

import sync.cloud._lib.db.model.CloudSettings;

public interface CloudManager {

    void setCloudSyncEnabled(boolean isEnabled);

    void setWifiOnly(boolean isWifiOnlyEnabled);

    void setCloudStorageType(int type, Activity activity);

    int getCloudStorageType();

    CloudSettings getSettings();


}

// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): a file's title and custom properties.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Map;

public class Metadata {

    private final DriveId driveId;
    private final String title;
    private final Map<CustomPropertyKey, String> customProperties;

    Metadata(DriveId driveId, String title, Map<CustomPropertyKey, String> customProperties) {
        this.driveId = driveId;
        this.title = title;
        this.customProperties = customProperties;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same as the title here; Drive stores the original filename separately, so the two can
     * differ.
     */
    public String getOriginalFilename() {
        return title;
    }

    public String getFileExtension() {
        int dot = title.lastIndexOf('.');
        return dot < 0 ? "" : title.substring(dot + 1);
    }

    public Map<CustomPropertyKey, String> getCustomProperties() {
        return customProperties;
    }
}

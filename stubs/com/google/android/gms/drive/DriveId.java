// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): a file or folder of the local folder that stands for the user's Drive.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId implements DriveFile, DriveFolder {

    final File file;

    DriveId(File file) {
        this.file = file;
    }

    @Override
    public DriveId getDriveId() {
        return this;
    }

    public DriveFile asDriveFile() {
        return this;
    }

    public DriveFolder asDriveFolder() {
        return this;
    }

    public DriveResource asDriveResource() {
        return this;
    }

    @Override
    public String toString() {
        return "DriveId{" + file.getName() + "}";
    }
}

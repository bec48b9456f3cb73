// Stand-in for the Google Drive Android API (cloud storage service, not reachable here).
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {
    int MODE_READ_ONLY = 268435456;
}

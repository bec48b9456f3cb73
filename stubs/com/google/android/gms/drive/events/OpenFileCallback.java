// Stand-in for the Google Drive Android API (cloud storage service, not reachable here).
package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveContents;

public abstract class OpenFileCallback {
    public abstract void onProgress(long bytesDownloaded, long bytesExpected);

    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception e);
}

// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): the Drive client of a signed-in account.
package com.google.android.gms.drive;

public class DriveClient {
}

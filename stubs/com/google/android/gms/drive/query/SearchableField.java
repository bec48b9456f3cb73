// Stand-in for the Google Drive Android API (cloud storage service, not reachable here).
package com.google.android.gms.drive.query;

public enum SearchableField {
    TITLE
}

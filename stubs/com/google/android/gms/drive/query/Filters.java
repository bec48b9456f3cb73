// Stand-in for the Google Drive Android API (cloud storage service, not reachable here).
package com.google.android.gms.drive.query;

public class Filters {
    public static Filter eq(SearchableField field, String value) {
        return new Filter(field, value);
    }
}

// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): a field's value to match; "*" in a MIME type matches any part.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filter {

    private final SearchableField field;
    private final String value;

    Filter(SearchableField field, String value) {
        this.field = field;
        this.value = value;
    }

    public boolean matches(Metadata metadata) {
        if (field == SearchableField.TITLE) {
            return value.equals(metadata.getTitle());
        }
        String[] wanted = value.split("/");
        String[] mime = metadata.getMimeType().split("/");
        for (int i = 0; i < wanted.length; i++) {
            if (!wanted[i].equals("*") && (i >= mime.length || !mime[i].equals("*") && !wanted[i].equals(mime[i]))) {
                return false;
            }
        }
        return true;
    }
}

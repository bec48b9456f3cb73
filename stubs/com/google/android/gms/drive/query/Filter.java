// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): a title to match exactly.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Filter {

    private final String value;

    /**
     * The field is ignored; only titles are compared.
     */
    Filter(SearchableField field, String value) {
        this.value = value;
    }

    public boolean matches(Metadata metadata) {
        return value.equals(metadata.getTitle());
    }
}

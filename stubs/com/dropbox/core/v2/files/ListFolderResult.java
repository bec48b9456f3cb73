// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): one page of a listing (the stand-in lists a folder in one page).
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    private final List<Metadata> entries;

    ListFolderResult(List<Metadata> entries) {
        this.entries = entries;
    }

    public List<Metadata> getEntries() {
        return entries;
    }

    public boolean getHasMore() {
        return false;
    }

    /**
     * Always empty here, unlike the SDK's cursor.
     */
    public String getCursor() {
        return "";
    }
}

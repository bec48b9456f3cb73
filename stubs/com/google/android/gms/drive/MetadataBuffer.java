// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): the results of a query.
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {

    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    /**
     * No-op here; the SDK's release frees the buffer's data.
     */
    public void release() {
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}

// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): a custom property's key, equal by name and visibility.
package com.google.android.gms.drive.metadata;

import java.util.Objects;

public class CustomPropertyKey {

    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String key;
    private final int visibility;

    /**
     * Keys are not checked here; Drive rejects keys that are too long or badly formed.
     */
    public CustomPropertyKey(String key, int visibility) {
        this.key = key;
        this.visibility = visibility;
    }

    public String getKey() {
        return key;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomPropertyKey && ((CustomPropertyKey) o).key.equals(key) && ((CustomPropertyKey) o).visibility == visibility;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, visibility);
    }

    @Override
    public String toString() {
        return key;
    }
}

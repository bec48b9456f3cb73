// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): the title and custom properties a new file or folder gets (the stand-in keeps no MIME type: nothing queries by it).
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.HashMap;
import java.util.Map;

public class MetadataChangeSet {

    final String title;
    final Map<CustomPropertyKey, String> customProperties;

    private MetadataChangeSet(Builder builder) {
        title = builder.title;
        customProperties = builder.customProperties;
    }

    public static class Builder {
        private String title;
        private final Map<CustomPropertyKey, String> customProperties = new HashMap<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            customProperties.put(key, value);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}

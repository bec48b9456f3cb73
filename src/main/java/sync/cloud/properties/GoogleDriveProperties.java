/*
 * Reads typed values from a Google Drive custom-property map and builds private CustomPropertyKey
 * objects for the shared name and path keys. Each getter catches any exception, logs it with
 * Timber and returns the caller's default, so none of them throws.
 */
package sync.cloud.properties;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Map;

import javax.inject.Inject;

import sync.cloud._lib.di.scopes.Cloud;

import timber.log.Timber;

@Cloud
public final class GoogleDriveProperties extends Properties {

    @Inject
    public GoogleDriveProperties() {
    }

    public String getProperty(Map<CustomPropertyKey, String> properties, CustomPropertyKey key, String defaultValue) {
        try {
            // A key that is present but mapped to null returns null, not the default.
            return properties.containsKey(key) ? properties.get(key) : defaultValue;
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    public int getProperty(Map<CustomPropertyKey, String> properties, CustomPropertyKey key, int defaultValue) {
        try {
            // A null or non-numeric value makes valueOf throw, and the catch turns it into the
            // default. For example, "12a" with default 0 returns 0 and logs the error.
            return properties.containsKey(key) ? Integer.valueOf(properties.get(key)) : defaultValue;
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    public long getProperty(Map<CustomPropertyKey, String> properties, CustomPropertyKey key, long defaultValue) {
        try {
            // Same parse-or-default rule as the int form, read as a long.
            return properties.containsKey(key) ? Long.valueOf(properties.get(key)) : defaultValue;
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    public CustomPropertyKey getNameProperty() {
        // PRIVATE makes the property visible only to the app that set it; a new key object is
        // built on each call.
        return new CustomPropertyKey(PROPERTY_NAME_KEY, CustomPropertyKey.PRIVATE);
    }

    public CustomPropertyKey getPathProperty() {
        return new CustomPropertyKey(PROPERTY_PATH_KEY, CustomPropertyKey.PRIVATE);
    }
}

/*
 * Reads typed values from a Dropbox PropertyGroup by field name and builds string field templates
 * for the shared name and path keys. Each getter scans the group's fields in order and returns the
 * value of the first field whose name matches. When no field matches, it returns the caller's
 * default.
 */
package sync.cloud.properties;

import android.support.annotation.NonNull;

import com.dropbox.core.v2.fileproperties.PropertyField;
import com.dropbox.core.v2.fileproperties.PropertyFieldTemplate;
import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.fileproperties.PropertyType;

import javax.inject.Inject;

import sync.cloud._lib.di.scopes.Cloud;

@Cloud
public final class DropboxProperties extends Properties {

    @Inject
    public DropboxProperties() {
    }

    public String getValue(PropertyGroup propertyGroup, String key, String defaultValue) {
        for (PropertyField field : propertyGroup.getFields()) {
            // First match wins, so when names repeat the earliest field is used.
            if (field.getName().equals(key)) {
                return field.getValue();
            }
        }
        return defaultValue;
    }

    public int getValue(PropertyGroup propertyGroup, String key, int defaultValue) {
        for (PropertyField field : propertyGroup.getFields()) {
            if (field.getName().equals(key)) {
                // Only a missing field yields the default. A value such as "12a" throws
                // NumberFormatException to the caller.
                return Integer.valueOf(field.getValue());
            }
        }
        return defaultValue;
    }

    public long getValue(PropertyGroup propertyGroup, String key, long defaultValue) {
        for (PropertyField field : propertyGroup.getFields()) {
            if (field.getName().equals(key)) {
                // Same rule as the int form: a non-numeric value throws and is not replaced by the
                // default.
                return Long.valueOf(field.getValue());
            }
        }
        return defaultValue;
    }

    @NonNull
    public PropertyFieldTemplate getPathProperty() {
        // Template for a string field keyed by PROPERTY_PATH_KEY, with a short description; a new
        // object on each call.
        return new PropertyFieldTemplate(PROPERTY_PATH_KEY, "sync path", PropertyType.STRING);
    }

    @NonNull
    public PropertyFieldTemplate getNameProperty() {
        // Template for a string field keyed by PROPERTY_NAME_KEY; a new object on each call.
        return new PropertyFieldTemplate(PROPERTY_NAME_KEY, "sync number", PropertyType.STRING);
    }
}

/*
 * Property key names shared by the Dropbox and Google Drive property helpers.
 */
package sync.cloud.properties;

public class Properties {

    public static final String PROPERTY_NAME_KEY = "sync_name";
    public static final String PROPERTY_PATH_KEY = "sync_path";
}

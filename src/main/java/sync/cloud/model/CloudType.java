/*
 * Int codes for the chosen cloud storage, where 0 means none.
 */
package sync.cloud.model;

public final class CloudType {

    public static final int NONE = 0;

    public static final int GOOGLE_DRIVE = 1;
    public static final int DROPBOX = 2;
}

/*
 * Int codes for the sync state: none, in progress, completed, canceled and failed.
 */
package sync.cloud.model;

public class StateType {

    public static final int NONE = 0;

    public static final int SYNCHRONIZATION = 1;

    public static final int COMPLETED = 2;

    public static final int CANCELED = 3;

    public static final int FAILED = 4;


}

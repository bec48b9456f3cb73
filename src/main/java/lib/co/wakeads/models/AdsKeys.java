/*
 * Immutable holder for four ad identifier strings given to WakeAppLib.Builder.setKeys. build
 * requires the holder itself but checks none of its strings, and each getter returns its
 * constructor argument unchanged.
 */
package lib.co.wakeads.models;

public final class AdsKeys {

    private final String gAppId;
    private final String gUnitId;

    private final String fbAdFirst;
    private final String fbAdSecond;

    public AdsKeys(String gAppId, String gUnitId, String fbAdFirst, String fbAdSecond) {
        this.gAppId = gAppId;
        this.gUnitId = gUnitId;

        this.fbAdFirst = fbAdFirst;
        this.fbAdSecond = fbAdSecond;
    }

    public String getGAppId() {
        return this.gAppId;
    }

    public String getGUnitId() {
        return this.gUnitId;
    }

    public String getFBAd1() {
        return this.fbAdFirst;
    }

    public String getFBAd2() {
        return this.fbAdSecond;
    }
}

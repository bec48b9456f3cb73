/*
 * Immutable, Parcelable set of appearance values: an icon id, a title string and five color ints.
 * WakeUpActivity reads it as the intent extra under its SETTINGS key. Android writes it with
 * writeToParcel and rebuilds it through CREATOR, which calls the private Parcel constructor.
 */
package lib.co.wakeads.models;

import android.os.Parcel;
import android.os.Parcelable;

public final class ViewSettings implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR; newArray only allocates the array and leaves
     * every slot null.
     */
    public static final Creator<ViewSettings> CREATOR = new Creator<ViewSettings>() {
        @Override
        public ViewSettings createFromParcel(Parcel source) {
            return new ViewSettings(source);
        }

        @Override
        public ViewSettings[] newArray(int size) {
            return new ViewSettings[size];
        }
    };

    private final int iconId;
    private final String appTitle;
    private final int colorPrimary;
    private final int colorFooter;
    private final int colorTextAdColor;
    private final int colorBackground;
    private final int colorTextBackground;

    public ViewSettings(int iconId, String appTitle, int colorPrimary,
                        int colorFooter, int colorTextAdColor, int colorBackground,
                        int colorTextBackground) {
        this.iconId = iconId;
        this.appTitle = appTitle;
        this.colorPrimary = colorPrimary;
        this.colorFooter = colorFooter;
        this.colorTextAdColor = colorTextAdColor;
        this.colorBackground = colorBackground;
        this.colorTextBackground = colorTextBackground;
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel holds no field names.
     * Swapping two int reads would silently exchange, say, colorPrimary and colorFooter, and
     * moving readString would misread every value after it.
     */
    private ViewSettings(final Parcel source) {
        this.iconId = source.readInt();
        this.appTitle = source.readString();
        this.colorPrimary = source.readInt();
        this.colorFooter = source.readInt();
        this.colorTextAdColor = source.readInt();
        this.colorBackground = source.readInt();
        this.colorTextBackground = source.readInt();
    }

    public int getIconId() {
        return this.iconId;
    }

    public String getAppTitle() {
        return this.appTitle;
    }

    public int getColorPrimary() {
        return this.colorPrimary;
    }

    public int getColorFooter() {
        return this.colorFooter;
    }

    public int getColorTextAdColor() {
        return this.colorTextAdColor;
    }

    public int getColorBackground() {
        return this.colorBackground;
    }

    public int getColorTextBackground() {
        return this.colorTextBackground;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconId);
        dest.writeString(this.appTitle);
        dest.writeInt(this.colorPrimary);
        dest.writeInt(this.colorFooter);
        dest.writeInt(this.colorTextAdColor);
        dest.writeInt(this.colorBackground);
        dest.writeInt(this.colorTextBackground);
    }

    /**
     * Returns 0 to declare that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

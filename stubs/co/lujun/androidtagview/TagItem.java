// Stand-in for the androidtagview fork (not served) that passes TagItem objects: one tag.
package co.lujun.androidtagview;

public class TagItem {

    /** The stored tag's id; -1 until the tag is stored ("All Docs" never is). */
    public long ID = -1;
    public String tagName;
    /** A tag the user made, as against the built-in "All Docs". */
    public boolean bCustom;
    public boolean bSelected;
    public int nDocCount;

    public TagItem(String tagName, boolean bCustom) {
        this.tagName = tagName;
        this.bCustom = bCustom;
    }
}

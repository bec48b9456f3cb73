/*
 * Data holder for folder, document and page rows, linked into a tree by parent uid, with the tag
 * list kept as a comma-delimited string.
 */
package easy.document.scanner.camera.pdf.camscanner.model;

import java.util.UUID;

/**
 * One row of the documents table: a folder (isDir), a document, or a page of a batch document
 * (its parent is the document's uid). Gson reads and writes the stored fields by name; the
 * m_b flags are list state only.
 */
public class Document {

    public String uid;
    public String parent;
    public String name = "";
    public boolean isDir;
    public String path = "";
    public String imgPath = "";
    public String thumb = "";
    public String cropPoints = "";
    public long date;
    public boolean isLocked;
    public boolean isMarked;
    /**
     * The ids of the document's tags, each between commas: ",3,7,".
     */
    public String tags = "";

    /**
     * Filled by the cloud sync's records; not stored in the documents table.
     */
    public String parentName;
    public String folderName;
    public String folderParent;
    public boolean isFolderParent;

    public transient boolean m_bSelected;
    public transient boolean m_bShowButtons = true;

    public long[] getTagList() {
        // ",3,7," becomes "3,7," after dropping the leading comma, and split drops the trailing
        // empty piece, giving 3 and 7; an empty string gives no tags.
        String[] ids = tags.isEmpty() ? new String[0] : tags.substring(1).split(",");
        long[] tagList = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            tagList[i] = Long.parseLong(ids[i]);
        }
        return tagList;
    }

    public void setTagList(long[] tagList) {
        StringBuilder builder = new StringBuilder();
        for (long id : tagList) {
            builder.append(',').append(id);
        }
        // {3, 7} becomes ",3,7,", with a comma on both ends so getTagList can parse it; an empty
        // array stores "".
        tags = tagList.length == 0 ? "" : builder.append(',').toString();
    }

    public Document(String parent) {
        // Each new row gets a random uid, which PolygonUtil.syncId also reads as the cloud id.
        this.uid = UUID.randomUUID().toString();
        this.parent = parent;
    }
}

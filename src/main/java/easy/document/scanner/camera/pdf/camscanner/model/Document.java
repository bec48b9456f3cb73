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
     * Filled by the cloud sync's records; not stored in the documents table.
     */
    public String parentName;
    public String folderName;
    public String folderParent;
    public boolean isFolderParent;

    public transient boolean m_bSelected;
    public transient boolean m_bShowButtons = true;

    public Document(String parent) {
        this.uid = UUID.randomUUID().toString();
        this.parent = parent;
    }
}

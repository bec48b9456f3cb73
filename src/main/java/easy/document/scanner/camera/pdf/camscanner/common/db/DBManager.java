/*
 * Stores the scanner's folders, documents, pages and tags in SQLite through one helper, which init
 * creates and getInstance shares. Every read goes through query, which turns each documents row
 * into a Document and appends it to a list the caller supplies; results add to whatever that list
 * already holds. The tags column holds tag ids between commas and is matched with LIKE patterns,
 * and deleting a tag rewrites that column. Document writes are keyed by uid.
 */
package easy.document.scanner.camera.pdf.camscanner.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.lujun.androidtagview.TagItem;

import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.util.List;

/**
 * Singleton over camscanner.db. Folders, documents and pages are rows of one documents table:
 * the root list holds the rows whose parent is "", a folder's documents and a document's pages
 * name it as their parent. Tags are rows of the tags table; a document keeps its tags' ids.
 */
public class DBManager extends SQLiteOpenHelper {

    public static final String DB_NAME = "camscanner.db";
    private static final String TABLE_DOCUMENTS = "documents";
    private static final String TABLE_TAGS = "tags";
    /**
     * Sort clauses for the listing queries; the name orders ignore case, so "apple" sorts before
     * "Banana".
     */
    private static final String ORDER_CREATED_UP = "date ASC";
    private static final String ORDER_CREATED_DOWN = "date DESC";
    private static final String ORDER_NAME_A2Z = "name COLLATE NOCASE ASC";
    private static final String ORDER_NAME_Z2A = "name COLLATE NOCASE DESC";

    /**
     * Null until init runs; getInstance returns it as it stands.
     */
    private static DBManager instance;

    /**
     * Opened by the application at start.
     */
    public static synchronized void init(Context context) {
        // Every call builds a new helper, and later getInstance calls return the newest one.
        instance = new DBManager(context);
    }

    public static DBManager getInstance() {
        return instance;
    }

    private DBManager(Context context) {
        // Schema version 1; the tables are created by onCreate the first time the file is opened.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so an addDocument with an existing uid stores nothing. tags is
        // NOT NULL, and the default applies only when the column is left out: a Document whose
        // tags is null is written as an explicit null and is not stored.
        db.execSQL("CREATE TABLE " + TABLE_DOCUMENTS + " (uid TEXT PRIMARY KEY, parent TEXT NOT NULL,"
                + " name TEXT, isDir INTEGER, path TEXT, imgPath TEXT, thumb TEXT, cropPoints TEXT,"
                + " date INTEGER, isLocked INTEGER, isMarked INTEGER, tags TEXT NOT NULL DEFAULT '')");
        // AUTOINCREMENT never reuses an id, so a deleted tag's id cannot come back and match
        // patterns left in old documents.
        db.execSQL("CREATE TABLE " + TABLE_TAGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addDocument(Document doc) {
        getWritableDatabase().insert(TABLE_DOCUMENTS, null, toValues(doc));
    }

    public void updateDocument(Document doc) {
        // Overwrites every column from the object, parent and tags included; a uid with no
        // matching row changes nothing.
        getWritableDatabase().update(TABLE_DOCUMENTS, toValues(doc), "uid = ?", new String[]{doc.uid});
    }

    public void deleteDocument(Document doc) {
        // Removes only this row; rows that name it as their parent are not touched here.
        getWritableDatabase().delete(TABLE_DOCUMENTS, "uid = ?", new String[]{doc.uid});
    }

    public Document getDocumentWithUID(String uid) {
        List<Document> found = new java.util.ArrayList<>();
        searchDocument(found, uid);
        // Null when no row has this uid, and the primary key allows at most one match.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds the row with this uid, if there is one.
     */
    public void searchDocument(List<Document> list, String uid) {
        query(list, "uid = ?", new String[]{uid}, null);
    }

    /**
     * Adds every row under parent: a folder's documents or a document's pages, oldest first.
     */
    public void getDocuments(List<Document> list, String parent) {
        query(list, "parent = ?", new String[]{parent}, ORDER_CREATED_UP);
    }

    public void getDocumentsCreatedUp(List<Document> list, String parent, long tagId, boolean isDir) {
        getDocuments(list, parent, tagId, isDir, ORDER_CREATED_UP);
    }

    public void getDocumentsCreatedDown(List<Document> list, String parent, long tagId, boolean isDir) {
        getDocuments(list, parent, tagId, isDir, ORDER_CREATED_DOWN);
    }

    public void getDocumentsNameA2Z(List<Document> list, String parent, long tagId, boolean isDir) {
        getDocuments(list, parent, tagId, isDir, ORDER_NAME_A2Z);
    }

    public void getDocumentsNameZ2A(List<Document> list, String parent, long tagId, boolean isDir) {
        getDocuments(list, parent, tagId, isDir, ORDER_NAME_Z2A);
    }

    /**
     * Adds the folders (isDir) or the documents under parent in the given order; a tagId other
     * than -1 keeps only the documents with that tag.
     */
    private void getDocuments(List<Document> list, String parent, long tagId, boolean isDir, String order) {
        // A tagId of -1 means no tag filter. isDir is stored as 1 or 0, so the argument is passed
        // as one of those strings.
        if (tagId == -1) {
            query(list, "parent = ? AND isDir = ?", new String[]{parent, isDir ? "1" : "0"}, order);
        } else {
            query(list, "parent = ? AND isDir = ? AND tags LIKE ?", new String[]{parent, isDir ? "1" : "0", tagPattern(tagId)}, order);
        }
    }

    /**
     * For tag 7 this gives %,7,%, which needs a comma on each side of every id, as in ,3,7,. Those
     * commas keep tag 7 from matching 17.
     */
    private static String tagPattern(long tagId) {
        return "%," + tagId + ",%";
    }

    public int getTagDocCount(long tagId) {
        // Counts every row that carries the tag, whatever its parent or isDir, since only the tags
        // column is tested.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_DOCUMENTS, "tags LIKE ?", new String[]{tagPattern(tagId)});
    }

    /**
     * Adds the stored tags in the order they were made.
     */
    public void getTagItems(List<TagItem> list) {
        // Columns are read by position, 0 for id and 1 for name, following the order in onCreate.
        try (Cursor cursor = getReadableDatabase().query(TABLE_TAGS, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                TagItem tagItem = new TagItem(cursor.getString(1), true);
                tagItem.ID = cursor.getLong(0);
                list.add(tagItem);
            }
        }
    }

    /**
     * Stores the tag and gives it its id.
     */
    public void addTagItem(TagItem tagItem) {
        ContentValues values = new ContentValues();
        values.put("name", tagItem.tagName);
        // insert returns the new row id, or -1 on failure, and that value is stored straight into
        // the tag.
        tagItem.ID = getWritableDatabase().insert(TABLE_TAGS, null, values);
    }

    public void updateTagItem(TagItem tagItem) {
        ContentValues values = new ContentValues();
        values.put("name", tagItem.tagName);
        getWritableDatabase().update(TABLE_TAGS, values, "id = ?", new String[]{String.valueOf(tagItem.ID)});
    }

    /**
     * Removes the tag and takes it off every document that had it.
     */
    public void deleteTagItem(TagItem tagItem) {
        SQLiteDatabase db = getWritableDatabase();
        // The tag row is deleted first, and then its id is cut out of every document's list.
        db.delete(TABLE_TAGS, "id = ?", new String[]{String.valueOf(tagItem.ID)});
        // Replacing ,7, with a single comma keeps the commas of the neighbouring ids: ,3,7,9,
        // becomes ,3,9,.
        db.execSQL("UPDATE " + TABLE_DOCUMENTS + " SET tags = REPLACE(tags, ?, ',') WHERE tags LIKE ?",
                new Object[]{"," + tagItem.ID + ",", tagPattern(tagItem.ID)});
        // A document whose only tag was removed is left holding a lone comma; this resets it to
        // empty, like an untagged row.
        db.execSQL("UPDATE " + TABLE_DOCUMENTS + " SET tags = '' WHERE tags = ','");
    }

    public void getMarkedDocuments(List<Document> list) {
        // Marked rows with isDir 0, newest first.
        query(list, "isMarked = 1 AND isDir = 0", null, ORDER_CREATED_DOWN);
    }

    /**
     * Folders and documents (not pages) whose name holds text, folders first; marked limits the
     * search to marked documents.
     */
    public void searchDocuments(List<Document> list, String text, boolean marked) {
        // A row qualifies when its parent is the root or a folder; a page's parent is a document,
        // so pages drop out.
        String where = "name LIKE ? AND (parent = '' OR parent IN (SELECT uid FROM " + TABLE_DOCUMENTS + " WHERE isDir = 1))";
        if (marked) {
            where += " AND isMarked = 1";
        }
        // The % on each side matches the text anywhere in the name, and a % or _ inside the text
        // also acts as a wildcard. isDir DESC puts folders (1) ahead of documents (0), and within
        // each group the newest come first.
        query(list, where, new String[]{"%" + text + "%"}, "isDir DESC, " + ORDER_CREATED_DOWN);
    }

    public int getFolderCount() {
        // Counts folders at every level, not only at the root.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_DOCUMENTS + " WHERE isDir = 1", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private void query(List<Document> list, String where, String[] args, String order) {
        // Columns are looked up by name, so the column order does not matter here; the cursor is
        // closed when the loop ends or throws. Rows are appended to whatever the list already
        // holds.
        try (Cursor cursor = getReadableDatabase().query(TABLE_DOCUMENTS, null, where, args, null, null, order)) {
            while (cursor.moveToNext()) {
                // The parent goes through the constructor, and every other field is set
                // afterwards.
                Document doc = new Document(cursor.getString(cursor.getColumnIndexOrThrow("parent")));
                doc.uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
                doc.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Booleans are stored as 1 or 0, since ContentValues writes true as 1; any other
                // stored value reads back as false.
                doc.isDir = cursor.getInt(cursor.getColumnIndexOrThrow("isDir")) == 1;
                doc.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                doc.imgPath = cursor.getString(cursor.getColumnIndexOrThrow("imgPath"));
                doc.thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
                doc.cropPoints = cursor.getString(cursor.getColumnIndexOrThrow("cropPoints"));
                doc.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                doc.isLocked = cursor.getInt(cursor.getColumnIndexOrThrow("isLocked")) == 1;
                doc.isMarked = cursor.getInt(cursor.getColumnIndexOrThrow("isMarked")) == 1;
                doc.tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                list.add(doc);
            }
        }
    }

    /**
     * Every field is written, uid included, and a null field is stored as NULL.
     */
    private static ContentValues toValues(Document doc) {
        ContentValues values = new ContentValues();
        values.put("uid", doc.uid);
        values.put("parent", doc.parent);
        values.put("name", doc.name);
        values.put("isDir", doc.isDir);
        values.put("path", doc.path);
        values.put("imgPath", doc.imgPath);
        values.put("thumb", doc.thumb);
        values.put("cropPoints", doc.cropPoints);
        values.put("date", doc.date);
        values.put("isLocked", doc.isLocked);
        values.put("isMarked", doc.isMarked);
        values.put("tags", doc.tags);
        return values;
    }
}

/*
 * Looks up tags in the database for duplicate-name checks and per-tag document counts.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import co.lujun.androidtagview.TagItem;

import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;

import java.util.ArrayList;
import java.util.List;

public class TagUtils {

    /**
     * True when a stored tag has this name, whatever its case.
     */
    public static boolean isTagDuplicated(String tagName) {
        List<TagItem> tagItems = new ArrayList<>();
        // Loads every tag on each call; the given name is trimmed, while the stored names are
        // compared as they are.
        DBManager.getInstance().getTagItems(tagItems);
        for (TagItem tagItem : tagItems) {
            if (tagItem.tagName.equalsIgnoreCase(tagName.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills in how many documents have the tag.
     */
    public static void getTagDocCount(TagItem tagItem) {
        // Writes the count into the item instead of returning it.
        tagItem.nDocCount = DBManager.getInstance().getTagDocCount(tagItem.ID);
    }
}

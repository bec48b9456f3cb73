// Stand-in for the androidtagview fork (not served): one tag's view; a selected tag is filled.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the tag as a plain TextView with fixed padding and colours, whereas the library's TagView
 * extends View and paints its own tag.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, TagItem tagItem);

        void onTagLongClick(int position, TagItem tagItem);

        void onTagCrossClick(int position);
    }

    private TagItem tagItem;

    public TagView(Context context, TagItem tagItem) {
        super(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setGravity(Gravity.CENTER);
        setTagItem(tagItem);
    }

    public TagItem getTagItem() {
        return tagItem;
    }

    void setTagItem(TagItem tagItem) {
        this.tagItem = tagItem;
        setText(tagItem.tagName);
        setBackgroundColor(tagItem.bSelected ? Color.parseColor("#1565C0") : Color.parseColor("#CFD8DC"));
        setTextColor(tagItem.bSelected ? Color.WHITE : Color.parseColor("#212121"));
    }
}

// Stand-in for the androidtagview fork (not served): a view group that flows its tag views (and
// any other child, such as an input field, after them) into rows and reports clicks on a tag with
// its position among the tags.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private final List<TagView> tagViews = new ArrayList<>();
    private final int spacing;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 6dp and the attributes are passed only to ViewGroup. The library's
        // container reads its horizontal and vertical intervals and its tag look from styled XML
        // attributes.
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(TagItem tagItem) {
        TagView tagView = new TagView(getContext(), tagItem);
        tagView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(tagViews.indexOf(tagView), tagView.getTagItem());
            }
        });
        tagView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClick(tagViews.indexOf(tagView), tagView.getTagItem());
            }
            return true;
        });
        addView(tagView, tagViews.size());
        tagViews.add(tagView);
    }

    public void updateTag(TagItem tagItem, int position) {
        tagViews.get(position).setTagItem(tagItem);
    }

    public void removeTag(int position) {
        removeView(tagViews.remove(position));
    }

    public TagItem getTagItem(int position) {
        return tagViews.get(position).getTagItem();
    }

    public List<TagItem> getTagList() {
        List<TagItem> tags = new ArrayList<>();
        for (TagView tagView : tagViews) {
            tags.add(tagView.getTagItem());
        }
        return tags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = flow(width - getPaddingLeft() - getPaddingRight(), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Puts the measured children in rows of the given width, laying them out when place is set;
     * returns the rows' height.
     */
    private int flow(int width, boolean place) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return y + rowHeight;
    }
}

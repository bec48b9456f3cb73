/*
 * Scroll listener for list views that moves one view off the bottom edge or back, by comparing
 * each scroll's first visible position with the one from the previous call.
 */
package easy.document.scanner.camera.pdf.camscanner.common.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * Slides the floating buttons down out of sight while the list scrolls down and back when it
 * scrolls up.
 */
public class FabListViewListener implements AbsListView.OnScrollListener {

    private final View fab;
    private final int hideOffset;
    private int lastFirstVisible;

    private FabListViewListener(View fab, int hideOffset) {
        this.fab = fab;
        this.hideOffset = hideOffset;
    }

    public static FabListViewListener create(View fab, int marginDimen) {
        // marginDimen is a dimension resource id, turned into pixels here; the view slides down by
        // its own height plus that margin.
        return new FabListViewListener(fab, fab.getResources().getDimensionPixelSize(marginDimen));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a change of first visible item counts: going from item 3 to 5 hides, 5 to 4 shows,
        // and scrolling within item 5 does nothing.
        if (firstVisibleItem > lastFirstVisible) {
            fab.animate().translationY(fab.getHeight() + hideOffset);
        } else if (firstVisibleItem < lastFirstVisible) {
            fab.animate().translationY(0);
        }
        lastFirstVisible = firstVisibleItem;
    }
}

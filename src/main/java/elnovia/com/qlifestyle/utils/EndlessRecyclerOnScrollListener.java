/*
 * Watches the scroll position of a LinearLayoutManager list and calls onLoadMore with the next
 * page number when the user nears the end. In reverse mode, it fires near the start instead, while
 * the list scrolls up. A loading flag blocks further calls until the adapter's item count grows
 * past its value at the last load. resetCurrentPage makes the listener ready to start from page 1
 * again.
 */
package elnovia.com.qlifestyle.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class allow load more data.
 */

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    int visibleItemCount, totalItemCount;
    int firstVisibleItem,lastVisibleItem;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The page that was last requested. onLoadMore always receives this value plus one, so the
     * constructor that takes a page starts loading from the page after it.
     */
    private int currentPage = 1;
    private boolean reverseScroll;
    public static String TAG = "EndlessRecyclerOnScrollListener";

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, int currenPage) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.currentPage = currenPage;
    }

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager, boolean isReverse) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.reverseScroll = isReverse;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
         firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
         lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // A load counts as finished only when the item count rises. A load that adds no items
        // leaves loading true, and no further calls happen.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        if (!reverseScroll) {
            if (!loading) {

                // Fires when the last visible position is within 5 of the end. For example, with
                // 20 items and last visible 15, 20 <= 20 is true. An empty list never fires.
                if (totalItemCount <= (lastVisibleItem + 5) && totalItemCount != 0) {
                    currentPage++;
                    onLoadMore(currentPage);
                    loading = true;
                }
            }
        } else {
            if (!loading) {
                // Fires only while scrolling up (dy < 0) and once the first visible position is
                // within half a screenful of children from the top.
                if (firstVisibleItem <= visibleItemCount / 2 && dy < 0) {
                    currentPage++;
                    onLoadMore(currentPage);
                    loading = true;
                }
            }
        }

    }

    public abstract void onLoadMore(int currentPage);

    /**
     * Sets previousTotal to 0, so the next scroll over any items clears loading. The page is set
     * back to 1 even when the constructor gave a different start page.
     */
    public void resetCurrentPage() {
        currentPage = 1;
        previousTotal = 0;
    }
}

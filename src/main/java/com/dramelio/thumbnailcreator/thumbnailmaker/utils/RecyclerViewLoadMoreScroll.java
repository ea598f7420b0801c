package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import common.OnLoadMoreListener;

/**
 * Scroll listener for a staggered grid: when a downward scroll brings the last visible item within
 * a few rows of the end, it asks for the next page once, and asks again only after setLoaded
 * (the same page again when the last one added nothing). A list that shrinks (a new search cleared
 * it) starts the page count again.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_ROWS = 5;
    private final StaggeredGridLayoutManager layoutManager;
    private final int visibleThreshold;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int currentPage = 0;
    private int previousTotal = 0;

    public RecyclerViewLoadMoreScroll(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = VISIBLE_ROWS * layoutManager.getSpanCount();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            currentPage = 0;
        }

        int lastVisibleItem = 0;
        for (int position : layoutManager.findLastVisibleItemPositions(null)) {
            lastVisibleItem = Math.max(lastVisibleItem, position);
        }
        if (!isLoading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            isLoading = true;
            // a page that brought nothing (it failed) is asked for again
            if (currentPage == 0 || totalItemCount > previousTotal) {
                currentPage++;
            }
            previousTotal = totalItemCount;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(currentPage);
            }
        }
    }
}

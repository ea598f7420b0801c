package paging;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the grid is scrolled to its last row, unless a page is loading or
 * the last page is reached.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getPageCount();

    public abstract boolean isReachedEnd();

    public abstract boolean isLoading();

    protected abstract void loadNextPage();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!isLoading() && !isReachedEnd() && getPageCount() > 1
                && lastVisible >= layoutManager.getItemCount() - layoutManager.getSpanCount()) {
            loadNextPage();
        }
    }
}

package interfaces;

/**
 * Asked for the next page once a list has been scrolled near its end (also imported as
 * listeners.OnLoadMoreListener).
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

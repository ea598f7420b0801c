package common;

/**
 * Asks for the next page of a list; page counts from 1 for the first page after the initial one.
 */
public interface OnLoadMoreListener {
    void onLoadMore(int page);
}

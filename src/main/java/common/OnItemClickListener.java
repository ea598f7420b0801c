package common;

/**
 * Reports a tapped row: the adapter passes its position and the item bound there.
 */
public interface OnItemClickListener<T, U> {
    void onItemClick(T position, U item);
}

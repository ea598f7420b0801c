/*
 * Callback that reports a tapped list item by its index and a name string.
 */
package listeners;

public interface OnItemClickListener {
    void onItemClick(int index, String name);
}

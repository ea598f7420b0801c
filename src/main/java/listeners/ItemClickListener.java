/*
 * Callback that reports which item of a list was tapped, by its index.
 */
package listeners;

public interface ItemClickListener {
    void onItemClick(int index);
}

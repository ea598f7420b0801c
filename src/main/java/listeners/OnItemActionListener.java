package listeners;

/**
 * Reports an action on a list item in one call: the list, the item's position, the item and the context.
 */
public interface OnItemActionListener<T, P, A, V> {
    void onItemAction(T items,P position,A item,V context);
}

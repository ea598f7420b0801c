package listeners;

/**
 * Delivers four selections in one call: color, background color, background image and blend image.
 */
public interface OnItemActionListener<T, P, A, V> {
    void onItemAction(T colorSelected,P backgroundColorSelected,A backgroundImageSelected,V blendImageSelected);
}

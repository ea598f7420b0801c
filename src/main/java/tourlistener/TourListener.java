package tourlistener;

/**
 * Callbacks of a TourHelper step. id is the id of the target view as text.
 */
public interface TourListener {
    /**
     * The user tapped the highlighted target.
     */
    void onNext(String id);

    /**
     * The tour step closed, after a tap on the target or anywhere else.
     */
    void onDismiss(String id);
}

package listeners;

/**
 * Receives a single count value from whatever code triggers it.
 */
public interface ColorPickListener {
    void onColorPicked(int count);
}

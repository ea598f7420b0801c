package listeners;

/**
 * Receives the colour (or drawable id) a swatch row hands over when one is tapped.
 */
public interface ColorPickListener {
    void onColorPicked(int color);
}

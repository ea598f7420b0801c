/*
 * Stand-in for uz.shift.colorpicker.OnColorChangedListener of the LineColorPicker library (not
 * served by any registry): the callback a LineColorPicker calls when the user picks a colour.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}

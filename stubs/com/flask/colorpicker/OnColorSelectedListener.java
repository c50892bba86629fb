/*
 * Stand-in for the colour-wheel library com.flask.colorpicker, which no registry here serves:
 * just what SelectColorsActivity calls.
 */
package com.flask.colorpicker;

/** Told the colour under the finger when the wheel is touched. */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}

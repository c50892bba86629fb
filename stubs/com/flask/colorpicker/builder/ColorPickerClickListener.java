/*
 * Stand-in for the colour-wheel library com.flask.colorpicker, which no registry here serves:
 * just what SelectColorsActivity calls.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Handed the chosen colour when the dialog's positive button is pressed. */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

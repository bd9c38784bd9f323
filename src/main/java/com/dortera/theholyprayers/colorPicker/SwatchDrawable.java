/*
 * Layer drawable that tints its layers with the swatch color, and with a darker shade while the
 * view is pressed or focused.
 */
package com.dortera.theholyprayers.colorPicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class SwatchDrawable extends LayerDrawable {
    private int baseColor;

    public SwatchDrawable(Drawable[] drawables, int color) {
        super(drawables);
        this.baseColor = color;
    }

    /**
     * Scales the HSV value by 0.7, so a value of 1.0 becomes 0.7 with hue and saturation kept. The
     * result is fully opaque whatever the input alpha.
     */
    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.7f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * Returning true makes the view pass its state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isPressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed ||
                    state == android.R.attr.state_focused) {
                isPressed = true;
            }
        }

        if (isPressed) {
            // SRC_ATOP paints the color only where the layer already has pixels, so the swatch
            // keeps its shape.
            super.setColorFilter(darkenColor(baseColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);
    }
}

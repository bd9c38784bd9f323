/*
 * Robolectric tests cover how the colour picker palette lays out and labels swatches, and how a
 * swatch drawable shades itself when pressed or focused. The palette test draws seven colours
 * three to a row with a listener that records each click. It then checks every cell's order,
 * description, checkmark and click result, and finally redraws with null and with a shorter list.
 * The swatch test reads the first layer's colour filter while the view's or drawable's state
 * changes.
 */
package com.dortera.theholyprayers.colorPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortera.holyprayers.theholyprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void paletteSnakesRowsAndDescribesSwatchesInOrder() {
        final List<Integer> clicked = new ArrayList<>();
        ColorPickerPalette palette = new ColorPickerPalette(context);
        // The listener appends each selected colour, so the last entry is what the latest click
        // reported.
        palette.init(2, 3, new ColorSwatch.ColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                clicked.add(color);
            }
        });
        int[] colors = {1, 2, 3, 4, 5, 6, 7};
        palette.drawPalette(colors, 5);

        assertEquals(3, palette.getChildCount());
        // Rows alternate direction: 1 2 3 left to right, then 6 5 4, then 7 followed by two filler
        // cells (marked 0) that are not swatches. Descriptions number cells in reading order, so
        // the middle row's first cell is "Color 4" although it shows colour 6. Only colour 5, the
        // selected one, gets ", selected".
        int[][] shown = {{1, 2, 3}, {6, 5, 4}, {7, 0, 0}};
        String[][] described = {{"Color 1", "Color 2", "Color 3"}, {"Color 4", "Color 5, selected", "Color 6"},
                {"Color 7", null, null}};
        for (int r = 0; r < 3; r++) {
            ViewGroup row = (ViewGroup) palette.getChildAt(r);
            assertEquals(3, row.getChildCount());
            for (int c = 0; c < 3; c++) {
                View cell = row.getChildAt(c);
                if (shown[r][c] == 0) {
                    assertFalse(cell instanceof ColorSwatch);
                    continue;
                }
                assertEquals(described[r][c], cell.getContentDescription());
                // The checkmark is visible on the swatch for colour 5 and on no other swatch.
                assertEquals(shown[r][c] == 5, cell.findViewById(R.id.color_picker_checkmark).getVisibility() == View.VISIBLE);
                cell.performClick();
                assertEquals(shown[r][c], (int) clicked.get(clicked.size() - 1));
            }
        }

        // A null array leaves the previous three rows in place. The two-colour array replaces them
        // with one row, and selecting 8 marks its first cell.
        palette.drawPalette(null, 1);
        assertEquals(3, palette.getChildCount());
        palette.drawPalette(new int[]{8, 9}, 8);
        assertEquals(1, palette.getChildCount());
        assertEquals("Color 1, selected", ((ViewGroup) palette.getChildAt(0)).getChildAt(0).getContentDescription());
    }

    @Test
    public void swatchDarkensWhenPressedOrFocused() {
        // Pressed or focused state scales each channel to 70 percent: 100 becomes 70, 50 becomes
        // 35 and 0 stays 0. Filters are compared by value, so both the colour and the SRC_ATOP
        // mode must match.
        int base = Color.rgb(100, 50, 0);
        PorterDuffColorFilter plain = new PorterDuffColorFilter(base, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter dark = new PorterDuffColorFilter(Color.rgb(70, 35, 0), PorterDuff.Mode.SRC_ATOP);
        ColorSwatch swatch = new ColorSwatch(context, base, false, null);
        LayerDrawable drawable = (LayerDrawable) ((ImageView) swatch.findViewById(R.id.color_picker_swatch)).getDrawable();
        assertTrue(drawable instanceof SwatchDrawable);
        assertTrue(drawable.isStateful());

        swatch.setPressed(true);
        assertEquals(dark, drawable.getDrawable(0).getColorFilter());
        swatch.setPressed(false);
        assertEquals(plain, drawable.getDrawable(0).getColorFilter());
        // Setting states on the drawable directly shows that focus also darkens it, while a
        // selected-only state keeps the plain colour.
        drawable.setState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled});
        assertEquals(dark, drawable.getDrawable(0).getColorFilter());
        drawable.setState(new int[]{android.R.attr.state_selected});
        assertEquals(plain, drawable.getDrawable(0).getColorFilter());
    }
}

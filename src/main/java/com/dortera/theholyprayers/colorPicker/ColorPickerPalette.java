/*
 * Builds a grid of color swatches as a TableLayout for ColorPickerDialog. init must run first: it
 * sets the column count, picks large or small swatch and margin sizes, stores the listener every
 * swatch reports to, and loads the two accessibility description formats. drawPalette then clears
 * the table and rebuilds it from a color array in snaking order: even rows append left to right,
 * odd rows insert at the front so they read right to left. The last row is padded with empty
 * spacers up to the full column count.
 */
package com.dortera.theholyprayers.colorPicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dortera.holyprayers.theholyprayers.R;

/**
 * A color picker custom view which creates a grid of color squares.  The number of squares per
 * row (and the padding between the squares) is set through init().
 */
public class ColorPickerPalette extends TableLayout {
    /**
     * Handed to each swatch as it is created, so changing it affects only swatches built by later
     * drawPalette calls.
     */
    public ColorSwatch.ColorSelectedListener listener;
    private int swatchSize;
    private int swatchMargin;
    private int columns;
    private String selectedDescription;
    private String unselectedDescription;

    public ColorPickerPalette(Context context) {
        super(context);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty spacer that fills the rest of the last row so the columns stay aligned.
     */
    private ImageView createSpacer() {
        ImageView spacer = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        spacer.setLayoutParams(params);

        return spacer;
    }

    private ColorSwatch createSwatch(int color, int selectedColor) {
        ColorSwatch swatch = new ColorSwatch(getContext(), color, color == selectedColor, listener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        swatch.setLayoutParams(params);
        return swatch;
    }

    /**
     * Numbers each swatch by its visual position, not the order it was added: swatchCount is the
     * one-based index in the array and column the zero-based slot before adding. Even rows match
     * array order, while odd rows are reversed. With 4 columns, the first color of row 1
     * (swatchCount 5, column 0) ends up rightmost and gets (1+1)*4-0 = 8, while the fourth (column
     * 3) sits leftmost as 5.
     */
    private void updateContentDescription(int row, int swatchCount, int column, boolean isSelected, View swatch) {
        int swatchNumber;
        if (row % 2 == 0) {
            swatchNumber = swatchCount;
        } else {
            swatchNumber = (row + 1) * columns - column;
        }
        if (isSelected) {
            swatch.setContentDescription(String.format(selectedDescription, swatchNumber));
        } else {
            swatch.setContentDescription(String.format(unselectedDescription, swatchNumber));
        }
    }

    /**
     * Inserting at index 0 pushes earlier views right, reversing the row. Spacers come through
     * here too, so on a short odd last row they land on the left.
     */
    private void addToRow(TableRow row, View view, int rowNumber) {
        if (rowNumber % 2 == 0) {
            row.addView(view);
        } else {
            row.addView(view, 0);
        }
    }

    private TableRow createRow() {
        TableRow row = new TableRow(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);

        return row;
    }

    public void init(int size, int columns, ColorSwatch.ColorSelectedListener listener) {
        this.columns = columns;

        Resources res = getResources();
        // size 1 selects the large swatches
        if (size == 1) {
            this.swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
            this.swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            this.swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
            this.swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }
        this.listener = listener;
        unselectedDescription = res.getString(R.string.color_swatch_description);
        selectedDescription = res.getString(R.string.color_swatch_description_selected);
    }

    /**
     * Marks with a checkmark every swatch whose color equals selectedColor, including duplicates.
     * A null array returns early and keeps the current swatches, while an empty array just clears
     * the table.
     */
    public void drawPalette(int[] colors, int selectedColor) {

        if (colors == null) {
            return;
        }

        this.removeAllViews();
        int tableElements = 0;
        int rowElements = 0;
        int rowNumber = 0;
        TableRow row = createRow();

        for (int color : colors) {
            tableElements++;

            View colorSwatch = createSwatch(color, selectedColor);
            updateContentDescription(rowNumber, tableElements, rowElements, (color == selectedColor), colorSwatch);
            addToRow(row, colorSwatch, rowNumber);

            rowElements++;
            // A row joins the table only once full, which assumes columns is at least 1.
            if (rowElements == this.columns) {
                this.addView(row);
                row = createRow();
                rowElements = 0;
                rowNumber++;
            }
        }

        // With 10 colors and 4 columns, the third row has 2 swatches and gets 2 spacers so its
        // cells line up with the rows above.
        if (rowElements > 0) {
            while (rowElements != this.columns) {
                View spacer = createSpacer();
                addToRow(row, spacer, rowNumber);
                rowElements++;
            }
            this.addView(row);
        }
    }
}

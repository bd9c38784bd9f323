package com.dortera.theholyprayers.colorPicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dortera.holyprayers.theholyprayers.R;

/**
 * A dialog which takes in as input an array of colors and creates a palette allowing the user to
 * select a specific color swatch, which invokes a listener.
 */
public class ColorPickerDialog extends DialogFragment
        implements ColorSwatch.ColorSelectedListener {

    protected AlertDialog dialog;
    protected ColorSwatch.ColorSelectedListener listener;
    protected int titleId = R.string.dialog_title;
    protected int selectedColor;
    protected int columns;
    protected int swatchSize;
    protected int[] colors = null;
    private ProgressBar progressBar;
    private ColorPickerPalette palette;

    /**
     * palette is null until onCreateDialog(Bundle) inflates the layout. Colors set earlier are drawn there
     * instead.
     */
    private void updatePalette() {
        if (palette != null && colors != null) {
            palette.drawPalette(colors, selectedColor);
        }
    }

    /**
     * These keys must match the ones read back in onCreate(Bundle).
     */
    public void putArguments(final int titleId, final int columns, final int size) {
        Bundle args = new Bundle();
        args.putInt("title_id", titleId);
        args.putInt("columns", columns);
        args.putInt("size", size);
        setArguments(args);
    }

    public void setup(final int titleId, final int[] colors, final int selectedColor,
                      final int columns, final int size) {
        putArguments(titleId, columns, size);
        setColors(colors, selectedColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            titleId = getArguments().getInt("title_id");
            columns = getArguments().getInt("columns");
            swatchSize = getArguments().getInt("size");
        }

        if (savedInstanceState != null) {
            colors = savedInstanceState.getIntArray("colors");
            // onSaveInstanceState(Bundle) stores the color as a Serializable Integer, so it is read the same way and
            // unboxed.
            selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
        }
    }

    public void setListener(ColorSwatch.ColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors, int selectedColor) {
        // The arrays are compared by reference. The same array with changed contents and the same
        // selection is not redrawn.
        if (this.colors != colors || this.selectedColor != selectedColor) {
            this.colors = colors;
            this.selectedColor = selectedColor;
            updatePalette();
        }
    }

    /**
     * This does nothing before onCreateDialog(Bundle) has run. The progress bar gives way to the palette only
     * once colors exist.
     */
    public void showPalette() {
        if (progressBar != null && palette != null) {
            progressBar.setVisibility(View.GONE);
            updatePalette();
            palette.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.color_picker_dialog, null);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        palette = (ColorPickerPalette) view.findViewById(R.id.color_picker);
        // This dialog is the palette's listener, so every swatch click passes through
        // onColorSelected.
        palette.init(swatchSize, columns, this);
        // Without colors the progress bar stays visible until showPalette is called.
        if (colors != null) {
            showPalette();
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setView(view)
                .create();
        return dialog;
    }

    @Override
    public void onColorSelected(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }

        // This is notified in addition to the listener above. If both are the same object, it
        // receives the color twice.
        if (getTargetFragment() instanceof ColorSwatch.ColorSelectedListener) {
            ColorSwatch.ColorSelectedListener listener = (ColorSwatch.ColorSelectedListener) getTargetFragment();
            listener.onColorSelected(color);
        }

        if (color != selectedColor) {
            selectedColor = color;
            // Redraw palette to show checkmark on newly selected color before dismissing.
            palette.drawPalette(colors, selectedColor);
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("colors", colors);
        outState.putSerializable("selected_color", selectedColor);
    }
}

/*
 * One tappable cell of the palette: a frame that inflates its own layout holding a color image and
 * a checkmark. The constructor tints the swatch drawable with the given color through
 * SwatchDrawable, shows the checkmark only when checked and registers itself as click handler, so
 * a tap reports this cell's color to the listener.
 */
package com.dortera.theholyprayers.colorPicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortera.holyprayers.theholyprayers.R;

public class ColorSwatch extends FrameLayout implements View.OnClickListener {
    private ImageView swatchView;
    private ImageView checkmark;
    private ColorSelectedListener listener;
    private int color;

    public ColorSwatch(Context context, int color, boolean checked, ColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        // Using this as root attaches the layout's children to the swatch, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context)
                .inflate(R.layout.color_picker_swatch, this);
        swatchView = (ImageView) findViewById(R.id.color_picker_swatch);
        checkmark = (ImageView) findViewById(R.id.color_picker_checkmark);
        setColor(color);
        setChecked(checked);
        setOnClickListener(this);
    }

    private void setChecked(boolean checked) {
        if (checked) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    protected void setColor(int color) {
        Drawable[] colorDrawable = {getContext().getResources().getDrawable(R.drawable.color_picker_swatch)};
        swatchView.setImageDrawable(new SwatchDrawable(colorDrawable, color));
    }

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }
}

/*
 * Shows the Divine Mercy text at the user's chosen font size, read from the "MyPref" preferences
 * when the view is built.
 */
package com.dortera.theholyprayers.rosary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

public class DivineMercyFragment extends Fragment {

    private View rootView;
    private TextView divineMercyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.divine_mercy_fragment, container, false);
        divineMercyText = (TextView) rootView.findViewById(R.id.txtvwDivineMercy);
        //Apply Font Size
        String prefFontSize = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE).getString(MainActivity.FONT_SIZE_KEY, "20");
        // The stored value is applied in sp, default 20; a non-numeric value makes parseFloat
        // throw and the view fails to build.
        divineMercyText.setTextSize(Float.parseFloat(prefFontSize));
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

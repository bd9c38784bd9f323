/*
 * Shows the opening rosary prayers in four text views, all at the stored font size, and adds the
 * mysteries menu with its option group hidden.
 */
package com.dortera.theholyprayers.rosary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

public class RosaryStartFragment extends Fragment {

    View rootView;
    private TextView apostlesCreedText;
    private TextView nextText1;
    private TextView nextText2;
    private TextView nextText3;

    /**
     * Reads the "MyPref" font size once, default 20 in sp, and applies it to all four views; it
     * must run after onCreateView has looked the views up, or the fields are null.
     */
    private void applyTextSize(){
        //Apply Font Size
        String prefFontSize = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE).getString(MainActivity.FONT_SIZE_KEY, "20");
        apostlesCreedText.setTextSize(Float.parseFloat(prefFontSize));
        nextText1.setTextSize(Float.parseFloat(prefFontSize));
        nextText2.setTextSize(Float.parseFloat(prefFontSize));
        nextText3.setTextSize(Float.parseFloat(prefFontSize));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rosary_start, container, false);
        apostlesCreedText = (TextView)rootView.findViewById(R.id.txtvwApostleCreed);
        nextText1 = (TextView)rootView.findViewById(R.id.txtvwNext1);
        nextText2 = (TextView)rootView.findViewById(R.id.txtvwNext2);
        nextText3 = (TextView)rootView.findViewById(R.id.txtvwNext3);
        setHasOptionsMenu( true );
        applyTextSize();
        return rootView;
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Adds the menu's items through the activity's inflater, then hides grpMenuoption, as the
        // conclusion page does.
        getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);
        menu.setGroupVisible(R.id.grpMenuoption, false);
    }
}

/*
 * Shows the rosary conclusion text at the stored font size and adds the mysteries menu with its
 * option group hidden.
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

public class RosaryConclusionFragment extends Fragment {

    TextView conclusionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rosary_conclude, container, false);
        // The fragment instance is kept across configuration changes such as rotation, while its
        // view is still rebuilt here.
        setRetainInstance(true);
        setHasOptionsMenu( true );
        conclusionText = (TextView)rootView.findViewById(R.id.txtvwConculsion);
        //Apply Font Size
        String prefFontSize = getActivity().getSharedPreferences("MyPref", getActivity().MODE_PRIVATE)
                .getString(MainActivity.FONT_SIZE_KEY, "20");
        // The font size comes from "MyPref" in sp, default 20; a non-numeric value makes
        // parseFloat throw.
        conclusionText.setTextSize(Float.parseFloat(prefFontSize));
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Adds the menu's items through the activity's inflater, then hides every item in
        // grpMenuoption for this page.
        getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);
        menu.setGroupVisible(R.id.grpMenuoption, false);
    }
}

/*
 * Shows one verse with a share option. With no arguments the fragment draws a new random verse and
 * stores it as "TodayVerse" in "MyPref". In every case the text shown is then read back from that
 * preference, so the screen matches the verse the daily notification saved. The font size comes
 * from the same preferences, and the share menu item sends the shown text as plain text.
 */
package com.dortera.theholyprayers.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

public class VerseFragment extends Fragment {
    private View rootView;
    private TextView verseTitleView;
    private TextView verseView;
    private String verseText = null;
    private String textSize;
    private MenuItem shareItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews and the verse lookups below depend on rootView being inflated first.
        rootView = inflater.inflate(R.layout.fragment_verse, null);
        setHasOptionsMenu(true);
        bindViews();

        String bestVerse = "";
        if(getArguments()!=null) {
            // This argument value is replaced a few lines later by the stored preference, so only
            // the preference decides what is displayed.
            verseText = getArguments().getString("TodayVerse");
        }else{
            bestVerse = new VerseDatabase(getActivity().getApplicationContext()).getRandomVerse();
            SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("TodayVerse", "" + bestVerse);
            editor.commit();
        }

        SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // With arguments present bestVerse stays "", so a missing preference shows an empty verse.
        // Without arguments the value just written is read back.
        verseText = sharedPref.getString("TodayVerse",bestVerse);

        textSize = sharedPref.getString(MainActivity.FONT_SIZE_KEY,"20");
        // The size is stored as a string, defaulting to "20", and parsed as a float.
        verseView.setTextSize(Float.parseFloat(textSize));
        if(verseText!=null){
            verseView.setText("" + verseText);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuInflater menuInflater = getActivity().getMenuInflater();

        menuInflater.inflate (R.menu.menu_verse, menu);
        // Hides the menu's grpMenuoption group, so the share item stays available.
        menu.setGroupVisible(R.id.grpMenuoption,false);
        shareItem = menu.findItem(R.id.menu_share);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);


        switch (item.getItemId())
        {
            case R.id.menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_TEXT, verseText);
                // Shares verseText as read from the preference, which matches the text on screen.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                break;
        }

        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    void bindViews() {
        verseTitleView = rootView.findViewById(R.id.verseTitle);
        verseView = (TextView) rootView.findViewById(R.id.verse);
    }

}

/*
 * Shows one category of prayer titles in a ListView, chosen by the "SelectedFragment" argument,
 * and opens PowerfulPrayerDetailActivity for the tapped title. onCreateView reads the argument and
 * calls loadPrayers. loadPrayers picks the matching string array, reads the saved font size and
 * installs PrayerListAdapter, which reads the prayers and textSize fields it set.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PrayerListFragment extends Fragment {
    private ListView listView;
    private ArrayList<String> prayers;
    private PrayerListAdapter adapter;
    private String selectedFragment;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_layout, null);
        setHasOptionsMenu(true);
        // loadPrayers compares this value, in any case, with PowerfulPrayer, DailyPrayer and
        // CommonPrayer. It runs after rootView is set because it finds the list view there.
        if (getArguments() != null) {
            selectedFragment = getArguments().getString("SelectedFragment");
        }
        loadPrayers();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);
        // The shared menu is inflated, but its grpMenuoption group is hidden on this screen.
        menu.setGroupVisible(R.id.grpMenuoption, false);
    }

    void loadPrayers() {
        listView = (ListView) rootView.findViewById(R.id.lstvwItems);

        if (selectedFragment.equalsIgnoreCase("PowerfulPrayer")) {
            prayers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_lst)));
        } else if (selectedFragment.equalsIgnoreCase("DailyPrayer")) {
            prayers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.daily_prayers_lst)));
        } else if (selectedFragment.equalsIgnoreCase("CommonPrayer")) {
            prayers = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.common_prayers_lst)));
        }

        getActivity();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        // The font size is stored as a string in the "MyPref" preferences, with "20" as the
        // default. getView parses it to a float, and setTextSize treats that float as sp.
        textSize = prefs.getString(MainActivity.FONT_SIZE_KEY, "20");

        adapter = new PrayerListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), PowerfulPrayerDetailActivity.class);
                intent.putExtra("SelectedFragment", selectedFragment);
                // Only the category and the row index are passed. The detail screen finds the
                // prayer by that index, so it must read the same array in the same order.
                intent.putExtra("SelectedPrayer", position);
                startActivity(intent);
            }
        });

    }

    /**
     * Set in loadPrayers before the adapter is created, since getView parses it.
     */
    String textSize;

    class PrayerListAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return prayers.size();
        }

        @Override
        public Object getItem(int position) {
            return prayers.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions; the list has no other key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final PrayerViewHolder holder = new PrayerViewHolder();
                convertView = inflater.inflate(R.layout.list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_share_contact_name);
                // The size is applied only when a row view is first made, and recycled rows keep
                // it.
                holder.nameView.setTextSize(Float.parseFloat(textSize));
                holder.nameView.setText(""
                        + prayers.get(position));

                convertView.setTag(holder);
            } else {
                final PrayerViewHolder holder = (PrayerViewHolder) convertView.getTag();
                // A recycled row still holds an earlier item's text, so the text is set on both
                // paths.
                holder.nameView.setText(""
                        + prayers.get(position));
            }
            return convertView;
        }

        public class PrayerViewHolder {

            TextView nameView;

        }
    }


}

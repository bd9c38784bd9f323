/*
 * Lists the titles of either the way-of-the-cross or the novena prayers, chosen by the
 * SelectedFragment argument, and opens NovenaDetailActivity at the tapped position. onCreateView
 * reads the argument and the saved font size before setupList builds the adapter. The inner
 * adapter then reads items and textSize straight from the fragment.
 */
package com.dortera.theholyprayers.view_pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class NovenaListFragment extends Fragment {
	private String textSize;
	private String menuName;
	private ArrayList<String> items;
	private View rootView;
	private ListView listView;
	private PrayerListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.novenalist_layout, null);
		// Without this call, onCreateOptionsMenu is not run for this fragment.
		setHasOptionsMenu(true);
		if (getArguments() != null) {
			// Without this argument menuName stays null and setupList fails on it, so callers must
			// supply it.
			this.menuName = getArguments().getString("SelectedFragment");
		}
		FragmentActivity activity = getActivity();
		SharedPreferences prefs = activity.getSharedPreferences(
				"MyPref", getActivity().MODE_PRIVATE);
		// The font size is stored as a string, defaulting to 20 when none is saved, and each row
		// parses it as a float.
		textSize = prefs.getString(MainActivity.FONT_SIZE_KEY, "20");
		setupList();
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
		// The shared menu is inflated, but its grpMenuoption group is hidden on this list.
		menu.setGroupVisible(R.id.grpMenuoption, false);
	}

	void setupList() {
		listView = (ListView) rootView.findViewById(R.id.lstvwItems);
		if(menuName.equalsIgnoreCase("wayofthecross")){
			items = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Lst)));
		}
		else{
		items = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.novena_lst)));
		}
		adapter = new PrayerListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									int position, long id) {
				Intent i = new Intent(getActivity(), NovenaDetailActivity.class);
				Bundle extras = new Bundle();
				// These are the extras NovenaDetailActivity reads to choose the same arrays and
				// open the matching page.
				extras.putInt("SelectedPrayer", position);
				extras.putString("SelectedMenu", menuName);
				i.putExtras(extras);
				startActivity(i);
			}
		});
	}

	// helper class
	class PrayerListAdapter extends BaseAdapter {

		/**
		 * Initialised when setupList constructs the adapter, while the fragment is attached to its
		 * activity.
		 */
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since items is not changed after setup.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.list_item,
						null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_share_contact_name);
				// The font size is applied only when a row is first inflated, and recycled rows
				// keep it. This holds because textSize is read once in onCreateView.
				holder.nameView.setTextSize(Float.parseFloat(textSize));
				holder.nameView.setText("" + items.get(position));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.nameView.setText("" + items.get(position));
			}
			return convertView;
		}

		public class ViewHolder {
			TextView nameView;
		}

	}
}

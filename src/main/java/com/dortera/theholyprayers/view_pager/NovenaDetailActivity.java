/*
 * Shows the prayers of one menu as swipeable pages, opening on the entry the user tapped in
 * NovenaListFragment.
 */
package com.dortera.theholyprayers.view_pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dortera.holyprayers.theholyprayers.R;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NovenaDetailActivity extends AppCompatActivity   {
	private int selectedPrayer = 0;
	private ArrayList<String> details;
	private ArrayList<String> titles;
	private String menuName;
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the context with Calligraphy so that views inflated here get its font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		// Both extras are required, since getExtras() and menuName are used without null checks.
		// NovenaListFragment always puts both.
		selectedPrayer = getIntent().getExtras().getInt("SelectedPrayer");
		menuName = getIntent().getExtras().getString("SelectedMenu");

		// Any other menu name, ignoring case, falls back to the novena arrays. The titles array is
		// the one the list shows, so the tapped position names the same entry here.
		if(menuName.equalsIgnoreCase("wayofthecross")) {
			details = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Details)));
			titles = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Lst)));
		}
			else{
			details = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.novena_details)));
			titles = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.novena_lst)));
		}
		ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
		
		PrayerPagerAdapter adapter = new PrayerPagerAdapter(this,
				titles, details,menuName);
		pager.setAdapter(adapter);
		// Page 0 is the cover page with the image, so tapping the first list entry opens it.
		pager.setCurrentItem(selectedPrayer);
	}
}

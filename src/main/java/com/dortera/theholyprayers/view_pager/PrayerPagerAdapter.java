/*
 * Builds the pages for NovenaDetailActivity, one per title, each showing the title and the detail
 * text at the same index. Page 0 instead shows a cover image chosen by the menu name, plus a swipe
 * hint. Each page view is its own key: instantiateItem adds it to the container, isViewFromObject
 * matches it by identity and destroyItem removes it.
 */
package com.dortera.theholyprayers.view_pager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import java.util.ArrayList;

public class PrayerPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> details;
	private ArrayList<String> titles;
	private ImageView imageView;
	private TextView prayerView,titleView,swipeView;
	String textSize;
	private String menuKey;
	public PrayerPagerAdapter(Context context,
			ArrayList<String> titles,ArrayList<String> details,String menuName){
		this.context = context;
		this.titles = titles;
		this.details = details;
		this.menuKey = menuName;
		// The font size is read once here, so a preference change applies only to adapters created
		// afterwards.
		SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		textSize = prefs.getString(MainActivity.FONT_SIZE_KEY,"20");

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	
		// Inflate the view from the layout resource defined in
		// view_pager_item.xml
		ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.view_pager_item, container, false);
		// These fields are overwritten on each call, so they hold the views of the most recently
		// built page. The pager may have built that page ahead of the visible one.
		imageView = (ImageView)itemView.findViewById(R.id.imgvwNovena);
		titleView = (TextView)itemView.findViewById(R.id.txtvwPrayerTitle);
		prayerView = (TextView)itemView.findViewById(R.id.txtvwPrayer);
		swipeView = (TextView)itemView.findViewById(R.id.txtvwSwipe);
		prayerView.setTextSize(Float.parseFloat(textSize));
		
		if(position == 0){
			//Show image for the first view.
			imageView.setVisibility(View.VISIBLE);
			prayerView.setVisibility(View.GONE);
			swipeView.setVisibility(View.VISIBLE);
			if(this.menuKey.equalsIgnoreCase("wayofthecross")) {
				imageView.setImageResource(R.drawable.wayofthecross);
			}else{
				imageView.setImageResource(R.drawable.image_novena);
			}
			
		} else {
			//remove the image from remaining views.
			imageView.setVisibility(View.GONE);
			prayerView.setVisibility(View.VISIBLE);
			swipeView.setVisibility(View.GONE);
		
		}
		// The detail text is set on page 0 too, though it is hidden there. details needs at least
		// as many entries as titles, because getCount counts titles.
		prayerView.setText(details.get(position));
	
		// Set the title view to show the prayer title.
		titleView.setText("" + titles.get(position));

		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page gets an empty title.
		return "";
	}

}

/*
 * Shows one of four sets of rosary mysteries, each a title plus five subtitles and five
 * descriptions. onCreateView inflates the layout, binds the text views, picks the set from the
 * weekday, fills the texts, sizes them from the stored font preference and may open the help
 * screen. The options menu lets the user switch sets, which rewrites the same views through
 * setMysteryTexts. A preference counter under "HelpScreen", shared between onCreateView and
 * setUserVisibleHint, caps how often the help activity is launched.
 */
package com.dortera.theholyprayers.rosary;

import android.app.Activity;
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
import com.dortera.theholyprayers.Utils.AppUtils;
import com.dortera.theholyprayers.Utils.HelpScreenActivity;

public class RosaryFragment2 extends Fragment {

	/**
	 * Replaced in onCreateView by the formatted weekday.
	 */
	private String dayName = "0";
	private String param1Value;
	private String param2Value;
	private TextView subTitle1, subTitle2, subTitle3, subTitle4, subTitle5,desc1,desc2,desc3,desc4,desc5,title;
	/**
	 * Index of the shown set: 0 Joyful, 1 Luminous, 2 Sorrowful, 3 Glorious. Being static, it is
	 * shared by every instance and keeps its value after this fragment is gone.
	 */
	public static int currentMystery = 0;
	private Listener listener;
	private View rootView;



	/*
	 * Set sub title texts according to the type of the mystery
	 */
	private void setMysteryTexts(){
		/*
		 * Yogamala
		 */
		if(currentMystery ==0){
			// Needs bindViews to have run first, because every branch writes to the bound views.
			// An index outside 0 to 3 matches no branch and leaves the texts as they were.
			title.setText("" + getString(R.string.Joyful));
			subTitle1.setText("" + getString(R.string.Joyful_1));
			subTitle2.setText("" + getString(R.string.Joyful_2));
			subTitle3.setText("" + getString(R.string.Joyful_3));
			subTitle4.setText("" + getString(R.string.Joyful_4));
			subTitle5.setText("" + getString(R.string.Joyful_5));

			desc1.setText("" + getString(R.string.Joyful_1_desc));
			desc2.setText("" + getString(R.string.Joyful_2_desc));
			desc3.setText("" + getString(R.string.Joyful_3_desc));
			desc4.setText("" + getString(R.string.Joyful_4_desc));
			desc5.setText("" + getString(R.string.Joyful_5_desc));
		}
		/*
		 *Prakasham 
		 */
		else if(currentMystery ==1){
			title.setText("" + getString(R.string.Luminous));
			subTitle1.setText("" + getString(R.string.Luminous_1));
			subTitle2.setText("" + getString(R.string.Luminous_2));
			subTitle3.setText("" + getString(R.string.Luminous_3));
			subTitle4.setText("" + getString(R.string.Luminous_4));
			subTitle5.setText("" + getString(R.string.Luminous_5));

			desc1.setText("" + getString(R.string.Luminous_1_desc));
			desc2.setText("" + getString(R.string.Luminous_2_desc));
			desc3.setText("" + getString(R.string.Luminous_3_desc));
			desc4.setText("" + getString(R.string.Luminous_4_desc));
			desc5.setText("" + getString(R.string.Luminous_5_desc));
		}
		/*
		 * Dukhamala
		 */
		else if(currentMystery ==2){
			title.setText("" + getString(R.string.Sorrowful));
			subTitle1.setText("" + getString(R.string.Sorrow_1));
			subTitle2.setText("" + getString(R.string.Sorrow_2));
			subTitle3.setText("" + getString(R.string.Sorrow_3));
			subTitle4.setText("" + getString(R.string.Sorrow_4));
			subTitle5.setText("" + getString(R.string.Sorrow_5));

			desc1.setText("" + getString(R.string.Sorrow_1_desc));
			desc2.setText("" + getString(R.string.Sorrow_2_desc));
			desc3.setText("" + getString(R.string.Sorrow_3_desc));
			desc4.setText("" + getString(R.string.Sorrow_4_desc));
			desc5.setText("" + getString(R.string.Sorrow_5_desc));

		}
		/*
		 * Thejomayam
		 */
		else if(currentMystery ==3){
			title.setText("" + getString(R.string.Glorious));
			subTitle1.setText("" + getString(R.string.Glorious_1));
			subTitle2.setText("" + getString(R.string.Glorious_2));
			subTitle3.setText("" + getString(R.string.Glorious_3));
			subTitle4.setText("" + getString(R.string.Glorious_4));
			subTitle5.setText("" + getString(R.string.Glorious_5));

			desc1.setText("" + getString(R.string.Glorious_1_desc));
			desc2.setText("" + getString(R.string.Glorious_2_desc));
			desc3.setText("" + getString(R.string.Glorious_3_desc));
			desc4.setText("" + getString(R.string.Glorious_4_desc));
			desc5.setText("" + getString(R.string.Glorious_5_desc));

		}
	}


	/*
	 * Apply user selected font size
	 */
	private void applyTextSize()
	{
		// The size is stored as a string, and "20" is used when none is saved.
		// TextView.setTextSize(float) reads the number as scaled pixels. The title is not resized,
		// only the ten subtitle and description views.
		SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
		String valueSizePref = mySharedPreferences.getString(MainActivity.FONT_SIZE_KEY, "20");
		subTitle1.setTextSize(Float.parseFloat(valueSizePref));
		subTitle2.setTextSize(Float.parseFloat(valueSizePref));
		subTitle3.setTextSize(Float.parseFloat(valueSizePref));
		subTitle4.setTextSize(Float.parseFloat(valueSizePref));
		subTitle5.setTextSize(Float.parseFloat(valueSizePref));
		desc1.setTextSize(Float.parseFloat(valueSizePref));
		desc2.setTextSize(Float.parseFloat(valueSizePref));
		desc3.setTextSize(Float.parseFloat(valueSizePref));
		desc4.setTextSize(Float.parseFloat(valueSizePref));
		desc5.setTextSize(Float.parseFloat(valueSizePref));
	}
	
	/**
	 * Declares no methods. The listener field of this type is only cleared in onDetach.
	 */
	public interface Listener {
		 
	}
	/*
	 * show app usage guide
	 */
	private void showHelpScreen()
	{
		// Explicit intent, so getActivity() must be non-null, which holds while the fragment is
		// attached.
		Intent helpIntent = new Intent(getActivity(), HelpScreenActivity.class);
		startActivity(helpIntent);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_rosary_sub_fragment, container, false);
		// The fragment instance is kept across configuration changes, so its fields survive a
		// rotation, while onCreateView still runs again to rebuild the views.
		setRetainInstance(true);
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
		// Must come before setMysteryTexts and applyTextSize, since both use the view fields set
		// here.
		bindViews();
		/*
		 * Pick the mystery of the day from the short weekday name
		 */
		dayName = AppUtils.formatCurrentDate("E");
		// Matching uses contains, so "Tue" and "Tuesday" both give 2 (Sorrowful). If no name
		// matches, currentMystery keeps its earlier static value, possibly one chosen from the
		// menu.
		if (AppUtils.isNoneEmpty(dayName) && (dayName.contains("Sat") || dayName.contains("Mon"))) {
			currentMystery=0;
		} 
		else if (AppUtils.isNoneEmpty(dayName) && (dayName.contains("Tue")||dayName.contains("Fri"))) {
			currentMystery=2;
		}
		else if (AppUtils.isNoneEmpty(dayName) && (dayName.contains("Wed")||dayName.contains("Sun"))) {
			currentMystery=3;
		}
		else if (AppUtils.isNoneEmpty(dayName) && (dayName.contains("Thu"))) {
			currentMystery=1;
		}
		setMysteryTexts();
		/*
		 * The help screen is shown at most twice, counted in the preferences
		 */
		if(getUserVisibleHint() )
		{


			// The count is stored as a string. With nothing saved it parses as 0, the help screen
			// opens, and "1" is written back. At 2 or more, nothing is shown.
			SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
			int countHelpScreen = Integer.parseInt(mySharedPreferences.
					getString(  "HelpScreen", "0").toString());
			if(countHelpScreen <2 )
			{
				showHelpScreen();
				countHelpScreen = countHelpScreen +1;
				SharedPreferences.Editor prefsEditor = mySharedPreferences.edit();
				prefsEditor.putString("HelpScreen", countHelpScreen+"");
				prefsEditor.commit();  
			}


		}
		if(getUserVisibleHint() )
		{


			SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
			int countHelpScreen = Integer.parseInt(mySharedPreferences.
					getString(  "HelpScreen", "0").toString());
			if(countHelpScreen <2 )
			{
				showHelpScreen();
				countHelpScreen = countHelpScreen +1;
				SharedPreferences.Editor prefsEditor = mySharedPreferences.edit();
				prefsEditor.putString("HelpScreen", countHelpScreen+"");
				prefsEditor.commit();  
			}


		}
		// Applied after the texts are set. Setting text does not reset the size, so the order of
		// these two steps does not affect the result.
		applyTextSize();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional. Without them both parameter fields stay null.
		if (getArguments() != null) {
			param1Value = getArguments().getString("param1");
			param2Value = getArguments().getString("param2");
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflates through the activity's inflater rather than the one passed in. The group is
		// made visible explicitly so the mystery items appear.
		getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);
		menu.setGroupVisible(R.id.grpMenuoption, true);
	}


	/*
	 * Switch to the mystery picked from the menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue=true;
		// Each of the four items sets the index and redraws at once, then the method returns true
		// to consume the event. Any other id is passed to the superclass.
		switch (item.getItemId()) {

		case R.id.drawer_item_1:
			currentMystery=0;
			setMysteryTexts();
			break;

		case R.id.drawer_item_2:
			currentMystery=1;
			setMysteryTexts();
			break;
		case R.id.drawer_item_3:
			currentMystery=2;
			setMysteryTexts();
			break;
		case R.id.drawer_item_4:
			currentMystery=3;
			setMysteryTexts();
			break;
				
		default:
			returnValue=super.onOptionsItemSelected(item);
		}
		return returnValue;
	}

	/**
	 * Package-private. It reads from rootView, so it may only run after the inflate in
	 * onCreateView.
	 */
	void bindViews() {		
		title = (TextView)rootView.findViewById(R.id.txtvwTitleMysterious);
		subTitle1 = (TextView)rootView.findViewById(R.id.txtvwSubTitle1);
		subTitle2 = (TextView)rootView.findViewById(R.id.txtvwSubTitle2);
		subTitle3 = (TextView)rootView.findViewById(R.id.txtvwSubTitle3);
		subTitle4 = (TextView)rootView.findViewById(R.id.txtvwSubTitle4);
		subTitle5 = (TextView)rootView.findViewById(R.id.txtvwSubTitle5);
		desc1 = (TextView)rootView.findViewById(R.id.txtvwDesc1);
		desc2 = (TextView)rootView.findViewById(R.id.txtvwDesc2);
		desc3 = (TextView)rootView.findViewById(R.id.txtvwDesc3);
		desc4 = (TextView)rootView.findViewById(R.id.txtvwDesc4);
		desc5 = (TextView)rootView.findViewById(R.id.txtvwDesc5);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference so a detached fragment holds no listener.
		listener = null;
	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before the fragment is attached or its view exists. The isResumed
		// check keeps getActivity() and the help launch from running then. When the hint is
		// already true at creation, onCreateView handles the count instead.
		if (isVisibleToUser &&isResumed() )
		{


			SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
			int countHelpScreen = Integer.parseInt(mySharedPreferences.
					getString(  "HelpScreen", "0").toString());
			if(countHelpScreen <2 )
			{
				showHelpScreen();
				countHelpScreen = countHelpScreen +1;
				SharedPreferences.Editor prefsEditor = mySharedPreferences.edit();
				prefsEditor.putString("HelpScreen", countHelpScreen+"");
				prefsEditor.commit();  
			}


		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}



}

/*
 * Shows one prayer's title and text and can read the text aloud. The "SelectedFragment" extra
 * chooses one of three pairs of string arrays (texts and titles), and "SelectedPrayer" gives the
 * index used in both arrays of the pair. The sound button flips the speaking flag and calls
 * startSpeaking or stopSpeaking, which also switch the button's icon. The body's text size comes
 * from the "MyPref" preferences, and the speech engine is stopped and shut down on back and in
 * onDestroy.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PowerfulPrayerDetailActivity extends Activity {

	private TextView titleView;
	private TextView bodyView;
	private int selectedIndex;
	private ArrayList<String> prayerTexts;
	private ArrayList<String> prayerTitles;


	private TextToSpeech tts;
	private boolean speaking = false;
	private String sourceFragment;
	private ImageView soundButton;

	/**
	 * Uses the four-argument speak on API 21 and above and the older three-argument form below it.
	 * QUEUE_ADD places the text after anything already queued.
	 */
	private void startSpeaking(){
		soundButton.setImageResource(R.drawable.ic_sound_sel);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tts.speak(prayerTexts.get(selectedIndex), TextToSpeech.QUEUE_ADD, null, null);
		}
		else {
			tts.speak(prayerTexts.get(selectedIndex), TextToSpeech.QUEUE_ADD, null);
		}
	}

	private void stopSpeaking(){
		if (tts != null) {
			tts.stop();
			speaking = false;
			soundButton.setImageResource(R.drawable.ic_sound);
		}
	}

	void showPrayer() {

		bodyView.setText(""+prayerTexts.get( selectedIndex));
		titleView.setText(""+prayerTitles.get( selectedIndex));

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context for the Calligraphy library so that its fonts apply to this
		// activity's views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(tts != null){
			tts.stop();
			tts.shutdown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.prayer_in_detail);

		selectedIndex = getIntent().getExtras().getInt("SelectedPrayer");

		sourceFragment = getIntent().getExtras().getString("SelectedFragment");

		// The match ignores case. If none of the three names matches, both lists stay null.
		if(sourceFragment.equalsIgnoreCase("PowerfulPrayer")){
			prayerTexts = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_desc)));
			prayerTitles = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_lst)));

		}
		else if(sourceFragment.equalsIgnoreCase("DailyPrayer"))
		{
			prayerTexts = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.daily_prayers)));
			prayerTitles = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.daily_prayers_lst)));
		}

		else if(sourceFragment.equalsIgnoreCase("CommonPrayer"))
		{
			prayerTexts = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.common_prayers)));
			prayerTitles = new ArrayList<String>( Arrays.asList(getResources().getStringArray(R.array.common_prayers_lst)));
		}

		titleView = (TextView) findViewById(R.id.txtvwPrayerTitle);
		bodyView = (TextView) findViewById(R.id.txtvwPrayer);
		soundButton = (ImageView) findViewById(R.id.imgvwSound);
		soundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap while speaking stops the speech, and any other tap starts it, so the icon
				// and the flag change together.
				if(speaking){
					speaking = false;
					stopSpeaking();

				}else{
					speaking = true;
					startSpeaking();

				}
			}
		});

		SharedPreferences myPrefs = this.getSharedPreferences("MyPref",
				MODE_PRIVATE);
		// The size is stored as a string. With no stored value the default "20" is used, and
		// setTextSize reads the parsed float in sp units.
		String fontSizeValue = myPrefs.getString(MainActivity.FONT_SIZE_KEY,
				"20");
		bodyView.setTextSize(Float.parseFloat(fontSizeValue));
		showPrayer();

		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// The UK English voice is chosen only after the engine reports a successful start,
				// and the 0.8 rate is a little slower than the normal 1.0.
				if(status != TextToSpeech.ERROR) {
					tts.setLanguage(Locale.UK);
				}
			}
		});
		tts.setSpeechRate(0.8f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
	}


	@Override
	public void onPause() {
		super.onPause();

	}
}

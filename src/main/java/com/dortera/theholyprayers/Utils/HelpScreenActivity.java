package com.dortera.theholyprayers.Utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dortera.holyprayers.theholyprayers.R;

/**
 * Shows the app usage guide. RosaryFragment2 opens it.
 */
public class HelpScreenActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}

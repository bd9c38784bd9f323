/*
 * Provides the screen for writing a new note or editing an existing one. onCreate reads two
 * optional extras, a Note under "noteSelected" and a date string under "dateSelected", and then
 * initViews fills the date label and, in edit mode, the title and content fields. The save menu
 * item, the Up button and the back key all go through saveNote. saveNote updates the passed note
 * by its id or stores a new note dated with noteId, then closes the screen. The voice menu item
 * starts speech recognition, and the recognised text is appended to the title if it has focus,
 * otherwise to the content.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.Utils.AppUtils;
import com.dortera.theholyprayers.Utils.VerseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreateNoteActivity extends AppCompatActivity {

	static int count = 0;
	private EditText contentEdit, tempEdit;
	private TextView dateText, tagText;
	private EditText titleEdit;
	CardView contentCard;
	private Toolbar toolbar;
	private VerseDatabase noteStorage;
	private Context context;
	private String selectedDate;
	private Note selectedNote;
	/**
	 * Static, so every instance of this screen shares it. Saving a new note passes it as the
	 * note's date value.
	 */
	private static String noteId;
	private final int speechRequestCode = 100;

	final int limit=10;

	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.edittext_content);
		titleEdit = (EditText) findViewById(R.id.edittext_title);
		dateText = (TextView) findViewById(R.id.text_date);
		tagText = (TextView) findViewById(R.id.textview_tag);
		tempEdit = (EditText) findViewById(R.id.edittext_temp);
		contentCard = (CardView) findViewById(R.id.cardview_content);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		// A passed date is joined with the current "HHmmss" time and parsed as "yyyyMMddHHmmss".
		// The extra must therefore supply the first eight digits, so that eight plus six gives the
		// fourteen the pattern reads.
		if (selectedDate != null) {
			Date currentDate = Calendar.getInstance().getTime();
			SimpleDateFormat dateformat = new SimpleDateFormat("HHmmss");
			String timeString = dateformat
					.format(currentDate);

			selectedDate = selectedDate + "" + timeString;

			// noteId is set before parsing, so it holds the joined string even when the parse
			// below fails.
			noteId = selectedDate;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date date = sdf.parse(selectedDate);

				String dateStr = new SimpleDateFormat("dd MMM yyyy hh:mm aa")
				.format(date);

				dateText.setText(dateStr);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Calendar calendar = Calendar.getInstance();

			String dateStr = new SimpleDateFormat("dd MMM yyyy hh:mm aa")
			.format(calendar.getTime());
			// With no date extra, a new note is dated with AppUtils' current timestamp, while the
			// label shows the same moment in "dd MMM yyyy hh:mm aa" form.
			noteId = AppUtils.getCurrentTimestamp();

			dateText.setText(dateStr);

		}

		// In edit mode the label shows the stored note's date, and saving keeps that date. noteId,
		// built above, dates a new note.
		if (selectedNote != null) {
			titleEdit.setText("" + selectedNote.getTitle());
			// In edit mode, focus goes to tempEdit rather than to the title or content field.
			tempEdit.requestFocus();
			contentEdit.setText("" + selectedNote.getContent());
			dateText.setText("" + AppUtils.formatTimestamp(selectedNote.getDate()));
			toolbar.setTitle("Edit Note");
		}

		// A tap anywhere on the content card focuses the content field and asks for the soft
		// keyboard.
		contentCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contentEdit.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);

			}
		});

	}

	/**
	 * The title decides the outcome. A non-empty title saves and closes the screen. An empty title
	 * with some content shows a toast and leaves the screen open, so the text is kept. Empty title
	 * and empty content closes without saving.
	 */
	private void saveNote() {


		if (titleEdit.getText().toString() != null
				&& titleEdit.getText().toString().length() > 0) {
			if (this.selectedNote != null) {
				// An update keeps the stored note's date and id and passes the current tag label
				// text.
				noteStorage.updateNote(titleEdit.getText().toString(), contentEdit.getText()
						.toString(), "", selectedNote.getDate(), tagText.getText().toString(), selectedNote.getId());
			} else {
				// A new note is stored with noteId as its date and 0 as the last argument.
				noteStorage.saveNote(titleEdit.getText().toString(), contentEdit.getText()
						.toString(), "", noteId, tagText.getText().toString(), 0);
			}

			finish();

		} else if (contentEdit.getText().toString() != null
				&& contentEdit.getText().toString().length() > 0) {

			Toast.makeText(context, "Please enter the title for the note",
					Toast.LENGTH_SHORT).show();

		} else {
			finish();
		}
	}

	/**
	 * Starts a free-form recogniser in the device's default locale, and its result returns to
	 * onActivityResult under speechRequestCode. If no activity handles the intent, the exception
	 * is caught and nothing happens.
	 */
	private void startVoiceInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Say something");
		try {
			startActivityForResult(intent, speechRequestCode);
		} catch (ActivityNotFoundException ex) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case speechRequestCode: {
			if (resultCode == RESULT_OK && intent != null) {
				ArrayList<String> result = intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Appends only the first result, the recogniser's top match, straight onto the end
				// of the field's text with no separator.
				if(getCurrentFocus().getId() == titleEdit.getId()){
					titleEdit.setText(titleEdit.getText()
							+ result.get(0).toString());
				}else{
					contentEdit.setText(contentEdit.getText()
							+ result.get(0).toString());
				}


			}
			break;
		}

		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through saveNote, which decides whether to finish, so a note with content but
		// no title keeps the screen open.
		saveNote();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_createnote);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Add Note");
		setSupportActionBar(toolbar);
		noteStorage = new VerseDatabase(this);
		context = this;
		if (getIntent().getExtras() != null) {
			selectedNote = getIntent().getExtras().getParcelable(
					"noteSelected");
			selectedDate = getIntent().getExtras().getString(
					"dateSelected");
		}
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.create_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isHandled = true;
		super.onOptionsItemSelected(item);

		if (item.getItemId() == R.id.action_save) {

			saveNote();

		}  else if (item.getItemId() == R.id.action_voice) {

			startVoiceInput();

		} else {
			// Up saves too, but still reports the item as unhandled.
			if (item.getItemId() == android.R.id.home) {
				saveNote();
			}
			isHandled = false;
		}

		return isHandled;
	}
}

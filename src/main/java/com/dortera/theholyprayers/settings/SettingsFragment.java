/*
 * Runs the settings screen for font size, theme color and two daily reminders: a verse time and a
 * prayer time, each with an on/off switch. Every value is kept in the private "MyPref" shared
 * preferences. onCreateView reads those values into the views. The click handlers, the time picker
 * callback and the color picker callback write them back, then call AppUtils to schedule or cancel
 * the matching alarm. One time picker serves both reminders, and the pickingVerseTime flag set in
 * onClick tells onTimeSet which preference keys and label to update.
 */
package com.dortera.theholyprayers.settings;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.AppUtils;
import com.dortera.theholyprayers.colorPicker.ColorPickerDialog;
import com.dortera.theholyprayers.colorPicker.ColorSwatch;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for its own rows and as the listener for every TimePickerDialog it
 * opens, so all input from this screen is handled in this one object.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,TimePickerDialog.OnTimeSetListener{


private LinearLayout settingBgLayout;
private LinearLayout themeLayout;
private  LinearLayout fontLayout;
private TextView prayerReminderLabel;
private TextView prayerReminderValue;
private TextView prayerReminderToggle;
private TextView themeLabel;
private  LinearLayout prayerReminderLayout;
private LinearLayout verseTimeLayout;
private RelativeLayout verseToggleLayout;
private RelativeLayout prayerToggleLayout;
private  TextView fontSizeValue;
private TextView verseTimeValue;
private TextView verseTimeLabel;
private  TextView verseToggle;
private  TimePickerDialog timePicker;
/**
 * Hour and minute cache for each reminder, filled by the update*Ui methods and onTimeSet, and
 * passed to the picker so it opens at the current setting.
 */
private int verseHour;
private int verseMinute;
private int prayerHour;
private int prayerMinute;
private  ImageView themeImage;
private TextView fontLabel;
/**
 * Set in onClick just before a picker is shown and read in onTimeSet, since both pickers report
 * back through the same callback.
 */
private boolean pickingVerseTime =false;
private SeekBar fontSizeSeekBar;
private  TextView dialogFontSizeText;
/**
 * Font size held as the decimal text of an integer, which is how it is stored in preferences; it
 * is parsed each time it is applied.
 */
private  String fontSize;



/**
 * Re-parses fontSize for each label, so fontSize must hold a number or Float.parseFloat throws;
 * setTextSize(float) treats the value as scaled pixels.
 */
private void applyFontSize(){

    verseTimeValue.setTextSize(Float.parseFloat(fontSize));
    themeLabel.setTextSize(Float.parseFloat(fontSize)); ;
    verseTimeLabel.setTextSize(Float.parseFloat(fontSize));
    verseToggle.setTextSize(Float.parseFloat(fontSize));
    fontSizeValue.setTextSize(Float.parseFloat(fontSize));
    fontLabel.setTextSize(Float.parseFloat(fontSize));
    prayerReminderToggle.setTextSize(Float.parseFloat(fontSize));
    prayerReminderLabel.setTextSize(Float.parseFloat(fontSize));
    prayerReminderValue.setTextSize(Float.parseFloat(fontSize));

}

/**
 * The parameter shadows the field of the same name; commit writes synchronously before returning.
 */
private void saveFontSize(String fontSize){
    SharedPreferences prefs =  getActivity().getSharedPreferences(
            "MyPref", getActivity().MODE_PRIVATE);
    SharedPreferences.Editor editor =  prefs.edit();
    editor.putString(MainActivity.FONT_SIZE_KEY, fontSize);
    editor.commit();
}
/**
 * Builds a fresh dialog on each call and stores its text and seek bar in fields so the listener
 * below can reach them.
 */
private void showFontSizeDialog (){
    final Dialog fontSizeDialog = new Dialog(getActivity());
    // The animation style is set on the window attributes before the dialog is shown so that it
    // takes effect when it opens.
    fontSizeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    fontSizeDialog.setContentView(R.layout.textsize_dialog_selection);

    dialogFontSizeText =  (TextView) fontSizeDialog.findViewById(R.id.textViewTextSizeValue1);

    dialogFontSizeText.setText(""+fontSize);

    fontSizeSeekBar = (SeekBar) fontSizeDialog.findViewById(R.id.seekBarFontSize);
    // The seek bar starts at font size 10
    fontSizeSeekBar.setProgress(Integer.parseInt(fontSize)-10);

    // The listener is registered only after setProgress above, so placing the thumb at the saved
    // size does not fire onProgressChanged. Progress p maps to size p+10: a saved "20" puts the
    // thumb at 10, and dragging it to 14 makes the size "24".
    fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Each step updates the dialog preview, the fontSize field, the value shown on the
            // settings row, and every label through applyFontSize, so the change shows while
            // dragging.
            dialogFontSizeText.setText(""+(progress+10));
            fontSize =""+(progress+10);
            fontSizeValue.setText(fontSize);
            dialogFontSizeText.setTextSize(Float.parseFloat(fontSize));

            applyFontSize();
        }
        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }
        // Writes to preferences only when the finger lifts, so the values passed over during a
        // drag are not stored one by one.
        @Override public void onStopTrackingTouch(SeekBar seekBar) {
        saveFontSize(fontSize);

        }
    });
    fontSizeDialog.show();

}


/**
 * The views must be looked up first because updateVerseTimeUi and updatePrayerReminderUi write to
 * them.
 */
@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_activity, container, false);

    settingBgLayout=(LinearLayout)rootView.findViewById(R.id.linlaySettingBg);
    themeLayout=(LinearLayout)rootView.findViewById(R.id.linlaySetTheme);
    fontLayout=(LinearLayout)rootView.findViewById(R.id.linlayFont);
    themeLabel=(TextView)rootView.findViewById(R.id.tv_SetTheme);
    verseTimeLabel = (TextView)rootView.findViewById(R.id.tv_verse_time_lbl);
    verseTimeValue=(TextView)rootView.findViewById(R.id.txtvwVerseTimeSet);
    verseToggle =(TextView)rootView.findViewById(R.id.txtvwON_OFF);
    fontSizeValue=(TextView)rootView.findViewById(R.id.txtvw_FontSize);
    fontLabel=(TextView)rootView.findViewById(R.id.tv_Font);
    themeImage=(ImageView)rootView.findViewById(R.id.imgvw_SetTheme);
    prayerReminderLayout=(LinearLayout)rootView.findViewById(R.id.linlayPrayerReminder);
    prayerReminderLabel=(TextView)rootView.findViewById(R.id.tv_prayer_reminder_lbl);
    prayerReminderValue=(TextView)rootView.findViewById(R.id.txtvwPrayerReminderSet);
    prayerReminderToggle=(TextView)rootView.findViewById(R.id.txtvwON_OFFPrayerReminder);
    prayerToggleLayout=(RelativeLayout)rootView.findViewById(R.id.rellayONOFF_PrayerReminder);

     verseTimeLayout =(LinearLayout)rootView.findViewById(R.id.linlayVerseTime);
    verseToggleLayout =(RelativeLayout)rootView.findViewById(R.id.rellayONOFF_Lbl);



    verseTimeLayout.setOnClickListener(this);
    verseToggle.setOnClickListener(this);
    themeLayout.setOnClickListener(this);
    fontLayout.setOnClickListener(this);
    prayerReminderLayout.setOnClickListener(this);
    // The on/off text views themselves take the clicks, not their surrounding relative layouts;
    // onClick tells them apart from the rows by reference.
    prayerReminderToggle.setOnClickListener(this);
    SharedPreferences prefs =  getActivity().getSharedPreferences(
            "MyPref", getActivity().MODE_PRIVATE);
    // Falls back to "20" when no size has been saved yet.
    fontSize = prefs.getString(MainActivity.FONT_SIZE_KEY, "20");
    // The saved theme color, or the app's primary color when none was picked, tints the theme
    // preview square.
    int selColor =  prefs.getInt("SelColor",getActivity().getResources().getColor(R.color.primaryColor));
    themeImage.setBackgroundColor(selColor);


    updateVerseTimeUi();
    updatePrayerReminderUi();
    fontSizeValue.setText(""+ fontSize);
    applyFontSize();
        return rootView;
        }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_mysterious, menu);

        // The host menu is inflated, but its option group is hidden on this screen.
        menu.setGroupVisible(R.id.grpMenuoption,false);

    }

    /**
     * pickingVerseTime, set by onClick, decides whether the chosen time goes to the verse keys or
     * the prayer keys.
     */
    @Override public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        if(pickingVerseTime){


                        SharedPreferences prefs = getActivity().getApplicationContext()
                                .getSharedPreferences(
                                        "MyPref", getActivity().MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Hour and minute are stored as strings in two separate commits; the
                        // update*Ui methods read them back with Integer.parseInt.
                        editor.putString("VerseHour", "" + hourOfDay);
                        editor.commit();
                        SharedPreferences.Editor editor0 = prefs.edit();
                        editor0.putString("VerseMin", "" + minute);
                        editor0.commit();
                        verseHour = hourOfDay;
                        verseMinute = minute;
                        // For example, hour 6 and minute 30 give "6:30", which is shown as "6:30
                        // AM".
                        verseTimeValue.setText(formatTime(verseHour + ":" + verseMinute));
                        // Called after both commits have finished, so the new time is already
                        // stored when the alarm is rescheduled.
                        AppUtils.scheduleDailyAlarm(getActivity());


        }
        else {

                        SharedPreferences prefs = getActivity().getApplicationContext()
                                .getSharedPreferences(
                                        "MyPref", getActivity().MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Same steps as the verse branch, but under the PrayerHour and PrayerMin
                        // keys, then the prayer alarm is rescheduled.
                        editor.putString("PrayerHour", "" + hourOfDay);
                        editor.commit();
                        SharedPreferences.Editor editor0 = prefs.edit();
                        editor0.putString("PrayerMin", "" + minute);
                        editor0.commit();
                        prayerHour = hourOfDay;
                        prayerMinute = minute;

                        prayerReminderValue.setText(formatTime(prayerHour + ":" + prayerMinute));

                        AppUtils.schedulePrayerAlarm(getActivity());

        }
        }

    /**
     * Parses a 24-hour "H:mm" string and formats it as a 12-hour "K:mm a" string in the default
     * locale. The minute is not padded by the callers, so "20:0" reaches here; it still parses as
     * minute 0 and comes out as "8:00 PM".
     */
    String formatTime(String timeString) {
        DateFormat formatter, timeStampFormat;

        Date myDate = null;

        formatter = new SimpleDateFormat("H:mm");
        try {
            myDate = formatter.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        timeStampFormat = new SimpleDateFormat("K:mm a");
        String finalDateString = timeStampFormat.format(myDate);
        return finalDateString;

    }

    /**
     * When PrayerReminder is on (the default), loads the stored time, shows it and draws the
     * switch as ON; otherwise it hides the time and draws the switch as OFF.
     */
    void updatePrayerReminderUi(){
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPref", getActivity().MODE_PRIVATE);

        if(prefs.getBoolean("PrayerReminder", true)) {

            // Defaults are 20:00, shown as "8:00 PM". The hour and minute fields are loaded only
            // in this branch.
            prayerHour = Integer.parseInt(prefs.getString("PrayerHour","20"));
            prayerMinute = Integer.parseInt(prefs.getString("PrayerMin","0"));

            prayerReminderValue.setText(formatTime(prayerHour + ":" + prayerMinute));

            prayerReminderToggle.setText("ON");
            prayerReminderToggle.setTextColor(getActivity().getResources().getColor(R.color.white));
            prayerToggleLayout.setBackgroundResource(R.drawable.curved_bg_app_sel);
            prayerReminderValue.setVisibility(View.VISIBLE);

        }
        else {
            prayerReminderValue.setVisibility(View.GONE);
            prayerReminderToggle.setText("OFF");
            prayerReminderToggle.setTextColor(getActivity().getResources().getColor(R.color.black_color));
            prayerToggleLayout.setBackgroundResource(R.drawable.curved_bg_app);

        }
    }

    /**
     * Same pattern as updatePrayerReminderUi, keyed on DailyNotification, which also defaults to
     * on.
     */
    void updateVerseTimeUi(){

        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPref", getActivity().MODE_PRIVATE);

        if(prefs.getBoolean("DailyNotification", true)) {


            // Defaults are 6:30, shown as "6:30 AM".
            verseHour = Integer.parseInt(prefs.getString("VerseHour","6"));
            verseMinute = Integer.parseInt(prefs.getString("VerseMin","30"));

            verseTimeValue.setText(formatTime(
                    verseHour + ":" + verseMinute));

            verseToggle.setText("ON");
            verseToggle.setTextColor(getActivity().getResources().getColor(R.color.white));
            verseToggleLayout.setBackgroundResource(R.drawable.curved_bg_app_sel);
            verseTimeValue.setVisibility(View.VISIBLE);
        }
        else {
            verseTimeValue.setVisibility(View.GONE);

            verseToggle.setText("OFF");
            verseToggle.setTextColor(getActivity().getResources().getColor(R.color.black_color));
            verseToggleLayout.setBackgroundResource(R.drawable.curved_bg_app);

        }}

    /**
     * Dispatches by comparing references with the views bound in onCreateView.
     */
    @Override public void onClick(View viewClicked) {

        if(viewClicked == verseTimeLayout) {

                // The flag must be set before the picker is shown, because onTimeSet only reads it
                // later.
                pickingVerseTime = true;

            timePicker = TimePickerDialog.newInstance(this, verseHour, verseMinute, false, false);

            // Both pickers use the tag "timepicker" with the activity's fragment manager.
            timePicker.show(getActivity().getSupportFragmentManager(), "timepicker");
        }
        else if (viewClicked == prayerReminderLayout){


                pickingVerseTime = false;

            timePicker = TimePickerDialog.newInstance(this, prayerHour, prayerMinute, false, false);
            timePicker.show(getActivity().getSupportFragmentManager(), "timepicker");

        }
        else if (viewClicked == fontLayout){

            showFontSizeDialog();
        }
        else if (viewClicked == verseToggle){
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "MyPref", getActivity().MODE_PRIVATE);

            // Reads the stored state and flips it. Turning off hides the time, redraws the switch,
            // stores false and cancels the daily alarm. The else branch does the reverse and
            // schedules the alarm.
            if(prefs.getBoolean("DailyNotification", true)) {
                //ON
                verseToggle.setText("OFF");
                verseToggle.setTextColor(getActivity().getResources().getColor(R.color.black_color));
                verseToggleLayout.setBackgroundResource(R.drawable.curved_bg_app);
                verseTimeValue.setVisibility(View.GONE);
                SharedPreferences.Editor editor0 = getActivity().getSharedPreferences(
                        "MyPref", getActivity().MODE_PRIVATE).edit();
                editor0.putBoolean("DailyNotification",false);
                editor0.commit();

                // Cancelled after the commit, so the stored flag and the alarm state change
                // together.
                AppUtils.cancelDailyAlarm(getActivity());

            }
            else {
                //OFF
                verseTimeValue.setVisibility(View.VISIBLE);


                verseToggle.setText("ON");
                verseToggle.setTextColor(getActivity().getResources().getColor(R.color.white));
                verseToggleLayout.setBackgroundResource(R.drawable.curved_bg_app_sel);
                SharedPreferences.Editor editor0 = getActivity().getSharedPreferences(
                        "MyPref", getActivity().MODE_PRIVATE).edit();
                editor0.putBoolean("DailyNotification", true);
                editor0.commit();

                AppUtils.scheduleDailyAlarm(getActivity());

            }

        }else if (viewClicked == prayerReminderToggle){
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "MyPref", getActivity().MODE_PRIVATE);

            // Same toggle as the verse switch, using the PrayerReminder key and the prayer alarm
            // calls.
            if(prefs.getBoolean("PrayerReminder", true)) {
                //ON
                prayerReminderToggle.setText("OFF");
                prayerReminderToggle.setTextColor(getActivity().getResources().getColor(R.color.black_color));
                prayerToggleLayout.setBackgroundResource(R.drawable.curved_bg_app);
                prayerReminderValue.setVisibility(View.GONE);
                SharedPreferences.Editor editor0 = getActivity().getSharedPreferences(
                        "MyPref", getActivity().MODE_PRIVATE).edit();
                editor0.putBoolean("PrayerReminder",false);
                editor0.commit();

                AppUtils.cancelPrayerAlarm(getActivity());

            }
            else {
                //OFF
                prayerReminderValue.setVisibility(View.VISIBLE);


                prayerReminderToggle.setText("ON");
                prayerReminderToggle.setTextColor(getActivity().getResources().getColor(R.color.white));
                prayerToggleLayout.setBackgroundResource(R.drawable.curved_bg_app_sel);
                SharedPreferences.Editor editor0 = getActivity().getSharedPreferences(
                        "MyPref", getActivity().MODE_PRIVATE).edit();
                editor0.putBoolean("PrayerReminder", true);
                editor0.commit();

                AppUtils.schedulePrayerAlarm(getActivity());

            }

        }else if (viewClicked == themeLayout) {

            // The picker is offered nine colors from resources; Color.YELLOW and the values 3 and
            // 2 are passed straight to setup.
            ColorPickerDialog colorPicker = new ColorPickerDialog();
        //Use this to change the title using a resource string

        colorPicker.setup(
                R.string.dialog_title,
                new int[]{getResources().getColor(R.color.color1),getResources().getColor(R.color.color2),getResources().getColor(R.color.color3),getResources().getColor(R.color.color4),getResources().getColor(R.color.color5),getResources().getColor(R.color.color6),getResources().getColor(R.color.color7),getResources().getColor(R.color.color8),getResources().getColor(R.color.color9)},
                Color.YELLOW, 3, 2);

        colorPicker.setListener(new ColorSwatch.ColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {


                // The toolbar belongs to the host activity, so the chosen color is applied at
                // once, outside this fragment's own views.
                Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
                toolbar.setBackgroundColor(color);
                // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices
                // keep their status bar color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(color);
                }

                themeImage.setBackgroundColor(color);

                SharedPreferences.Editor editor0 = getActivity().getSharedPreferences(
                        "MyPref", getActivity().MODE_PRIVATE).edit();
                // Stored under SelColor, the key onCreateView reads to tint the preview square.
                editor0.putInt("SelColor", color);
                editor0.commit();

            }
        });


        colorPicker.show(getActivity().getSupportFragmentManager(), "colorpicker");




    }
    }

    }

/*
 * Hosts a navigation drawer and puts one content fragment per drawer item into R.id.content.
 * onCreate builds the toolbar and drawer, picks the starting item (item 1, item 6 when started
 * with a TODAY_VERSE extra, or the saved item) and shows it unless a fragment was restored. Drawer
 * clicks close the drawer and select the item 250 ms later through the shared handler. navItemId
 * is the state carried across recreation by onSaveInstanceState. The activity also runs one-time
 * alarm setup, stores a verse time chosen in the time picker, lets fragments swap the drawer icon
 * for a back arrow, and forwards note-creation results to the tagged content fragment.
 */
package com.dortera.theholyprayers.NavigationBase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.PowerfulPrayer.NoteListFragment;
import com.dortera.theholyprayers.PowerfulPrayer.PrayerListFragment;
import com.dortera.theholyprayers.PowerfulPrayer.PrayerRequestListFragment;
import com.dortera.theholyprayers.Utils.AppUtils;
import com.dortera.theholyprayers.Utils.VerseFragment;
import com.dortera.theholyprayers.rosary.DivineMercyFragment;
import com.dortera.theholyprayers.rosary.RosaryFragment;
import com.dortera.theholyprayers.settings.SettingsFragment;
import com.dortera.theholyprayers.view_pager.NovenaListFragment;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, TimePickerDialog.OnTimeSetListener {

    public static String FONT_SIZE_KEY = "font_size";
    /**
     * Tag that showFragment gives every fragment it adds; item 9 passes it to replaceFragment too,
     * so onActivityResult can always look up the current content fragment by this tag.
     */
    public final String fragmentListTag = "fragment_list";
    /**
     * Created with the activity on the main thread, so the delayed drawer selection also runs on
     * the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Id of the checked drawer item; written on each selection, saved in onSaveInstanceState and
     * read back in onCreate.
     */
    private int navItemId;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Context context;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private NavigationView navigationView;
    private Toolbar toolbar;
    /**
     * Set only from the TODAY_VERSE intent extra in onCreate; stays null when the activity was
     * started without it.
     */
    String todayVerse = null;
    /**
     * Records whether the toolbar navigation click listener is installed, so repeated calls to
     * setBackArrowEnabled(true) install it only once.
     */
    private boolean backListenerSet = false;

    /**
     * Maps a drawer id to a new fragment instance and a toolbar title, then shows it; an id not
     * listed here changes nothing. Items 2, 3 and 4 all use PrayerListFragment and differ only in
     * the "SelectedFragment" argument; items 5 and 7 both use NovenaListFragment.
     */
    private void selectDrawerItem(int itemId) {

        switch (itemId) {
            case R.id.drawer_item_1:
                currentFragment = new RosaryFragment();
                setToolbarTitle("Holy Rosary");
                showFragment(currentFragment);
                break;

            case R.id.drawer_item_2:
                setToolbarTitle("Powerful Prayers");
                currentFragment = new PrayerListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SelectedFragment", "PowerfulPrayer");
                currentFragment.setArguments(bundle);
                showFragment(currentFragment);
                break;

            case R.id.drawer_item_3:
                setToolbarTitle("Daily Prayers");
                currentFragment = new PrayerListFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("SelectedFragment", "DailyPrayer");
                currentFragment.setArguments(bundle2);
                showFragment(currentFragment);
                break;

            case R.id.drawer_item_4:
                setToolbarTitle("Common Prayers");
                currentFragment = new PrayerListFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("SelectedFragment", "CommonPrayer");
                currentFragment.setArguments(bundle4);
                showFragment(currentFragment);
                break;

            case R.id.drawer_item_5:
                setToolbarTitle("Novena of Mother of Perpetual Succor");
                currentFragment = new NovenaListFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putString("SelectedFragment", "CommonPrayer");
                currentFragment.setArguments(bundle5);
                showFragment(currentFragment);
                break;

            case R.id.drawer_item_6:
                setToolbarTitle("Today Verse");
                currentFragment = new VerseFragment();
                // Without a verse from the intent, the VerseFragment is shown with no arguments at
                // all.
                if (todayVerse != null) {
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("TodayVerse", "" + todayVerse);
                    currentFragment.setArguments(bundle6);
                }
                showFragment(currentFragment);
                break;
            case R.id.drawer_item_7:
                setToolbarTitle("The Way of the Cross");
                currentFragment = new NovenaListFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putString("SelectedFragment", "wayofthecross");
                currentFragment.setArguments(bundle7);
                showFragment(currentFragment);
                break;
            case R.id.drawer_item_8:
                setToolbarTitle("Prayer Request");
                currentFragment = new PrayerRequestListFragment();
                showFragment(currentFragment);
                break;
            case R.id.drawer_item_9:
                setToolbarTitle("Notes");
                currentFragment = new NoteListFragment();
                // The tag passed here is fragmentListTag, so this swap has the same effect as
                // showFragment.
                replaceFragment(currentFragment, fragmentListTag);
                break;
            case R.id.drawer_item_10:
                setToolbarTitle("Settings");
                currentFragment = new SettingsFragment();
                showFragment(currentFragment);
                break;
            case R.id.drawer_item_13:
                currentFragment = new DivineMercyFragment();
                setToolbarTitle("Chaplet of Divine Mercy");
                showFragment(currentFragment);
                break;
        }


    }

    /**
     * Stores a placeholder under USER_EMAIL in the default preferences when no value exists, so
     * later reads of that key get a non-null string. Existing values are never overwritten. These
     * are the default preferences, not the "MyPref" file used elsewhere in this class.
     */
    private void ensureUserEmail() {

        if (PreferenceManager.getDefaultSharedPreferences(context).getString("USER_EMAIL", null) == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("USER_EMAIL", "xyz").commit();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Assigned before ensureUserEmail and showExitDialog, which both use it.
        context = this;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fragmentManager = getSupportFragmentManager();


//        setting toolbar
        setSupportActionBar(toolbar);


        SharedPreferences shared = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The toolbar color comes from the "SelColor" preference and falls back to the
        // primaryColor resource when none has been saved.
        int pickedColor = shared.getInt("SelColor", getResources().getColor(R.color.primaryColor));
        toolbar.setBackgroundColor(pickedColor);

        // Defaults to item 1, or switches to item 6 when the intent carries TODAY_VERSE. A saved
        // state keeps the item that was shown.
        navItemId = R.id.drawer_item_1;

        if (getIntent().getExtras() != null) {
            todayVerse = getIntent().getExtras().getString("TODAY_VERSE");
            if (todayVerse != null) {
                navItemId = R.id.drawer_item_6;
            }
        }
        // Runs after the intent check, so a restored id wins. For example, if the activity starts
        // with TODAY_VERSE (item 6), the user picks item 3 and the screen rotates, item 3 is
        // restored.
        if (savedInstanceState != null) {
            navItemId = savedInstanceState.getInt("navItemId", navItemId);
        }


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // findItem must find navItemId in the menu; an id missing from the menu would make this
        // call fail.
        navigationView.getMenu().findItem(navItemId).setChecked(true);


        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // The drawer is opened on every onCreate, including recreation after rotation.
        drawerLayout.openDrawer(Gravity.LEFT);

        // Called after the toggle is registered as the drawer listener, so the toolbar icon
        // matches the drawer's current state.
        drawerToggle.syncState();

//        show the initially selected drawer item; a restored fragment is already shown
        if (savedInstanceState == null) {
            selectDrawerItem(navItemId);
        } else {
            // On restore the title comes from the menu item's own title, which is not necessarily
            // the hard-coded string that selectDrawerItem sets.
            setToolbarTitle("" + navigationView.getMenu().findItem(navItemId).getTitle());
        }

        runFirstLaunchSetup();
        ensureUserEmail();

    }




    /**
     * "isJustLaunched" defaults to true when absent. On the first run both alarms are scheduled
     * and the flag is then committed as false, so later launches skip this block. If the "MyPref"
     * data is cleared, the block runs again.
     */
    private void runFirstLaunchSetup() {

        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        boolean justLaunched = pref.getBoolean("isJustLaunched", true);

        if (justLaunched) {
            AppUtils.scheduleDailyAlarm(this);
            AppUtils.schedulePrayerAlarm(this);


            //  clear launched flag from pref
            SharedPreferences.Editor prefEditor = pref.edit();
            prefEditor.putBoolean("isJustLaunched", false);
            prefEditor.commit();

        }

    }


    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // The item is checked and navItemId recorded at once, before the delayed swap, so a state
        // save during the 250 ms delay still keeps the new item.
        item.setChecked(true);
        navItemId = item.getItemId();

        drawerLayout.closeDrawer(Gravity.START);

        // The fragment swap is posted 250 ms after closeDrawer is called rather than done
        // immediately. The final MenuItem is captured for use when the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                selectDrawerItem(item.getItemId());
            }
        }, 250);

        return true;
    }



    /**
     * Back never pops fragments: it either closes an open drawer or asks to exit. The back arrow
     * from setBackArrowEnabled also leads here.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }

    }

    /**
     * The dialog cannot be dismissed by touching outside it. "Yes" finishes the activity and "No"
     * only closes the dialog.
     */
    private void showExitDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.app_name) + "");
        builder.setMessage("Do you want to exit the app?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Failures are printed and swallowed. Callers set the toolbar title first, so a failed swap
     * leaves a new title over the old fragment. A swap after the state was saved still commits.
     */
    public void showFragment(Fragment fragment) {

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes whatever fragment R.id.content held. No back-stack entry is added,
            // so Back cannot return to the previous fragment.
            ft.replace(R.id.content, fragment, fragmentListTag);
            ft.commitAllowingStateLoss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like showFragment but lets the caller choose the tag. A tag other than fragmentListTag
     * would keep the fragment out of the lookup in onActivityResult.
     */
    public void replaceFragment(Fragment fragment, String tag) {

        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content, fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            // Appending "" makes a null title show as the text "null".
            getSupportActionBar().setTitle(title + "");
        }
    }

    /**
     * Stores the picked time as strings under "VerseHour" and "VerseMin" in "MyPref", with no zero
     * padding (7:05 becomes "7" and "5"). Both values are committed before the daily alarm is
     * rescheduled.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = shared.edit();
        editor.putString("VerseHour", "" + hourOfDay);
        editor.commit();

        SharedPreferences.Editor editor2 = shared.edit();
        editor2.putString("VerseMin", "" + minute);
        editor2.commit();

        AppUtils.scheduleDailyAlarm(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so that views inflated by this activity go
        // through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the configuration change to the drawer toggle so that it can update its state.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // Only R.id.home is handed to the drawer toggle; every other item goes to the superclass.
        if (itemId == R.id.home) {
            return drawerToggle.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Enabling replaces the drawer icon with an up arrow whose click runs onBackPressed. Disabling
     * restores the drawer icon, removes the listener and resets backListenerSet, so the next
     * enable installs the listener again. This relies on the support action bar that onCreate
     * sets.
     */
    public void setBackArrowEnabled(boolean enabled) {
        if (enabled) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (!backListenerSet) {
                drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                backListenerSet = true;
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.setToolbarNavigationClickListener(null);
            backListenerSet = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only note-creation results are forwarded, and only to the fragment tagged
        // fragmentListTag. A fragment with that tag must be present when a result arrives.
        if (requestCode == NoteListFragment.REQUEST_CREATE_NOTE) {
            fragmentManager.findFragmentByTag(fragmentListTag).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "navItemId" is the one onCreate reads when it restores the selected item.
        outState.putInt("navItemId", navItemId);
    }
}

/*
 * Covers the prayer request list backed by the Firebase Realtime Database "Prayer" node, the add
 * dialog's checks and posting, PrayerRequest parceling, and ConnectivityChecker. seed() writes a
 * request whose created date is a yyyyMMddHHmmss number set back in time. openPrayerRequests()
 * opens the list through drawer item 8 and keeps the activity in a field, so it must run before
 * openAddDialog(). setOnline() swaps the active network info to switch connectivity.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.ConnectivityChecker;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrayerRequestTest {

    /**
     * Set by openPrayerRequests, and read by openAddDialog and the test body.
     */
    private MainActivity activity;

    private static void seed(String prayerFor, String postedBy, long minutesAgo) {
        PrayerRequest request = new PrayerRequest();
        request.setPrayerFor(prayerFor);
        request.setPostedBy(postedBy);
        // The extra 10 s puts the age just past the whole minute, so 5 reads as "5 min ago" and is
        // not at a boundary.
        Date when = new Date(System.currentTimeMillis() - minutesAgo * 60000L - 10000L);
        // The created date is stored as a long whose digits are the local time stamp, for example
        // 20240102030405.
        request.setCreatedDate(Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(when)));
        // push().getKey() gives each seeded request a fresh child key, so seeds do not overwrite
        // each other.
        FirebaseDatabase.getInstance().getReference().child("Prayer")
                .child(FirebaseDatabase.getInstance().getReference().push().getKey()).setValue(request);
    }

    private ListView openPrayerRequests() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (ListView) activity.findViewById(R.id.lstvwItems);
    }

    private String[] row(ListView list, int position) {
        // getView with a null convertView inflates a new row, so any position can be read without
        // laying out the list.
        View view = list.getAdapter().getView(position, null, list);
        return new String[]{((TextView) view.findViewById(R.id.tv_share_contact_name)).getText().toString(),
                ((TextView) view.findViewById(R.id.tv_prayer_by_name)).getText().toString()};
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Installs a Wi-Fi NetworkInfo that is either CONNECTED or DISCONNECTED in both state
        // fields.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private AlertDialog openAddDialog() {
        activity.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The add dialog fragment is found by the tag the fab shows it under. Its dialog is a
        // support AlertDialog.
        AddPrayerRequestDialog fragment = (AddPrayerRequestDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("Dialog Fragment");
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void listNewestFirstAndAddDialogPostsAnonymouslyWhenOnline() {
        seed("For peace", "Ben", 5);
        seed("For my mother", "Anna", 120);
        ListView list = openPrayerRequests();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("For peace", row(list, 0)[0]);
        // Bylines read "-name, Posted <age>.", and 120 minutes shows as "2 hr ago".
        assertEquals("-Ben, Posted 5 min ago.", row(list, 0)[1]);
        assertEquals("-Anna, Posted 2 hr ago.", row(list, 1)[1]);

        AlertDialog dialog = openAddDialog();
        EditText petition = (EditText) dialog.findViewById(R.id.edittxtPetition);

        // An empty petition puts an error on the field and keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter your prayer request", petition.getError().toString());
        assertTrue(dialog.isShowing());

        petition.setText("Healing for my friend");
        setOnline(false);
        // Offline, posting shows a toast, leaves the dialog open and adds nothing, so the count
        // stays at 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());

        setOnline(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("Posted successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Healing for my friend", row(list, 0)[0]);
        // With no name given, the poster is shown as Anonymous. The new request is newest, so it
        // is in row 0, and an age of seconds reads as 1 min.
        assertEquals("-Anonymous, Posted 1 min ago.", row(list, 0)[1]);

        // once the list's screen is gone, changes to the node no longer reach it
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Moving to Settings removes the list screen. Clearing the node afterwards must cause no
        // visible reaction, and the unchanged latest toast is the check for that.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FirebaseDatabase.getInstance().getReference().child("Prayer").setValue(null);
        assertEquals("Posted successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parcelRoundTripAndConnectivityOffline() {
        PrayerRequest request = new PrayerRequest();
        request.setPrayerFor("For the sick");
        request.setPostedBy("Clara");
        request.setCreatedDate(20240102030405L);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PrayerRequest copy = PrayerRequest.CREATOR.createFromParcel(parcel);
        assertEquals("For the sick", copy.getPrayerFor());
        assertEquals("Clara", copy.getPostedBy());
        assertEquals(20240102030405L, copy.getCreatedDate());

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A context whose getSystemService throws and whose application context is itself, so no
        // real service can be reached through it.
        Context broken = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                throw new IllegalStateException("no service");
            }
        };
        // The broken context is expected to give the same answers as the application, following
        // the app's network state, so the result does not depend on services from the context
        // passed in.
        assertTrue(ConnectivityChecker.getInstance(app).isNetworkConnected());
        assertTrue(ConnectivityChecker.getInstance(broken).isNetworkConnected());
        // A null active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ConnectivityChecker.getInstance(app).isNetworkConnected());
        assertFalse(ConnectivityChecker.getInstance(broken).isNetworkConnected());
    }
}

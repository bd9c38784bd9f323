/*
 * Robolectric tests cover the rosary screen that MainActivity shows at launch and the Divine Mercy
 * screen, each with a font size saved in preferences first. The rosary test walks the three tabs
 * and checks that the help screen opens only on the first two visits to the Mysteries tab. It
 * checks that the Mysteries page follows both the weekday and the toolbar menu choice, and that
 * the saved size reaches the page text. It then goes to settings and back to confirm the screen is
 * rebuilt with today's mysteries.
 */
package com.dortera.theholyprayers.rosary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.HelpScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RosaryTest {

    /**
     * The size is committed before the activity is built so that screens created during setup read
     * it. commit writes synchronously, so the value is in place in time.
     */
    private static MainActivity launchWithFontSize(String size) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString(MainActivity.FONT_SIZE_KEY, size).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static float size(View root, int id) {
        return ((TextView) root.findViewById(id)).getTextSize();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Text sizes are compared in pixels with a 0.01 tolerance; for example, 30 sp at a scaled
     * density of 1 is 30 px.
     */
    private static float px(MainActivity a, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, a.getResources().getDisplayMetrics());
    }

    @Test
    public void rosaryTabsPagerMysteriesHelpScreenAndTextSize() {
        MainActivity activity = launchWithFontSize("30");
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        ViewPager pager = root.findViewById(R.id.pager);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Start", tabs.getTabAt(0).getText());
        assertEquals("Mysteries", tabs.getTabAt(1).getText());
        assertEquals("Conclusion", tabs.getTabAt(2).getText());
        // Nothing has started at launch, so any help screen is tied to visiting the Mysteries tab
        // and not to opening the app.
        assertNull(shadow.getNextStartedActivity());

        // Each round selects Mysteries, then moves away. "HelpScreen" goes "1", "2" and stays at
        // "2", and help opens in rounds 1 and 2 but not in round 3. Leaving goes to Start, except
        // in round 2 where it goes to Conclusion, so the tabs are checked to follow the pager both
        // ways.
        for (int round = 1; round <= 3; round++) {
            tabs.getTabAt(1).select();
            ShadowLooper.idleMainLooper();
            assertEquals(1, pager.getCurrentItem());
            Intent help = shadow.getNextStartedActivity();
            if (round <= 2) {
                assertEquals(HelpScreenActivity.class.getName(), help.getComponent().getClassName());
            } else {
                assertNull(help);
            }
            assertEquals("" + Math.min(round, 2), activity.getSharedPreferences("MyPref", 0).getString("HelpScreen", null));
            pager.setCurrentItem(round == 2 ? 2 : 0);
            ShadowLooper.idleMainLooper();
            assertEquals(round == 2 ? 2 : 0, tabs.getSelectedTabPosition());
        }

        // Once the count reaches 2, selecting Mysteries again still starts nothing.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertNull(shadow.getNextStartedActivity());
        String[] titles = {"The Joyful Mysteries", "The Luminous Mysteries", "The Sorrowful Mysteries", "The Glorious Mysteries"};
        // The index is DAY_OF_WEEK minus one, Sunday 0 to Saturday 6. Sunday and Wednesday give
        // Glorious (3), Monday and Saturday give Joyful (0), Tuesday and Friday give Sorrowful
        // (2), and Thursday gives Luminous (1).
        int[] byWeekday = {3, 0, 2, 3, 1, 2, 0};
        int today = byWeekday[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(titles[today], text(pager, R.id.txtvwTitleMysterious));
        int[] items = {R.id.drawer_item_1, R.id.drawer_item_2, R.id.drawer_item_3, R.id.drawer_item_4};
        String[] firstMystery = {
                activity.getString(R.string.Joyful_1), activity.getString(R.string.Luminous_1),
                activity.getString(R.string.Sorrow_1), activity.getString(R.string.Glorious_1)};
        // Toolbar items 1 to 4 choose Joyful, Luminous, Sorrowful and Glorious. Each click must
        // set both the title and the first mystery text, and the reverse walk ends on Joyful.
        for (int i = 3; i >= 0; i--) {
            assertTrue(shadow.clickMenuItem(items[i]));
            assertEquals(titles[i], text(pager, R.id.txtvwTitleMysterious));
            assertEquals(firstMystery[i], text(pager, R.id.txtvwSubTitle1));
        }

        // Text on all three pages, down to the fifth mystery and the conclusion, must use the
        // saved 30 sp size.
        float want = px(activity, 30);
        assertEquals(want, size(pager, R.id.txtvwApostleCreed), 0.01);
        assertEquals(want, size(pager, R.id.txtvwNext3), 0.01);
        assertEquals(want, size(pager, R.id.txtvwSubTitle5), 0.01);
        assertEquals(want, size(pager, R.id.txtvwDesc5), 0.01);
        assertEquals(want, size(pager, R.id.txtvwConculsion), 0.01);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Going to settings (drawer_item_10) and back to drawer_item_1 rebuilds the rosary
        // fragment, so root and pager are looked up again, because the old references point at
        // discarded views.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_10));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_1));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        root = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        pager = root.findViewById(R.id.pager);
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // With page 1 current, the pager holds all three pages. The Mysteries page shows today's
        // set again instead of the last menu choice.
        assertEquals(3, pager.getChildCount());
        assertEquals(titles[today], text(pager, R.id.txtvwTitleMysterious));
    }

    @Test
    public void divineMercyShowsChapletAtSavedSize() {
        MainActivity activity = launchWithFontSize("26");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // drawer_item_13 opens the Divine Mercy screen, whose chaplet text must use the saved 26
        // sp size.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_13));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(activity.getString(R.string.divine_mercy_chaplet), text(root, R.id.txtvwDivineMercy));
        assertEquals(px(activity, 26), size(root, R.id.txtvwDivineMercy), 0.01);
    }
}

/*
 * A Robolectric test covers two list screens reached from the drawer, the novena list and the Way
 * of the Cross list. For each one, it checks that the list shows every title from its string
 * array. It then taps the last entry and the first entry and builds NovenaDetailActivity from the
 * intent each tap started. The detail pager must open on the tapped position, with a cover image
 * and swipe hint on page 0 and the matching detail text on any other page.
 */
package com.dortera.theholyprayers.view_pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NovenaTest {

    @Test
    public void tapOpensPageWithCoverOnFirstAndTextElsewhere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Resources res = main.getResources();
        // Each row holds the drawer item, the title array, the detail array and the cover drawable
        // expected on that menu's first page.
        int[][] menus = {
                {R.id.drawer_item_5, R.array.novena_lst, R.array.novena_details, R.drawable.image_novena},
                {R.id.drawer_item_7, R.array.wayOfTheCross_Lst, R.array.wayOfTheCross_Details, R.drawable.wayofthecross}};
        for (int[] menu : menus) {
            main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(menu[0]));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            String[] titles = res.getStringArray(menu[1]);
            String[] details = res.getStringArray(menu[2]);
            ListView list = (ListView) main.findViewById(R.id.lstvwItems);
            assertEquals(titles.length, list.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_share_contact_name)).getText().toString());
            }
            // The last position is tapped before position 0 so that both the text branch and the
            // cover branch are checked. Building the detail activity consumes the intent that the
            // tap started.
            for (int pos : new int[]{titles.length - 1, 0}) {
                shadowOf(list).performItemClick(pos);
                NovenaDetailActivity detail = Robolectric.buildActivity(NovenaDetailActivity.class,
                        shadowOf(main).getNextStartedActivity()).setup().get();
                ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
                assertEquals(pos, pager.getCurrentItem());
                View page = null;
                // Pages are matched by title text, because the order of children in a ViewPager
                // need not follow page positions.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i);
                    if (((TextView) child.findViewById(R.id.txtvwPrayerTitle)).getText().toString().equals(titles[pos])) {
                        page = child;
                    }
                }
                assertNotNull(page);
                ImageView cover = (ImageView) page.findViewById(R.id.imgvwNovena);
                TextView text = (TextView) page.findViewById(R.id.txtvwPrayer);
                // Page 0 shows the cover and swipe hint and hides the text. Other pages do the
                // reverse and show the detail entry at the same index as their title.
                int coverShown = pos == 0 ? View.VISIBLE : View.GONE;
                assertEquals(coverShown, cover.getVisibility());
                assertEquals(coverShown, page.findViewById(R.id.txtvwSwipe).getVisibility());
                assertEquals(pos == 0 ? View.GONE : View.VISIBLE, text.getVisibility());
                if (pos == 0) {
                    assertEquals(menu[3], shadowOf(cover.getDrawable()).getCreatedFromResId());
                } else {
                    assertEquals(details[pos], text.getText().toString());
                }
            }
        }
    }
}

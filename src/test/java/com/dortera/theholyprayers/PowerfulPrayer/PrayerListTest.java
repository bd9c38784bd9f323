/*
 * Opens each of the three prayer lists from the drawer. It checks that every title from the list's
 * string array is shown in order, and that tapping the last row opens PowerfulPrayerDetailActivity
 * with the matching title and body at the saved font size. It then uses the last detail screen to
 * check that the speaker icon starts and stops text-to-speech. The font size is seeded in "MyPref"
 * before MainActivity is built, so it must be committed first.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrayerListTest {

    @Test
    public void eachListOpensTappedPrayerAtSavedSizeAndSpeakerToggles() {
        Context app = RuntimeEnvironment.getApplication();
        // The size is stored as a string of sp units. The expected pixel size is computed with the
        // same display metrics, so the check compares pixels.
        app.getSharedPreferences("MyPref", 0).edit().putString(MainActivity.FONT_SIZE_KEY, "28").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Resources res = main.getResources();
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, res.getDisplayMetrics());
        // Each row holds a drawer item, its title array and its body array. Bodies are matched to
        // titles by index.
        int[][] lists = {
                {R.id.drawer_item_2, R.array.powerful_prayers_lst, R.array.powerful_prayers_desc},
                {R.id.drawer_item_3, R.array.daily_prayers_lst, R.array.daily_prayers},
                {R.id.drawer_item_4, R.array.common_prayers_lst, R.array.common_prayers}};
        PowerfulPrayerDetailActivity detail = null;
        for (int[] list : lists) {
            main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(list[0]));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            String[] titles = res.getStringArray(list[1]);
            ListView listView = (ListView) main.findViewById(R.id.lstvwItems);
            // Expecting one child per title relies on the whole list being laid out as children.
            assertEquals(titles.length, listView.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                TextView row = (TextView) listView.getChildAt(i).findViewById(R.id.tv_share_contact_name);
                assertEquals(titles[i], row.getText().toString());
            }
            // The last row checks the title-to-body index mapping at the far end, not just at
            // position 0.
            int pos = titles.length - 1;
            shadowOf(listView).performItemClick(pos);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The recorded intent is used to build the detail activity, since Robolectric does not
            // launch it.
            detail = Robolectric.buildActivity(PowerfulPrayerDetailActivity.class, intent).setup().get();
            TextView body = (TextView) detail.findViewById(R.id.txtvwPrayer);
            assertEquals(titles[pos], ((TextView) detail.findViewById(R.id.txtvwPrayerTitle)).getText().toString());
            assertEquals(res.getStringArray(list[2])[pos], body.getText().toString());
            // Tolerance of 0.01 px absorbs float rounding in the sp-to-px conversion.
            assertEquals(size, body.getTextSize(), 0.01f);
        }

        String text = ((TextView) detail.findViewById(R.id.txtvwPrayer)).getText().toString();
        ImageView speaker = (ImageView) detail.findViewById(R.id.imgvwSound);
        // The latest TTS instance belongs to the most recent detail activity, the Common Prayers
        // one.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The first tap speaks the whole body with QUEUE_ADD and switches to the selected icon.
        // The second tap stops speech and restores the plain icon.
        speaker.performClick();
        assertEquals(text, tts.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
        assertEquals(R.drawable.ic_sound_sel, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        speaker.performClick();
        assertTrue(tts.isStopped());
        assertEquals(R.drawable.ic_sound, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }
}

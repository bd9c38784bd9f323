/*
 * Walks the notes feature from MainActivity's Notes screen through CreateNoteActivity: writing,
 * listing, searching, editing, sharing, multi-select deleting, and voice input into the focused
 * field. The helpers advance the main looper clock, lay the RecyclerView out at a fixed 480x800 so
 * its rows exist as children, and send a touch down and up at a row's centre. Robolectric only
 * records activities started for result, so each editor is built by hand from the recorded intent,
 * and its result is sent back with receiveResult.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.VerseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Moves the looper clock forward so delayed callbacks, such as the long-press timeout,
     * actually run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A holdMs of 0 acts as a tap, and 1000 is past the long-press timeout, so it becomes a long
     * press. The 400 ms after UP lets the click handling finish.
     */
    private static void touch(RecyclerView rv, int row, long holdMs) {
        View child = rv.getChildAt(row);
        // A child's left and top are in the RecyclerView's own coordinates, which is what
        // dispatchTouchEvent on the RecyclerView expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /**
     * Without measure and layout, the RecyclerView has no children, and getChildAt returns null.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    private static CreateNoteActivity open(Intent intent) {
        return Robolectric.buildActivity(CreateNoteActivity.class, intent).setup().get();
    }

    @Test
    public void notesAreWrittenListedSearchedEditedSharedAndDeleted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity shadowMain = shadowOf(main);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.drawer_item_9));
        idle(300);
        assertEquals("Notes", main.getSupportActionBar().getTitle().toString());
        TextView prompt = main.findViewById(R.id.text_writenow);
        RecyclerView list = main.findViewById(R.id.recylerview);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The empty-state prompt is clickable and starts the editor for result with
        // REQUEST_CREATE_NOTE.
        prompt.performClick();
        ShadowActivity.IntentForResult started = shadowMain.getNextStartedActivityForResult();
        assertEquals(CreateNoteActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(NoteListFragment.REQUEST_CREATE_NOTE, started.requestCode);
        CreateNoteActivity create = open(started.intent);
        ((EditText) create.findViewById(R.id.edittext_content)).setText("Give us this day");
        // Saving with content but no title shows a toast and keeps the editor open, so a title is
        // required.
        shadowOf(create).clickMenuItem(R.id.action_save);
        assertEquals("Please enter the title for the note", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.edittext_title)).setText("Bread");
        shadowOf(create).clickMenuItem(R.id.action_save);
        assertTrue(create.isFinishing());

        // The fab opens the same editor. Saving with both fields empty closes it, and the later
        // count of two shows that nothing was stored.
        main.findViewById(R.id.fab).performClick();
        CreateNoteActivity blank = open(shadowMain.getNextStartedActivityForResult().intent);
        shadowOf(blank).clickMenuItem(R.id.action_save);
        assertTrue(blank.isFinishing());

        // Inserted straight into the database with a 2020 date, so it must sort below the note
        // just written.
        new VerseDatabase(main).saveNote("Psalm", "The Lord is my shepherd", "", "20200101120000", "", 0);
        // The result is delivered between pause and resume, as in the real lifecycle. The fragment
        // is expected to reload its notes from it.
        controller.pause();
        shadowMain.receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.resume();
        idle(100);
        layout(list);
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Bread, saved just now, sorts above Psalm from 2020.
        assertEquals("Bread", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        assertEquals("Psalm", ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getText().toString());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case, so "PSA" keeps only Psalm. An empty query restores both notes,
        // and layout runs again so the rows are rebound.
        search.setQuery("PSA", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);

        // A tap with nothing selected opens the editor with the note as the parcelable extra
        // "noteSelected", which fills the title field.
        touch(list, 0, 0);
        Intent edit = shadowMain.getNextStartedActivityForResult().intent;
        Note selected = edit.getParcelableExtra("noteSelected");
        assertEquals("Bread", selected.getTitle());
        CreateNoteActivity editor = open(edit);
        EditText title = editor.findViewById(R.id.edittext_title);
        assertEquals("Bread", title.getText().toString());
        title.setText("Daily Bread");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertTrue(editor.isFinishing());
        // Saving the edit updates the note in place: there are still two notes, and the edited one
        // is newest.
        List<Note> stored = new VerseDatabase(main).getAllNotes();
        assertEquals(2, stored.size());
        assertEquals("Daily Bread", stored.get(0).getTitle());

        shadowMain.receiveResult(edit, Activity.RESULT_OK, null);
        layout(list);
        // The long press starts selection mode, and the action bar view shows the count as "1
        // selected".
        touch(list, 0, 1000);
        TextView count = main.getWindow().getDecorView().findViewById(R.id.tv_am_title);
        assertEquals("1 selected", count.getText().toString());
        main.getWindow().getDecorView().findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowMain.getNextStartedActivity();
        // Share goes through a chooser that wraps ACTION_SEND. The text is the title and the
        // content joined by a newline.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Daily Bread\nGive us this day", share.getStringExtra(Intent.EXTRA_TEXT));

        // While selection mode is on, a plain tap adds a row to the selection instead of opening
        // the editor.
        touch(list, 1, 0);
        assertEquals("2 selected", count.getText().toString());
        // Remove deletes every selected note from both the adapter and the database, and the empty
        // prompt comes back.
        main.getWindow().getDecorView().findViewById(R.id.iv_remove).performClick();
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new VerseDatabase(main).getAllNotes().size());
        assertEquals(View.VISIBLE, prompt.getVisibility());
    }

    @Test
    public void voicePhraseIsAppendedToFocusedField() {
        CreateNoteActivity create = Robolectric.buildActivity(CreateNoteActivity.class).setup().get();
        EditText title = create.findViewById(R.id.edittext_title);
        EditText content = create.findViewById(R.id.edittext_content);
        title.setText("Morning ");
        content.setText("Amen");
        ShadowActivity shadow = shadowOf(create);
        ArrayList<String> phrases = new ArrayList<>();
        phrases.add("prayer");
        phrases.add("player");
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, phrases);

        shadow.setCurrentFocus(title);
        // The voice item starts ACTION_RECOGNIZE_SPEECH for result. Its intent is reused below to
        // deliver a second result.
        shadow.clickMenuItem(R.id.action_voice);
        Intent voice = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        shadow.receiveResult(voice, Activity.RESULT_OK, heard);
        assertEquals("Morning prayer", title.getText().toString());

        shadow.setCurrentFocus(content);
        shadow.receiveResult(voice, Activity.RESULT_OK, heard);
        // No separator is added, so "Amen" plus "prayer" gives "Amenprayer".
        assertEquals("Amenprayer", content.getText().toString());
        assertEquals("Morning prayer", title.getText().toString());
    }
}

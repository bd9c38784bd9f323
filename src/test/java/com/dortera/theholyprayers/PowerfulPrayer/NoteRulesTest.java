/*
 * Checks the note storage and selection rules: VerseDatabase saving, replacing, updating, deleting
 * and ordering notes, NoteAdapter's selected-position set, and Note's Parcelable round trip. The
 * database test builds a real Activity only to give VerseDatabase a Context. Dates are
 * fourteen-digit yyyyMMddHHmmss strings, so a later time is also a larger string.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

import com.dortera.theholyprayers.Utils.VerseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {

    /**
     * Reduces notes to titles so that list order can be checked with a single equality.
     */
    private static List<String> titles(List<Note> notes) {
        List<String> out = new ArrayList<>();
        for (Note n : notes) out.add(n.getTitle());
        return out;
    }

    @Test
    public void databaseSavesUpdatesDeletesAndListsNewestFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerseDatabase db = new VerseDatabase(activity);
        // A last argument of 0 adds a new note. The notes go in out of date order, so the order
        // seen later must come from the dates and not from insertion.
        assertTrue(db.saveNote("Middle", "b", "", "20210615090000", "", 0));
        assertTrue(db.saveNote("Old", "a", "", "20191231235959", "", 0));
        assertTrue(db.saveNote("New", "c", "", "20230101000001", "", 0));
        // A date that is not fourteen digits makes saveNote return false, and the note is not
        // listed.
        assertFalse(db.saveNote("Bad", "x", "", "2023-01-01", "", 0));
        List<Note> notes = db.getAllNotes();
        // Newest first: 2023 before 2021 before 2019.
        assertEquals(Arrays.asList("New", "Middle", "Old"), titles(notes));
        assertEquals("20230101000001", notes.get(0).getDate());

        int oldId = notes.get(2).getId();
        // Passing an existing id replaces that note rather than adding one: there are still three
        // notes, and the id is kept.
        assertTrue(db.saveNote("Oldest", "a2", "", "20180101000000", "", oldId));
        // Giving the Middle note a 2024 date moves it to the top, so the order is worked out from
        // dates again on each read.
        db.updateNote("Latest", "c2", "", "20240101000000", "", notes.get(1).getId());
        notes = db.getAllNotes();
        assertEquals(Arrays.asList("Latest", "New", "Oldest"), titles(notes));
        assertEquals("c2", notes.get(0).getContent());
        assertEquals(oldId, notes.get(2).getId());

        // deleteNote takes the id as a string.
        db.deleteNote("" + notes.get(1).getId());
        assertEquals(Arrays.asList("Latest", "Oldest"), titles(db.getAllNotes()));
    }

    @Test
    public void adapterSelectionTogglesCountsSortsAndClears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Note> notes = new ArrayList<>();
        for (int i = 0; i < 4; i++) notes.add(new Note());
        NoteAdapter adapter = new NoteAdapter(activity, notes);
        // Toggling 3, 0, 2, 2, 1 leaves {0, 1, 3}, because position 2 is toggled twice.
        // getSelectedItems returns them in ascending order, not in click order.
        adapter.toggleSelection(3);
        adapter.toggleSelection(0);
        adapter.toggleSelection(2);
        adapter.toggleSelection(2);
        adapter.toggleSelection(1);
        assertEquals(3, adapter.getSelectedCount());
        assertEquals(Arrays.asList(0, 1, 3), adapter.getSelectedItems());
        adapter.clearSelection();
        assertEquals(0, adapter.getSelectedCount());
        assertTrue(adapter.getSelectedItems().isEmpty());
    }

    @Test
    public void noteSurvivesParcel() {
        Note note = new Note();
        note.setTitle("Grace");
        note.setContent("Bless us");
        note.setDate("20240102030405");
        note.setId(42);
        Parcel parcel = Parcel.obtain();
        note.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        Note copy = Note.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Grace", copy.getTitle());
        assertEquals("Bless us", copy.getContent());
        assertEquals("20240102030405", copy.getDate());
        assertEquals(42, copy.getId());
    }
}

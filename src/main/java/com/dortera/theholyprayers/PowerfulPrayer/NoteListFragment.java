/*
 * Lists the user's notes from VerseDatabase in a RecyclerView, with title search, multi-select
 * through an ActionMode, and a floating button plus an empty-state text that both open
 * CreateNoteActivity. Touches on the list go to a GestureDetector: a long press starts the action
 * mode and selects the row, and a confirmed tap either toggles that row or opens the note. The
 * notes field holds the full list from storage. Searches give the adapter a filtered list, while
 * collapsing search or returning from the editor restores the full one. The action mode's share
 * and remove buttons act on the adapter's selected positions.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.NavigationBase.MainActivity;
import com.dortera.theholyprayers.Utils.VerseDatabase;

import java.util.ArrayList;
import java.util.List;

public class NoteListFragment extends Fragment implements RecyclerView.OnItemTouchListener, SearchView.OnQueryTextListener, ActionMode.Callback, View.OnClickListener {
    private VerseDatabase noteStorage;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private RecyclerView.LayoutManager layoutManager;
    private FloatingActionButton fab;
    private NoteAdapter noteAdapter;
    /**
     * Full, unfiltered list loaded from storage. Search results are built from it, and removals
     * are applied to it.
     */
    private ArrayList<Note> notes;
    private android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Set in onCreate, which runs before onCreateView builds the gesture detector and before the
     * action bar is shown or hidden through it.
     */
    private android.support.v7.app.AppCompatActivity activity;

    /**
     * Request code used for both creating and opening a note. A result carrying it makes
     * onActivityResult reload the list from storage.
     */
    public static int REQUEST_CREATE_NOTE = 90;

    /*ActionMode*/
    private ActionMode actionMode;
    /**
     * Views from the action mode's custom layout. They are found in onCreateActionMode and updated
     * on every selection change.
     */
    private TextView actionTitleView;
    private ImageView shareButton, removeButton;
    private String selectedCountText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notelist, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        emptyView = (TextView) rootView.findViewById(R.id.text_writenow);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        initViews();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_NOTE) {
            // Reloads every note from storage, so whatever the editor saved shows up in the list.
            if (noteStorage != null) {
                notes = noteStorage.getAllNotes();
                noteAdapter.setNotes(notes);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Notes");
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_note, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Closing the search view puts the full list back, undoing any filter
                        // applied by onQueryTextChange.
                        noteAdapter.setNotes(notes);
                        return true;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch goes to the gesture detector. Returning false lets the RecyclerView still
        // scroll and deliver the event, so gestures are only observed, never consumed.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already runs on each text change, so submit has nothing to do. Returning false
        // lets the SearchView do its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Always filters the full notes list, not the last result, so deleting characters widens
        // the matches again.
        List<Note> filteredModelList = filterNotes(notes, newText);
        noteAdapter.replaceNotes(filteredModelList);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No menu items are used. Sharing and removing come from the custom view's buttons, wired
        // in updateSelection.
        item.getItemId();
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();

        LayoutInflater factory = LayoutInflater.from(getActivity());
        View customView = factory.inflate(R.layout.item_add_actionmode, null);
        // The custom view replaces the mode's title. Returning true lets the mode start.
        mode.setCustomView(customView);
        actionTitleView = (TextView) customView.findViewById(R.id.tv_am_title);
        shareButton = (ImageView) customView.findViewById(R.id.iv_share);
        removeButton = (ImageView) customView.findViewById(R.id.iv_remove);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared so the next long press can start a new mode. Also drops the selection and shows
        // the action bar again, since onPrepareActionMode hid it.
        actionMode = null;
        noteAdapter.clearSelection();
        activity.getSupportActionBar().show();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // On Lollipop and newer, the status bar is made opaque in the dark primary colour while
        // the mode is shown. The action bar is hidden so only the mode's bar appears. Returning
        // false reports that the menu was not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark));
        }
        activity.getSupportActionBar().hide();

        return false;
    }

    public void openNote(Note note) {
        Intent noteIntent = new Intent(getActivity(), CreateNoteActivity.class);
        Bundle extras = new Bundle();
        // The note goes to the editor as a Parcelable under "noteSelected", while createNote
        // starts the same activity without this extra. Both use the same request code, so either
        // path makes onActivityResult reload the list.
        extras.putParcelable("noteSelected", note);
        noteIntent.putExtras(extras);
        getActivity().startActivityForResult(noteIntent, REQUEST_CREATE_NOTE);
        getActivity().overridePendingTransition(uk.co.chrisjenx.calligraphy.R.anim.abc_slide_in_bottom,
                uk.co.chrisjenx.calligraphy.R.anim.abc_slide_out_top);
    }

    private class NoteGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // With no notes there is nothing to select. While a mode is already active, a long
            // press does nothing. The pos >= 0 check skips presses that don't resolve to an
            // adapter position.
            if (noteAdapter.getItemCount() == 0) {
                super.onLongPress(e);
            } else {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (actionMode == null) {
                    int pos = recyclerView.getChildAdapterPosition(view);
                    if (pos >= 0) {
                        // startActionMode calls onCreateActionMode first. That sets up the title
                        // view and buttons that updateSelection uses right after.
                        actionMode = activity.startActionMode(NoteListFragment.this);
                        updateSelection(pos);
                    }
                    super.onLongPress(e);
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector reports this only after ruling out a double tap. A tap on a row is sent
            // to onClick. If that tap leaves nothing selected, the action mode ends.
            if (noteAdapter == null || noteAdapter.getItemCount() != 0) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int pos = recyclerView.getChildAdapterPosition(view);
                if (pos >= 0 && view != null) {
                    onClick(view);
                }

                if (actionMode != null && noteAdapter.getSelectedCount() == 0) {
                    actionMode.finish();
                }
                return super.onSingleTapConfirmed(e);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Case-insensitive substring match on the title only, in the default locale; note content is
     * not searched. An empty query keeps every note, since every string contains "". Example:
     * "Pray" becomes "pray" and matches the title "Morning Prayer".
     */
    private List<Note> filterNotes(List<Note> notelist, String query) {
        query = query.toLowerCase();

        final List<Note> filteredModelList = new ArrayList<>();
        for (Note model : notelist) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void loadNotes() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        notes = noteStorage.getAllNotes();
        // The empty-state text shows when storage returns null or no notes. It also acts as a
        // button for writing the first note.
        if (notes != null && notes.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        noteAdapter = new NoteAdapter(getActivity(), notes);
        recyclerView.setAdapter(noteAdapter);
        noteAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        noteStorage = new VerseDatabase(getActivity().getApplicationContext());
        loadNotes();
        // register for touch events on recycler view
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(activity, new NoteGestureListener());
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNote();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNote();
            }
        });


    }

    public void createNote() {
        Intent noteIntent = new Intent(getActivity(), CreateNoteActivity.class);
        getActivity().startActivityForResult(noteIntent, REQUEST_CREATE_NOTE);
        getActivity().overridePendingTransition(uk.co.chrisjenx.calligraphy.R.anim.abc_slide_in_bottom,
                uk.co.chrisjenx.calligraphy.R.anim.abc_slide_out_top);
    }

    @Override
    public void onClick(View view) {
        // Only views with the id ll_root react. In action mode the tap toggles the row's
        // selection; otherwise the note at that position opens in the editor.
        switch (view.getId()) {
            case R.id.ll_root: {
                int pos = recyclerView.getChildAdapterPosition(view);
                if (actionMode != null) {
                    updateSelection(pos);
                } else {
                    if (pos >= 0) {
                        Note note = noteAdapter.getItem(pos);
                        if (note != null) {
                            openNote(note);
                        }
                    }
                }
            }
            break;
        }
    }

    private void updateSelection(int pos) {
        // Toggles pos, then fills the selected_count format string with the new count. For
        // example, three selected rows fill it with 3.
        noteAdapter.toggleSelection(pos);
        selectedCountText = getString(R.string.selected_count, noteAdapter.getSelectedCount());
        actionTitleView.setText(selectedCountText);
        // Sharing handles one note, so the share button shows only while at most one row is
        // selected.
        if (noteAdapter == null || noteAdapter.getSelectedItems() == null || noteAdapter.getSelectedItems().size() <= 1) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // Both listeners are set again on every selection change, each replacing the last. They
        // read the selection only when pressed.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a single row selected, entry 0 of the selection is the note to share. Its
                // title and content are joined by a newline and offered through a chooser.
                int pos = noteAdapter.getSelectedItems().get(0);
                String noteText = noteAdapter.getItem(pos).getTitle() + "\n" + noteAdapter.getItem(pos).getContent();

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, noteText);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> selectedPositions = noteAdapter.getSelectedItems();
                // Walks from the last selected position to the first. If positions are in
                // ascending order, each removal from notes only shifts entries already handled.
                // Each note is deleted from storage by its id as a string and dropped from the
                // list.
                for (int i = selectedPositions.size() - 1; i >= 0; i--) {
                    int pos = selectedPositions.get(i);
                    noteStorage.deleteNote("" + noteAdapter.getItem(pos).getId());
                    notes.remove(noteAdapter.getItem(pos));
                }

                // The empty state and the adapter are refreshed from the trimmed list. Finishing
                // the mode then clears the selection through onDestroyActionMode.
                if (notes != null && notes.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                noteAdapter.setNotes(notes);
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setBackArrowEnabled(false);
        // Only hides the empty text when notes exist, e.g. after onActivityResult reloaded a first
        // note. It never shows the text here.
        if (notes != null && notes.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }
}

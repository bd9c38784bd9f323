/*
 * Binds a list of Note objects to item_note1 rows in a RecyclerView and keeps a multi-selection of
 * row positions. Each bound row shows the title, the content and a relative time from AppUtils,
 * plus day, month and year fields parsed from the note's date string. The selection lives in a
 * SparseBooleanArray keyed by position and sets each row's activated state. It changes only
 * through toggleSelection and clearSelection, so replacing the list leaves it as it was.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortera.holyprayers.theholyprayers.R;
import com.dortera.theholyprayers.Utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter {

	private ArrayList<Note> notes;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Only true entries are stored, because toggleSelection deletes a key on deselect, so size()
	 * equals the number of selected rows.
	 */
	private SparseBooleanArray selectedPositions = new SparseBooleanArray();

	public NoteAdapter(Activity activity, ArrayList<Note> notes) {
		this.activity = activity;
		this.notes = notes;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		return this.notes.size();
	}

	public NoteViewHolder inflateViewHolder(
			ViewGroup parent, int viewType) {

		View view = activity.getLayoutInflater().inflate(
				R.layout.item_note1, parent, false);

		return new NoteViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindNoteHolder((NoteViewHolder) holder, position);
	}

	public void bindNoteHolder(NoteViewHolder holder,
			int position) {

		Note note = notes.get(position);
		holder.titleText.setText("" + note.getTitle());
		holder.contentText.setText("" + note.getContent());
		holder.createdDateText.setText("" + AppUtils.getTimeAgo(note.getDate()) );
		// The activated state comes from the selection, so the row layout can style selected rows.
		holder.itemView.setActivated(selectedPositions.get(position, false));

		// Expects the 14-digit "yyyyMMddHHmmss" date string. On any failure, the day, month and
		// year views are left empty.
		try {
			Date date1 = new SimpleDateFormat("yyyyMMddHHmmss").parse(note.getDate().toString());
			Calendar c = Calendar.getInstance();
			c.setTime(date1);
			holder.dayText.setText("" + c.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so January passes 0 to getMonthAbbreviation.
			holder.monthText.setText("" + AppUtils.getMonthAbbreviation(c.get(Calendar.MONTH)));
			holder.yearText.setText("" + c.get(Calendar.YEAR));
		}catch (Exception ex){
			holder.dayText.setText("");
			holder.monthText.setText("");
			holder.yearText.setText("");
		}

	}

	/**
	 * Keeps the caller's list itself, whereas replaceNotes copies the given notes into a new list.
	 */
	public void setNotes(ArrayList<Note> notes) {
		this.notes = notes;
		this.notifyDataSetChanged();

	}

	public void replaceNotes(List<Note> notes) {
		this.notes = new ArrayList<>();
		this.notes.addAll(notes);
		this.notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return inflateViewHolder(parent, viewType);
	}
	public void clearSelection() {
		selectedPositions.clear();
		this.notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	/**
	 * Flips one position in or out of the selection and rebinds only that row.
	 */
	public void toggleSelection(int position) {
		if (selectedPositions.get(position, false)) {
			selectedPositions.delete(position);
		} else {
			selectedPositions.put(position, true);
		}
		this.notifyItemChanged(position);
	}

	public Note getItem(int pos) {
		return notes.get(pos);
	}


	/**
	 * SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items =
				new ArrayList<Integer>(selectedPositions.size());
		for (int i = 0; i < selectedPositions.size(); i++) {
			items.add(selectedPositions.keyAt(i));
		}
		return items;
	}

	protected class NoteViewHolder extends RecyclerView.ViewHolder implements
	View.OnClickListener {

		TextView titleText;
		TextView contentText;
		TextView dayText;
		TextView monthText;
		TextView yearText;
		TextView createdDateText;
		TextView tagText;
		ImageView attachmentImage;
		RelativeLayout rootLayout;

		public NoteViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.text_title);
			contentText = (TextView) itemView.findViewById(R.id.text_content);
			attachmentImage = (ImageView) itemView
					.findViewById(R.id.image_attachment);
			createdDateText = (TextView) itemView.findViewById(R.id.text_createddate);
			tagText = (TextView) itemView.findViewById(R.id.text_tag);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout_root);
			monthText = (TextView) itemView.findViewById(R.id.text_cal_month);
			dayText = (TextView) itemView.findViewById(R.id.text_cal_date);
			yearText = (TextView) itemView.findViewById(R.id.text_cal_year);
		}

		@Override
		public void onClick(View v) {
		}

	}
}

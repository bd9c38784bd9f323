/*
 * Holds one note (title, content, a date string and an int id) so it can travel between screens as
 * a Parcelable. writeToParcel writes the fields in the order title, content, date, id, and the
 * private Parcel constructor reads them back in that same order. Because of this, any field added
 * or reordered must change both places together.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Note implements Parcelable {

	private String title;
	private String content;
	private String date;
	private int id;

	public String getDate() {
		return date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public Note() {

	}

	private Note(Parcel in) {

		setTitle(in.readString());
		setContent(in.readString());
		setDate(in.readString());
		setId(in.readInt());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getTitle());
		dest.writeString(this.getContent());
		dest.writeString(this.getDate());
		dest.writeInt(this.getId());

	}

	/**
	 * The raw Creator's createFromParcel and newArray delegate to the typed helpers fromParcel and
	 * newNoteArray.
	 */
	public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator() {
		public Note fromParcel(Parcel in) {
			return new Note(in);
		}

		public Note[] newNoteArray(int size) {
			return new Note[size];
		}

		@Override
		public Object[] newArray(int size) {
			return newNoteArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return fromParcel(source);
		}
	};
}

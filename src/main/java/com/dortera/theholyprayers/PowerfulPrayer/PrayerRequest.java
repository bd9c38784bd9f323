/*
 * Holds a prayer request as two strings, whom the prayer is for and who posted it, plus a creation
 * time stored as a long, and lets it pass between screens as a Parcelable. writeToParcel writes
 * prayerFor, postedBy and createdDate in that order, and the private Parcel constructor reads them
 * back in that same order. The two must stay matched whenever a field is added or moved.
 */
package com.dortera.theholyprayers.PowerfulPrayer;

import android.os.Parcel;
import android.os.Parcelable;

public class PrayerRequest implements Parcelable{
	private String prayerFor;
	private String postedBy;
	private long createdDate;

	public PrayerRequest(){

	}
	private PrayerRequest(Parcel in){
		setPrayerFor(in.readString());
		setPostedBy(in.readString());
		setCreatedDate(in.readLong());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public String getPostedBy() {
		return postedBy;
	}

	public String getPrayerFor() {
		return prayerFor;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public void setPostedBy(String postedBy) {
		this.postedBy = postedBy;
	}

	public void setPrayerFor(String prayerFor) {
		this.prayerFor = prayerFor;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getPrayerFor());
		dest.writeString(this.getPostedBy());
		dest.writeLong(this.getCreatedDate());	
	}
	
	/**
	 * The raw Creator's createFromParcel and newArray delegate to the typed helpers fromParcel and
	 * newPrayerRequestArray.
	 */
	public static final Parcelable.Creator<PrayerRequest> CREATOR = new Parcelable.Creator() {
		public PrayerRequest fromParcel(Parcel in) {
			return new PrayerRequest(in);
		}

		public PrayerRequest[] newPrayerRequestArray(int size) {
			return new PrayerRequest[size];
		}

		@Override
		public Object[] newArray(int size) {
			return newPrayerRequestArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return fromParcel(source);
		}
	};
}

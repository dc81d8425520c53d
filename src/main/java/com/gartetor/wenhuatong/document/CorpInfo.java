/*
 * Holds one corp's fields behind plain getters and setters and moves them through a Parcel:
 * writeToParcel writes the nine fields in a fixed order, and CREATOR rebuilds an object through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.gartetor.wenhuatong.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A corp (library, museum, culture hall) of the portal, parcelled field by field so that it can
 * travel in intents and inside ArticleDetailNewsInfo. Coordinates missing from the JSON are NaN.
 */
public class CorpInfo implements NamedInfo, Parcelable {

	/**
	 * Android looks this field up by name when unparcelling; createFromParcel hands the parcel
	 * straight to the reading constructor.
	 */
	public static final Parcelable.Creator<CorpInfo> CREATOR = new Parcelable.Creator<CorpInfo>() {

		@Override
		public CorpInfo[] newArray(int size) {
			return new CorpInfo[size];
		}

		@Override
		public CorpInfo createFromParcel(Parcel source) {
			return new CorpInfo(source);
		}
	};

	private int corpid;
	private String name;
	private String shortname;
	private String logoImage;
	private String description;
	/**
	 * A NaN here marks a missing coordinate, and writeDouble and readDouble carry NaN through
	 * unchanged, so a corp without a place still has none after parcelling.
	 */
	private double longitude;
	private double latitude;
	private int corptype;
	private String regioncode;

	/**
	 * Numbers start at 0 and strings at null until the setters fill them, so an unfilled corp has
	 * corpid 0.
	 */
	public CorpInfo() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	public CorpInfo(Parcel source) {
		// A field added later must be read here at the same position where writeToParcel writes
		// it; otherwise every field after it is read from the wrong bytes.
		corpid = source.readInt();
		name = source.readString();
		shortname = source.readString();
		logoImage = source.readString();
		description = source.readString();
		longitude = source.readDouble();
		latitude = source.readDouble();
		corptype = source.readInt();
		regioncode = source.readString();
	}

	public int getCorpid() {
		return corpid;
	}

	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getCorptype() {
		return corptype;
	}

	public void setCorptype(int corptype) {
		this.corptype = corptype;
	}

	public String getRegioncode() {
		return regioncode;
	}

	public void setRegioncode(String regioncode) {
		this.regioncode = regioncode;
	}

	@Override
	public String toString() {
		// The description is left out, so log lines stay short.
		return "[corpid = " + corpid + ", name = " + name + ", shortname = " + shortname
				+ ", corptype = " + corptype + ", regioncode = " + regioncode
				+ ", longitude = " + longitude + ", latitude = " + latitude
				+ "\nlogoImage = " + logoImage + "]";
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(corpid);
		// writeString accepts null, so an unset string comes back as null rather than empty.
		dest.writeString(name);
		dest.writeString(shortname);
		dest.writeString(logoImage);
		dest.writeString(description);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(corptype);
		dest.writeString(regioncode);
	}
}

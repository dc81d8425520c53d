/*
 * Base news record holding channel, article, title and two cover strings plus an integer corpid,
 * and the root of the Parcelable chain used by ArticleNewsInfo and ArticleDetailNewsInfo. The
 * parcel constructor reads values in exactly the order writeToParcel writes them. Subclasses call
 * both through super and append their own values afterwards, so any field added here must go into
 * both methods at the same position.
 */
package com.gartetor.wenhuatong.document;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureNewsInfo implements Parcelable {
	
	public static final Creator<PictureNewsInfo> CREATOR = new Creator<PictureNewsInfo>() {

		@Override
		public PictureNewsInfo[] newArray(int size) {
			return new PictureNewsInfo[size];
		}

		@Override
		public PictureNewsInfo createFromParcel(Parcel source) {
			return new PictureNewsInfo(source);
		}
	};

	private int corpid;
	private String chnlid;
	private String articleid;
	private String title;
	private String adrcover;
	private String iphcover;
	private String chnlname;

	public PictureNewsInfo() {
		
	}
	
	/**
	 * Order is corpid, chnlid, chnlname, articleid, title, adrcover, iphcover; chnlname comes
	 * before articleid, unlike the field declarations.
	 */
	public PictureNewsInfo(Parcel source) {
		corpid = source.readInt();
		chnlid = source.readString();
		chnlname = source.readString();
		articleid = source.readString();
		title = source.readString();
		adrcover = source.readString();
		iphcover = source.readString();
	}

	public int getCorpid() {
		return corpid;
	}

	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}

	public String getChnlid() {
		return chnlid;
	}

	public void setChnlid(String chnlid) {
		this.chnlid = chnlid;
	}

	public String getChnlname() {
		return chnlname;
	}

	public void setChnlname(String chnlname) {
		this.chnlname = chnlname;
	}
	
	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdrcover() {
		return adrcover;
	}

	public void setAdrcover(String adrcover) {
		this.adrcover = adrcover;
	}

	public String getIphcover() {
		return iphcover;
	}

	public void setIphcover(String iphcover) {
		this.iphcover = iphcover;
	}

	@Override
	public String toString() {
		// Multi-line text for logging; ArticleDetailNewsInfo appends its own lines after this one.
		return "[corpid = " + corpid+", chnlid = " + chnlid + ", chnlname = " + chnlname 
				+ ", articleid = " + articleid 
				+ ", title = " + title + "\nadrcover = " + adrcover + "\niphcover = " + iphcover
				+ "]";
	}

	@Override
	public int describeContents() {
		// Zero flags: no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(corpid);
		dest.writeString(chnlid);
		dest.writeString(chnlname);
		dest.writeString(articleid);
		dest.writeString(title);
		dest.writeString(adrcover);
		dest.writeString(iphcover);
	}
}

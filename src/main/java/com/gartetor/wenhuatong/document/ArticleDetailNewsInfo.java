/*
 * Detail form of an article record: it adds contact fields, body text and a list of CorpInfo
 * entries to ArticleNewsInfo, and extends both the name-based field lookup and the parcel layout.
 * The parent's getFieldData is asked first, and only a null answer reaches the lookups here, which
 * cover indexes 6 to 9 of the shared fields table. Parcel data is the parent's block followed by
 * this class's five values, so write order and read order must match exactly.
 */
package com.gartetor.wenhuatong.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailNewsInfo extends ArticleNewsInfo{

	public static final Parcelable.Creator<ArticleDetailNewsInfo> CREATOR = new Parcelable.Creator<ArticleDetailNewsInfo>() {

		@Override
		public ArticleDetailNewsInfo[] newArray(int size) {
			return new ArticleDetailNewsInfo[size];
		}

		@Override
		public ArticleDetailNewsInfo createFromParcel(Parcel source) {
			return new ArticleDetailNewsInfo(source);
		}
	};

	private String actcoordinate;
	private String actperson;
	private String acttel;
	
	private String article;
	
	/**
	 * Starts empty and is never reassigned; the parcel constructor fills it in place and
	 * addCorpInfo appends to it.
	 */
	private List<CorpInfo> corpInfos = new ArrayList<CorpInfo>();
	
	@Override
	public Object getFieldData(String field) {
		Object o = super.getFieldData(field);
		if(o == null) {
			// Example: "acttel" is index 6, so the parent's switch hits default and returns null,
			// and this branch returns acttel. A base field whose value is null, such as an unset
			// acttime, also ends up in this chain and comes back as "".
			if(field.equals(fields[6])) o = acttel;
			else if(field.equals(fields[7])) o = actperson;
			else if(field.equals(fields[8])) o = article;
			else if(field.equals(fields[9])) o = corpInfos;
			else o = "";
		}
		return o;
	}
	
	public ArticleDetailNewsInfo() {

	}
	
	public ArticleDetailNewsInfo(Parcel source) {
		super(source);
		// actcoordinate travels in the parcel but has no name in getFieldData.
		actcoordinate = source.readString();
		actperson = source.readString();
		acttel = source.readString();
		article = source.readString();
		source.readList(corpInfos, CorpInfo.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(actcoordinate);
		dest.writeString(actperson);
		dest.writeString(acttel);
		dest.writeString(article);
		dest.writeList(corpInfos);
	}

	public String getActcoordinate() {
		return actcoordinate;
	}

	public void setActcoordinate(String actcoordinate) {
		this.actcoordinate = actcoordinate;
	}

	public String getActperson() {
		return actperson;
	}

	public void setActperson(String actperson) {
		this.actperson = actperson;
	}

	public String getActtel() {
		return acttel;
	}

	public void setActtel(String acttel) {
		this.acttel = acttel;
	}

	public List<CorpInfo> getCorpInfos() {
		return corpInfos;
	}
	
	@Override
	public String toString() {
		return super.toString()
				+ "\n[ actcoordinate = " + actcoordinate + ", actperson = " + actperson + ", acttel = " + acttel + " ]"
				+ "\n corpInfo = " + corpInfos.toString();
	}

	public void addCorpInfo(CorpInfo corpInfo) {
		corpInfos.add(corpInfo);
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

}

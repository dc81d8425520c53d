/*
 * Article list record that adds publication and activity fields to PictureNewsInfo and lets
 * callers fetch values by a text name. The fields table is shared with ArticleDetailNewsInfo:
 * indexes 0 to 5 are answered here and 6 to 9 by the subclass, so reordering or inserting entries
 * shifts both lookups. Parcelling appends four strings and a Bundle holding fieldDesc after the
 * parent's block, and the constructor reads them back in the same order.
 */
package com.gartetor.wenhuatong.document;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ArticleNewsInfo extends PictureNewsInfo {
	public static final String[] fields = {
										"acttime", 
									    "actaddress",
									    "description",
									    "title",
									    "chnlname",
									    "pubdate",
									    "acttel", 
									    "actperson",
									    "article",
									    "actcorp"};

	public static final Parcelable.Creator<ArticleNewsInfo> CREATOR = new Parcelable.Creator<ArticleNewsInfo>() {

		@Override
		public ArticleNewsInfo[] newArray(int size) {
			return new ArticleNewsInfo[size];
		}

		@Override
		public ArticleNewsInfo createFromParcel(Parcel source) {
			return new ArticleNewsInfo(source);
		}
	};
	
	private String pubdate;
	private String acttime;
	private String actaddress;
	private String description;
	
	private HashMap<String, String> fieldDesc;
	

	public Object getFieldData(String field) {
		Object o = null;
		// Stays -1 when the name is not in the table, which falls to default and yields null; a
		// null name also yields null.
		int field_index = -1;
		if(field != null) {
			// Linear scan over the ten names; for example, "title" matches at index 3 and returns
			// getTitle().
			for(int i = 0; i < fields.length; i++) {
				if(field.equals(fields[i])) {
					field_index = i;
					break;
				}
			}
			switch(field_index) {
			case 0: o = acttime; break;
			case 1: o = actaddress; break;
			case 2: o = description; break;
			case 3: o = getTitle(); break;
			case 4: o = getChnlname(); break;
			case 5: o = pubdate; break;
			default: break;
			}
		}
		return o;
	}
	
	public ArticleNewsInfo() {
		
	}
	
	public ArticleNewsInfo(Parcel source) {
		super(source);
		pubdate = source.readString();
		acttime = source.readString();
		actaddress = source.readString();
		description = source.readString();
		// The map travels inside a Bundle as a Serializable under the key "fieldDesc", the same
		// key writeToParcel uses.
		Bundle bundle = source.readBundle();
		fieldDesc = (HashMap<String, String>) bundle.getSerializable("fieldDesc");
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(pubdate);
		dest.writeString(acttime);
		dest.writeString(actaddress);
		dest.writeString(description);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fieldDesc", fieldDesc);
		dest.writeBundle(bundle);
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getActtime() {
		return acttime;
	}

	public void setActtime(String acttime) {
		this.acttime = acttime;
	}

	public String getActaddress() {
		return actaddress;
	}

	public void setActaddress(String actaddress) {
		this.actaddress = actaddress;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap<String, String> getFieldDesc() {
		return fieldDesc;
	}

	public void setFieldDesc(HashMap<String, String> fieldDesc) {
		this.fieldDesc = fieldDesc;
	}
	
}

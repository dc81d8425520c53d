package com.chaoxing.share.document;

import android.graphics.Bitmap;

/**
 * What is shared: a title, a description, a link and a thumbnail.
 */
public class ShareBean {

	private int type;
	private String url;
	private String subject;
	private String content;
	private String imgPath;
	private Bitmap image;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The link parameters, the part that follows Constants.SHARE_START. */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}

package com.gartetor.school.document;

import java.io.Serializable;

/**
 * A school (here: the portal) the user signs in to. Serializable only, so that
 * Intent.putExtra picks one overload.
 */
public class SchoolInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String domain;
	private String opacUrl;
	private String loginNote;
	private String logo;
	private int areaId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getOpacUrl() {
		return opacUrl;
	}

	public void setOpacUrl(String opacUrl) {
		this.opacUrl = opacUrl;
	}

	public String getLoginNote() {
		return loginNote;
	}

	public void setLoginNote(String loginNote) {
		this.loginNote = loginNote;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
}

package com.gartetor.wenhuatong.document;

/**
 * A top menu of the portal. norder is the position the menu asks for in the tab bar.
 */
public class MenuInfo {

	private int id;
	private String name;
	private int norder;

	public MenuInfo() {

	}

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

	public int getNorder() {
		return norder;
	}

	public void setNorder(int norder) {
		this.norder = norder;
	}
}

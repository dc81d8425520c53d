package com.gartetor.wenhuatong.document;

/**
 * A library type shown as a button in the footer bar. The id is the corptypeid sent to the corps
 * list.
 */
public class FooterCorpInfo {

	private int id;
	private String name;
	private String description;

	public FooterCorpInfo() {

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

	public void setDescription(String description) {
		this.description = description;
	}
}

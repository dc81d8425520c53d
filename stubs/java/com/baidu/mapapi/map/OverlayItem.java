package com.baidu.mapapi.map;

/**
 * Part of a plain stand-in of the Baidu map view: one mark, its point and the name written under
 * it.
 */
public class OverlayItem {

	private final GeoPoint point;
	private final String title;

	public OverlayItem(GeoPoint point, String title) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}

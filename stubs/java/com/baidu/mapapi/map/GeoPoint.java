package com.baidu.mapapi.map;

/**
 * Part of a plain stand-in of the Baidu map view: a point in degrees times 1E6, e.g. latitude
 * 43.88 is 43880000.
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}

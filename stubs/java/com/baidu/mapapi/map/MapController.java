package com.baidu.mapapi.map;

/**
 * Part of a plain stand-in of the Baidu map view: moves the view's centre. There is no zoom; the
 * view fits its marks around the centre by itself.
 */
public class MapController {

	private final MapView mapView;
	private GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		mapView.invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}
}

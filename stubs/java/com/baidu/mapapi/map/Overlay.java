package com.baidu.mapapi.map;

import android.graphics.Canvas;

import java.util.List;

/**
 * Part of a plain stand-in of the Baidu map view: something the view draws over its ground.
 */
public abstract class Overlay {

	/** The points this overlay places; the view scales itself so that all of them fit. */
	abstract List<GeoPoint> getPoints();

	abstract void draw(Canvas canvas, MapView mapView);
}

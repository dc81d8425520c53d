package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a plain stand-in of the Baidu map view: a set of marks drawn with one marker, each with
 * its title under it.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * marker is drawn centred on each point at its intrinsic size.
	 */
	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		textPaint.setColor(Color.rgb(33, 33, 33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * mapView.getResources().getDisplayMetrics().scaledDensity);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public int size() {
		return items.size();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	@Override
	List<GeoPoint> getPoints() {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (Item item : items) {
			points.add(item.getPoint());
		}
		return points;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		int halfWidth = Math.max(marker.getIntrinsicWidth(), 0) / 2;
		int halfHeight = Math.max(marker.getIntrinsicHeight(), 0) / 2;
		PointF p = new PointF();
		for (Item item : items) {
			mapView.toPixels(item.getPoint(), p);
			int x = (int) p.x;
			int y = (int) p.y;
			marker.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
			marker.draw(canvas);
			if (item.getTitle() != null) {
				canvas.drawText(item.getTitle(), x, y + halfHeight + textPaint.getTextSize(), textPaint);
			}
		}
	}
}

package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in of the Baidu map view. It has no tiles and needs no map engine: it draws a
 * plain ground with cross lines through the centre, and places every overlay's marks around the
 * centre at distances proportional to their offsets in latitude and longitude, scaled so that
 * the farthest mark still fits. The centre's coordinates are written in the lower left corner.
 */
public class MapView extends View {

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Room kept free at the edges for markers and their titles. */
	private final float margin;

	// Projection of the current drawing pass: pixels per 1E-6 degree around (centerX, centerY).
	private float scale;
	private float centerX;
	private float centerY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		margin = 56 * density;
		linePaint.setColor(Color.rgb(200, 200, 190));
		linePaint.setStrokeWidth(density);
		textPaint.setColor(Color.rgb(97, 97, 97));
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The live list of overlays, drawn in order; call refresh after changing it.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(242, 239, 233));
		centerX = getWidth() / 2f;
		centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY, getWidth(), centerY, linePaint);
		canvas.drawLine(centerX, 0, centerX, getHeight(), linePaint);

		GeoPoint center = controller.getCenter();
		if (center == null) {
			return;
		}
		long maxOffset = 0;
		for (Overlay overlay : overlays) {
			for (GeoPoint point : overlay.getPoints()) {
				maxOffset = Math.max(maxOffset, Math.abs((long) point.getLatitudeE6() - center.getLatitudeE6()));
				maxOffset = Math.max(maxOffset, Math.abs((long) point.getLongitudeE6() - center.getLongitudeE6()));
			}
		}
		float radius = Math.min(centerX, centerY) - margin;
		scale = maxOffset > 0 && radius > 0 ? radius / maxOffset : 0;
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
		canvas.drawText(String.format("%.6f, %.6f", center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6),
				textPaint.getTextSize() / 2, getHeight() - textPaint.getTextSize() / 2, textPaint);
	}

	/**
	 * Screen position of point in the current drawing pass: east is right, north is up.
	 */
	void toPixels(GeoPoint point, PointF out) {
		GeoPoint center = controller.getCenter();
		out.x = centerX + (point.getLongitudeE6() - center.getLongitudeE6()) * scale;
		out.y = centerY - (point.getLatitudeE6() - center.getLatitudeE6()) * scale;
	}
}

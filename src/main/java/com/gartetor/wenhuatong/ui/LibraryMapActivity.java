package com.gartetor.wenhuatong.ui;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.GeoPoint;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.chaoxing.core.DefaultFragmentActivity;
import com.chaoxing.core.util.StringUtil;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.util.ToastManager;
import com.gartetor.wenhuatong.R;
import com.gartetor.wenhuatong.WenHuaTongInterface;
import com.gartetor.wenhuatong.document.CorpInfo;
import com.gartetor.wenhuatong.logic.NearCorpsInfoLoadTask;

import java.util.ArrayList;

/**
 * Shows the corp of the intent on the map, centred on its coordinates with its name, and marks
 * the corps near it that NearCorpsInfoLoadTask loads.
 */
public class LibraryMapActivity extends DefaultFragmentActivity implements AsyncTaskListener, View.OnClickListener {

	public static final String CORP_INFO = "corp_info";

	private static final int MARKER_SIZE_DP = 14;

	private MapView mapView;
	private ItemizedOverlay<OverlayItem> corpOverlay;
	private ItemizedOverlay<OverlayItem> nearCorpsOverlay;

	private CorpInfo corpInfo;
	private NearCorpsInfoLoadTask loadTask;
	/** Filled from the worker thread, read in onPostExecute once the task is done. */
	private ArrayList<CorpInfo> tmpNearCorpInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_map);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		corpInfo = getIntent().getParcelableExtra(CORP_INFO);
		if (corpInfo == null) {
			finish();
			return;
		}
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getMarkName(corpInfo));

		mapView = (MapView) findViewById(R.id.bmapView);
		// The corp's own mark is added last so that it is drawn over the nearby ones.
		nearCorpsOverlay = new ItemizedOverlay<OverlayItem>(newMarker(Color.rgb(30, 136, 229)), mapView);
		corpOverlay = new ItemizedOverlay<OverlayItem>(newMarker(Color.rgb(229, 57, 53)), mapView);
		mapView.getOverlays().add(nearCorpsOverlay);
		mapView.getOverlays().add(corpOverlay);

		if (!hasPlace(corpInfo)) {
			ToastManager.showTextToast(this, "无位置信息，无法定位");
			return;
		}
		GeoPoint point = toGeoPoint(corpInfo);
		mapView.getController().setCenter(point);
		corpOverlay.addItem(new OverlayItem(point, getMarkName(corpInfo)));
		mapView.refresh();

		loadNearCorps();
	}

	private void loadNearCorps() {
		loadTask = new NearCorpsInfoLoadTask();
		loadTask.setAsyncTaskListener(this);
		loadTask.execute(String.format(WenHuaTongInterface.WENHUATONG_NEAR_CORPS_INFO, corpInfo.getLongitude(),
				corpInfo.getLatitude()));
	}

	private ShapeDrawable newMarker(int color) {
		int size = (int) (MARKER_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
		ShapeDrawable marker = new ShapeDrawable(new OvalShape());
		marker.getPaint().setColor(color);
		marker.setIntrinsicWidth(size);
		marker.setIntrinsicHeight(size);
		return marker;
	}

	/**
	 * Coordinates missing from the JSON are NaN, and such a corp cannot be placed.
	 */
	private static boolean hasPlace(CorpInfo info) {
		return !Double.isNaN(info.getLatitude()) && !Double.isNaN(info.getLongitude());
	}

	private static GeoPoint toGeoPoint(CorpInfo info) {
		return new GeoPoint((int) Math.round(info.getLatitude() * 1E6), (int) Math.round(info.getLongitude() * 1E6));
	}

	/**
	 * The name, or the short name when the name is empty.
	 */
	private static String getMarkName(CorpInfo info) {
		if (!StringUtil.isEmpty(info.getName())) {
			return info.getName();
		}
		return info.getShortname() == null ? "" : info.getShortname();
	}

	@Override
	public void onPreExecute() {
		tmpNearCorpInfos = new ArrayList<CorpInfo>();
	}

	@Override
	public void onUpdateProgress(Object obj) {
		tmpNearCorpInfos.add((CorpInfo) obj);
	}

	@Override
	public void onPostExecute(Object obj) {
		boolean isOk = (Boolean) obj;
		nearCorpsOverlay.removeAll();
		for (CorpInfo nearCorpInfo : tmpNearCorpInfos) {
			// A corp without a place cannot be marked, and the centre corp already has its mark.
			if (!hasPlace(nearCorpInfo) || isCenterCorp(nearCorpInfo)) {
				continue;
			}
			nearCorpsOverlay.addItem(new OverlayItem(toGeoPoint(nearCorpInfo), getMarkName(nearCorpInfo)));
		}
		mapView.refresh();
		if (!isOk) {
			ToastManager.showTextToast(this, "附近场馆加载失败");
		}
	}

	private boolean isCenterCorp(CorpInfo nearCorpInfo) {
		return nearCorpInfo.getCorpid() == corpInfo.getCorpid()
				&& nearCorpInfo.getLatitude() == corpInfo.getLatitude()
				&& nearCorpInfo.getLongitude() == corpInfo.getLongitude();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Detached so that a task still running cannot call back into this activity.
		if (loadTask != null) {
			loadTask.setAsyncTaskListener(null);
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
		}
		super.onDestroy();
	}
}

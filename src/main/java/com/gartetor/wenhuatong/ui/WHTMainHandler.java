package com.gartetor.wenhuatong.ui;

import android.app.Activity;
import android.content.Intent;

import com.chaoxing.core.util.StringUtil;
import com.chaoxing.share.Constants;
import com.gartetor.ui.MainHandler;
import com.gartetor.util.L;
import com.gartetor.wenhuatong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Opens what a shared link points at when the home screen is started with one. The link is
 * Constants.SHARE_START followed by the parameters ArticleDetailActivity's getShareParm writes:
 * "shareMediaType=91&url=<url encoded twice>&articleId=<id>".
 */
public class WHTMainHandler extends MainHandler {

	private static final String TAG = WHTMainHandler.class.getSimpleName();
	/** Media type of a shared article, the same as ShareBean's type in ArticleDetailActivity. */
	private static final String SHARE_MEDIA_TYPE_ARTICLE = "91";

	public WHTMainHandler(Activity activity) {
		super(activity);
	}

	/**
	 * A start without a link, or with a link of another form, opens nothing.
	 */
	@Override
	public void getIntentData() {
		Intent intent = activity.getIntent();
		String link = intent == null ? null : intent.getDataString();
		if (StringUtil.isEmpty(link) || StringUtil.isEmpty(Constants.SHARE_START)
				|| !link.startsWith(Constants.SHARE_START)) {
			return;
		}
		L.i(TAG, link);
		String params = link.substring(Constants.SHARE_START.length());
		String shareMediaType = getParam(params, "shareMediaType");
		String articleId = getParam(params, "articleId");
		if (SHARE_MEDIA_TYPE_ARTICLE.equals(shareMediaType) && !StringUtil.isEmpty(articleId)) {
			Intent detailIntent = new Intent(activity, ArticleDetailActivity.class);
			detailIntent.putExtra("artcleId", articleId);
			detailIntent.putExtra("backName", "首页");
			activity.startActivity(detailIntent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
	}

	/**
	 * The decoded value of name in "a=1&b=2", or null when it is absent.
	 */
	private static String getParam(String params, String name) {
		String[] pairs = StringUtil.split(params, "&");
		for (String pair : pairs) {
			int index = pair.indexOf('=');
			if (index > 0 && pair.substring(0, index).equals(name)) {
				try {
					return URLDecoder.decode(pair.substring(index + 1), "utf-8");
				} catch (UnsupportedEncodingException e) {
					return pair.substring(index + 1);
				} catch (IllegalArgumentException e) {
					return pair.substring(index + 1);
				}
			}
		}
		return null;
	}
}

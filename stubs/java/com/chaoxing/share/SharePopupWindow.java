package com.chaoxing.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.chaoxing.share.document.ShareBean;
import com.gartetor.util.ToastManager;

/**
 * A plain stand-in of the share service (WeChat, Weibo and so on). show() hands the title, the
 * description and the link of the listener's ShareBean to Android's share chooser as text.
 * The link is Constants.SHARE_START followed by the bean's url (the link parameters).
 */
public class SharePopupWindow {

	private final Activity activity;
	private final ShareListener shareListener;

	public SharePopupWindow(Activity activity, ShareListener shareListener) {
		this.activity = activity;
		this.shareListener = shareListener;
	}

	public void show() {
		ShareBean bean = shareListener == null ? null : shareListener.getShareBean();
		if (bean == null) {
			ToastManager.showTextToast(activity, "暂无可分享的内容");
			return;
		}
		String link = getLink(bean);
		StringBuilder text = new StringBuilder();
		if (bean.getContent() != null && bean.getContent().length() > 0) {
			text.append(bean.getContent());
		}
		if (link != null) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, bean.getSubject());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		try {
			activity.startActivity(Intent.createChooser(send, "分享到"));
		} catch (ActivityNotFoundException e) {
			ToastManager.showTextToast(activity, "没有可用于分享的应用");
		}
	}

	/** SHARE_START + url, unless url already starts with SHARE_START or SHARE_START is unset. */
	private static String getLink(ShareBean bean) {
		String url = bean.getUrl();
		if (url == null) {
			return null;
		}
		String start = Constants.SHARE_START;
		if (start == null || url.startsWith(start)) {
			return url;
		}
		return start + url;
	}
}

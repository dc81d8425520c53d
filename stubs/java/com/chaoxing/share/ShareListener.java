package com.chaoxing.share;

import com.chaoxing.share.document.ShareBean;

/**
 * Supplies what is to be shared at the moment the user shares.
 */
public interface ShareListener {

	/** The content to share, or null when there is nothing to share yet. */
	ShareBean getShareBean();
}

/*
 * Subclass of SubscriptionFragment that adds no behaviour; onActivityCreated only calls the
 * parent.
 */
package com.gartetor.wenhuatong.widget;

import android.os.Bundle;

import com.gartetor.ui.SubscriptionFragment;

public class WHTSubscriptionFragment extends SubscriptionFragment {
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}

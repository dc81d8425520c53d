package com.chaoxing.core;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the product's screens. It adds nothing to FragmentActivity: the subclasses
 * override the lifecycle methods with the access FragmentActivity gives them (protected
 * onCreate/onResume/onPause/onDestroy/onSaveInstanceState/onActivityResult, public
 * onBackPressed/finish), so none of them is redeclared here.
 */
public class DefaultFragmentActivity extends FragmentActivity {

	public DefaultFragmentActivity() {
		super();
	}
}

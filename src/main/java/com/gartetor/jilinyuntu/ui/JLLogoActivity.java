/*
 * Supplies the Logo base class, through getMainIntent, with an explicit intent for MainActivity.
 */
package com.gartetor.jilinyuntu.ui;

import android.content.Intent;

import com.gartetor.ui.Logo;

public class JLLogoActivity extends Logo {

	@Override
	protected Intent getMainIntent() {
		return new Intent(this, MainActivity.class);
	}

}

/*
 * Narrows AlertDialog.Builder's setters to return CustomerDialog, so chained calls keep this type.
 */
package com.chaoxing.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with two buttons, built in one chain:
 * {@code new CustomerDialog(activity).setMessage(..).setNegativeButton(..).setPositiveButton(..).show()}.
 */
public class CustomerDialog extends AlertDialog.Builder {

	public CustomerDialog(Context context) {
		super(context);
	}

	@Override
	public CustomerDialog setMessage(int messageId) {
		super.setMessage(messageId);
		return this;
	}

	@Override
	public CustomerDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		super.setNegativeButton(textId, listener);
		return this;
	}

	@Override
	public CustomerDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		super.setPositiveButton(textId, listener);
		return this;
	}
}

package com.gartetor.ui;

/*
 * A plain stand-in of ISBN loading. A borrow-machine code (BORROWMACHINE: or GEDE:) is taken as a
 * book added to the bookshelf and answers result 1 at once; any other code is shown as the ISBN
 * and the screen answers RESULT_OK when closed. Nothing is looked up.
 */

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartetor.R;

public class CaptureISBNLoading extends Activity implements View.OnClickListener {

	public static final String CAPTURE_ISBN = "CaptureIsbn";
	/** The result for a book added to the bookshelf. */
	public static final int RESULT_ADDED_TO_BOOKSHELF = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String isbn = getIntent().getStringExtra(CAPTURE_ISBN);
		if (isbn != null && (isbn.contains("BORROWMACHINE:") || isbn.contains("GEDE:"))) {
			setResult(RESULT_ADDED_TO_BOOKSHELF);
			finish();
			return;
		}
		setContentView(R.layout.stub_capture_isbn_loading);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.stub_isbn_title);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		TextView tvIsbn = (TextView) findViewById(R.id.tvIsbn);
		tvIsbn.setText(getString(R.string.stub_isbn_label, isbn == null ? "" : isbn));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}

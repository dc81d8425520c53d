package com.chaoxing.bookshelf;

/*
 * A plain stand-in of the bookshelf: a 书架 title bar over an empty shelf. There are no books.
 */

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartetor.R;

public class BookShelf extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stub_bookshelf);
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.stub_bookshelf_title);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
}

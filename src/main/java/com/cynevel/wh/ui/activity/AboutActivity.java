/*
 * Shows the about screen; about_exit is the only view given this listener, so any click reaches
 * onClick and closes the screen.
 */
package com.cynevel.wh.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cynevel.wh.R;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		findViewById(R.id.about_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}
}

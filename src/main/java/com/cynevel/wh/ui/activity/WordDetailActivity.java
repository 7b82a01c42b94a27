/*
 * Shows one entry passed in the intent extras hy and wy, the second in a font loaded from the
 * app's assets, and closes on the exit button.
 */
package com.cynevel.wh.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynevel.wh.R;

public class WordDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_detail);

		TextView hyTxt = (TextView) findViewById(R.id.detail_hy);
		TextView wyTxt = (TextView) findViewById(R.id.detail_wy);

		// Callers must put both values as string extras under exactly these keys.
		hyTxt.setText(getIntent().getStringExtra("hy"));
		wyTxt.setText(getIntent().getStringExtra("wy"));
		wyTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_weiyu.ttf"));

		findViewById(R.id.detail_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}
}

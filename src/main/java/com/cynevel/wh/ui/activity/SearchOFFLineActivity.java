/*
 * Lists the phrases of one category from a local SQLite table, choosing the category by the type
 * extra and showing the title extra as the heading. initData picks one query by type, copies each
 * row into a Word in items, and tells the adapter to redraw. The adapter renders each Word in the
 * word_item layout, with the second text in a bundled font. Tapping a row opens WordDetailActivity
 * with both texts. The list is loaded once, in onCreate, after the adapter is attached.
 */
package com.cynevel.wh.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevel.wh.R;
import com.cynevel.wh.model.Word;
import com.cynevel.wh.util.sqlite.SQLdm;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchOFFLineActivity extends BaseActivity {

	private ListView listView;

	private TextView titleTxt;

	private ImageView finish;

	private ArrayAdapter<Word> adapter;

	/**
	 * This list is shared with the adapter; initData clears and refills this same instance, so the
	 * adapter must keep this instance rather than be given a new list.
	 */
	private List<Word> items = new ArrayList<Word>();

	private String title;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_offline_activity);

		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");

		listView = (ListView) findViewById(R.id.listView);

		titleTxt = (TextView) findViewById(R.id.titleTxt);

		finish = (ImageView) findViewById(R.id.finish);

		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchOFFLineActivity.this.finish();
			}
		});

		titleTxt.setText(title);

		adapter = new ArrayAdapter<Word>(this,
				android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = convertView;

				final Word word = items.get(position);

				ViewHolder holder = null;

				// A recycled row already carries its ViewHolder in its tag; only newly inflated
				// rows look up their text views.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.word_item, null);

					holder = new ViewHolder();

					holder.firstWord = (TextView) view
							.findViewById(R.id.firstWord);

					holder.secendWord = (TextView) view
							.findViewById(R.id.secendWord);

					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

				// setOnClickListener replaces the previous listener, so this is the only one left
				// attached; it is set on every bind so that a recycled row opens the word it now
				// shows.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(SearchOFFLineActivity.this,
								WordDetailActivity.class);

						intent.putExtra("hy", word.getHanyu_info());
						intent.putExtra("wy", word.getWeiyu_info());

						startActivity(intent);
					}
				});

				holder.firstWord.setText(word.getHanyu_info());
				holder.secendWord.setText(word.getWeiyu_info());

				// The font asset is loaded again on every bind of every row.
				Typeface typeFace = Typeface.createFromAsset(getAssets(),
						"fonts/font_weiyu.ttf");

				holder.secendWord.setTypeface(typeFace);

				return view;
			}
		};

		listView.setAdapter(adapter);

		initData();
	}

	private class ViewHolder {
		private TextView firstWord;
		private TextView secendWord;
	}

	private void initData() {

		SQLdm s = new SQLdm();

		SQLiteDatabase db = s.openDatabase(getApplicationContext());

		Cursor cursor = null;

		// Each type code maps to one dr value: yljz 3, lyjt 2, whcw 1, rcjl 4, xjms 5; e.g. type
		// lyjt runs the dr=2 query. The checks are separate ifs, so when more than one matches,
		// the cursor assigned last is the one that is read.
		if (StringUtils.endsWithIgnoreCase("yljz", type)) {
			cursor = db
					.rawQuery(
							"select distinct id, hanyu_info,weiyu_info from yhb_data where dr=3 order by length(hanyu_info)",
							null);
		}

		if (StringUtils.endsWithIgnoreCase("lyjt", type)) {
			cursor = db
					.rawQuery(
							"select distinct id, hanyu_info,weiyu_info from yhb_data where dr=2 order by length(hanyu_info)",
							null);
		}

		if (StringUtils.endsWithIgnoreCase("whcw", type)) {
			cursor = db
					.rawQuery(
							"select distinct id,hanyu_info,weiyu_info from yhb_data where dr=1 order by length(hanyu_info)",
							null);
		}

		if (StringUtils.endsWithIgnoreCase("rcjl", type)) {
			cursor = db
					.rawQuery(
							"select distinct id,hanyu_info,weiyu_info from yhb_data where dr=4 order by length(hanyu_info)",
							null);
			System.out.println("cursor===" + cursor);
			System.out.println("cursor_resuqire===" + StringUtils.endsWithIgnoreCase("rcjl", type));
		}

		if (StringUtils.endsWithIgnoreCase("xjms", type)) {
			cursor = db
					.rawQuery(
							"select distinct id,hanyu_info,weiyu_info from yhb_data where dr=5 order by length(hanyu_info)",
							null);
		}

		// If no type matched, cursor stays null, items is left as it was and the list shows
		// nothing.
		if (cursor != null) {

			items.clear();

			while (cursor.moveToNext()) {

				Word word = new Word();

				// Columns are read by position 0 to 2 in the order of the select list, so changing
				// a query's column order changes what lands in each field; the integer id is
				// stored on Word as a string.
				word.setId(String.valueOf(cursor.getInt(0)));
				word.setHanyu_info(cursor.getString(1));
				word.setWeiyu_info(cursor.getString(2));

				items.add(word);

			}
			adapter.notifyDataSetChanged();
			// Closed only after every row is copied into Word objects, which the adapter reads
			// from then on.
			cursor.close();
		}
	}

}

/*
 * Looks up a typed keyword through a remote search service and shows the matches in the same row
 * layout as the offline list. The search button runs initData, which sends the keyword and the app
 * name; the reply reaches onAjaxOK tagged data, where each element is turned into a Word and the
 * adapter is refreshed. An empty reply becomes a single placeholder row that holds the keyword.
 * The activity itself is the click listener for the back and search buttons, and clicks are routed
 * by view id.
 */
package com.cynevel.wh.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.cynevel.wh.R;
import com.cynevel.wh.model.Word;
import com.cynevel.wh.util.http.JSONCallBack;
import com.cynevel.wh.util.http.json.JsonParseErrorException;
import com.cynevel.wh.util.http.json.JsonProcessUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.lang3.StringUtils;

public class SearchONLineActivity extends BaseActivity {

	private ListView listView;

	private EditText keyWordEdt;

	private ArrayAdapter<Word> adapter;

	private List<Word> items = new ArrayList<Word>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_online_activity);

		keyWordEdt = (EditText) findViewById(R.id.keyWordEdt);

		// The input box uses the same font as the second text of each row.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/font_weiyu.ttf");  
		
		keyWordEdt.setTypeface(typeFace);
        
		listView = (ListView) findViewById(R.id.listView);
		
		// The activity is passed as the listener, so both clicks arrive in onClick below.
		findViewById(R.id.finish).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);

		adapter = new ArrayAdapter<Word>(this,android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = convertView;
				
				final Word word = items.get(position);
				
				ViewHolder holder = null;
				
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.word_item, null);
                     
					holder = new ViewHolder();
					
					holder.firstWord = (TextView) view.findViewById(R.id.firstWord);
					holder.secendWord = (TextView) view.findViewById(R.id.secendWord);
					
					view.setTag(holder);
					
				} else {
					holder = (ViewHolder) view.getTag();
				}

				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
					}
				});
				
				
				// This replaces the empty listener set just above, and it is re-set on every bind
				// so a recycled row opens the word it now shows.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(SearchONLineActivity.this, WordDetailActivity.class);
						
						intent.putExtra("hy", word.getHanyu_info());
						intent.putExtra("wy", word.getWeiyu_info());
						
						startActivity(intent);
					}
				});
				
				
				holder.firstWord.setText(word.getHanyu_info());
				holder.secendWord.setText(word.getWeiyu_info());
				
				 Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/font_weiyu.ttf");  
				
                holder.secendWord.setTypeface(typeFace);
				
				return view;
			}
		};

		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first, then the id decides: finish closes the screen, searchBtn
		// searches, and any other id does nothing here.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.finish:
			this.finish();
			break;
			
		case R.id.searchBtn:
			initData();
			break;

		default:
			break;
		}
	}
	
	private void initData() {
		
	    String keyWord = keyWordEdt.getText().toString();
	    
	    // A blank keyword, including one made only of spaces, sends nothing and leaves the current
	    // list untouched.
	    if (!StringUtils.isBlank(keyWord)) {
			
	    	 AjaxParams params = new AjaxParams(); 
	    	 
			 params.put("softname", getResources().getString(R.string.app_name));
			 params.put("post_string", keyWord);
				
			 // onAjaxOK handles only the tag data and casts the result to List, matching the tag
			 // and List.class given here.
			 sendHttp("http://dict.example/search_string.php", params, new JSONCallBack(this,"data",List.class));
		}
	}
	
	@Override
	public void onAjaxOK(Object result, String tag) {
		super.onAjaxOK(result, tag);
		
		// Results with any other tag are ignored here, after the base class has seen them.
		if(StringUtils.equalsIgnoreCase(tag, "data")){
			List list = (List)result;
			
			// Cleared before the size check, so every reply replaces the previous results, whether
			// it has matches or not.
			items.clear();
			
			if (list != null && list.size()>0) {
				
				for (Object object : list) {
					try {
						// Each element is written to JSON and read back as a Word, which maps
						// whatever generic type the reply parser produced onto Word's fields; an
						// element that fails either step is logged and skipped, so the list can
						// have fewer rows than the reply.
						String beanToJson = JsonProcessUtil.beanToJson(object);
						
						Log.d("dict", beanToJson);
						
						Word word = JsonProcessUtil.jsonToBean(beanToJson, Word.class);
						
						items.add(word);
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (JsonParseErrorException e) {
						e.printStackTrace();
					}
				}
				
			} else {
				
				// Placeholder row: the keyword as the first text and a fixed message as the
				// second; tapping it opens the detail screen with these two values.
				Word word = new Word();
				word.setHanyu_info(keyWordEdt.getText().toString());
				word.setWeiyu_info("我们正在补充完善");
				
				items.add(word);
				
				toast("暂未查到该词");
			}
            
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	private class ViewHolder {
		private TextView firstWord;
		private TextView secendWord;
	}
	
}

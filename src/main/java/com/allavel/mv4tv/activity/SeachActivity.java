/*
 * Search screen driven by on-screen buttons rather than the system keyboard: keyborderClick
 * appends a button's label to the input, btnEvent and the delete keys remove text, and startSearch
 * opens SeachResultActivity with the "type" and "content" extras. A grid below shows keyword items
 * held by HotKeyAdapter, whose list starts empty. The last step of onCreate starts
 * SearchSuggestThread with this activity, after the adapter and all listeners are in place.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.view.KSGridView;

import java.util.ArrayList;
import java.util.List;

public class SeachActivity extends BaseActivity{
	SeachActivity activity = null;
	
	AutoCompleteTextView searchInput = null;
	KSGridView resultGrid = null;
	HotKeyAdapter hotKeyAdapter = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity = this;
        
        setContentView(R.layout.seach_activity);
        
        searchInput = (AutoCompleteTextView)this.findViewById(R.id.etsearch);
        // With TYPE_NULL the field opens no soft keyboard, so text arrives only through the
        // on-screen buttons.
        searchInput.setInputType(InputType.TYPE_NULL);
        
        resultGrid = (KSGridView)this.findViewById(R.id.gridview);
        resultGrid.setNextFocuseLeftUp(true);
        resultGrid.setNextFocuseRightDown(true);
        
        // The adapter keeps this list object; getCount and getView read it directly.
        hotKeyAdapter = new HotKeyAdapter(activity, new ArrayList<SingerItem>());
        resultGrid.setAdapter(hotKeyAdapter);
        
        searchInput.setOnClickListener(new SearchButtonClickListener(this));
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        
        resultGrid.setOnItemClickListener(new SearchSuggestItemClickListener(this));
        
        (new SearchSuggestThread(activity)).start();
    }
    
    final class HotKeyAdapter extends ArrayAdapter {
		
		List<SingerItem> keywords = null;
		
		public HotKeyAdapter(Context context, List<SingerItem> keywords) {
			super(context, R.layout.hotkey_item, keywords);
			this.keywords = keywords;
		}
		
		@Override
		public final int getCount() {
			return keywords.size(); 
		}

		@Override
		public final Object getItem(int position) {
			return keywords.get(position); 
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.hotkey_item, null);
			}
			TextView itemView = (TextView)convertView.findViewById(R.id.hot_item);
			if (itemView != null) {
				itemView.setText(TextUtil.valueOrDefault(keywords.get(position).getName(), ""));
			}
			
			return convertView;
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	DebugLog.logVerbose("SeachActivity", "onKeyDown");

		// Starts true so that back and the two delete codes are consumed; key code 10065 is
		// handled exactly like KEYCODE_DEL.
		boolean ret = true;

        switch (keyCode) {
        	case KeyEvent.KEYCODE_BACK:
        		// Back finishes the screen directly rather than through the default handling.
        		finish();
                break;
            case KeyEvent.KEYCODE_DEL:
            case 10065:
            	deleteLastChar();            	
                break;
            default:
            	ret = super.onKeyDown(keyCode, event);
        }
		return ret;
	}
    
    /**
     * 删除一个字符
     */
    final void deleteLastChar() {
        // Empty input is a no-op; for "AB", length 2 gives delete(1, 2) and leaves "A".
        int length = searchInput.getText().length();
        if (length > 0) {
            searchInput.getText().delete(length - 1, length);
        }
    }

    final void startSearch(String query, int searchType) {
		// Null, empty or whitespace-only input shows a toast and starts nothing.
		if (query != null && query.trim().length() != 0) {
			Intent intent = new Intent(activity, SeachResultActivity.class)
					.putExtra("type", searchType).putExtra("content", query);
			startActivity(intent);
		} else {
			Toast.makeText(activity, "请输入首字母搜索", Toast.LENGTH_LONG).show();
		}
	}

    public void btnEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_delete:
				deleteLastChar();
				break;
			case R.id.btn_clear:
				int length = searchInput.getText().length();
				// delete(0, length) clears the whole input and also works when it is already
				// empty.
				searchInput.getText().delete(0, length);
				break;
			case R.id.btn_seach_mv:
				// Type 2 is sent; buildSearchUrl sends every type other than 4 down its
				// prefix-match branch.
				startSearch(searchInput.getText().toString(), 2);
				break;
			default:
				break;
		}
	}

	public void keyborderClick(View view) {
		try {
			// A view that is not a Button throws ClassCastException, which is caught and logged,
			// leaving the input unchanged.
			String queryStr = ((Button) view).getText().toString();
			if (queryStr != null) {
				int length = searchInput.getText().length();
				searchInput.getText().insert(length, queryStr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}

/*
 * Hosts a view pager behind a row of tab views (home, rank, singer, setting, search) and keeps the
 * selected tab, the current page and the focused view in step. When a tab gains focus,
 * onFocusChange selects its page. When the page changes, onPageSelected marks the matching tab
 * selected and, if focusMode is false, moves focus into that page's content. focusMode turns true
 * whenever a tab gains focus and false only through clearFocusMode, so it tells onPageSelected
 * whether the change came from a tab. onPageSelected also starts the home video on page 0 and
 * pauses it on other pages. Back returns to page 0 or shows an exit dialog, and Menu toggles pager
 * scrolling.
 */
package com.allavel.mv4tv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.adapter.MainPagerAdapter;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.MessageHelper;
import com.allavel.mv4tv.data.UpdateUtil;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.fragment.HomeTabFragment;
import com.allavel.mv4tv.videoplayer.HomeVideoView;
import com.allavel.mv4tv.view.KSViewPager;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Looked up in onCreate; any of these may be null if the layout lacks the id, which is why
	 * each use below checks for null.
	 */
	protected TextView homeTab = null;
	protected TextView rankTab = null;
	protected TextView singerTab = null;
	protected TextView settingTab = null;
	protected View searchView = null;
	
	/**
	 * Its scroll flag gates all tab syncing in onPageSelected and is flipped by the Menu key.
	 */
	protected KSViewPager viewPager = null;
	protected MainPagerAdapter pagerAdapter = null;
	
	//当前tab
	//该组件在onPageChange时获取焦点
	protected View currentTabView = null;
	
	//+1在onPageChange时判断焦点来源
	protected int currentPage = 0;
	
	//焦点来源true:选中焦点，例如在onFocusChange方法中获得焦点的View
	protected boolean focusMode = true;
	
	/**
	 * Set to this in onCreate and used as the Context for intents and dialogs.
	 */
	MainActivity self = null;
	
	/**
	 * onResume refocuses currentTabView only while this is true.
	 */
	boolean restoreFocusOnResume = false;
	
	long lastTime = 0L;
	
    @Override
    protected final void onResumeFragments() {
    	super.onResumeFragments();
    	DebugLog.logVerbose("MainActivity","onResumeFragments--"); 
    }
    
    @Override
    public final void onAttachFragment(Fragment fragment) {
    	super.onAttachFragment(fragment);
    	DebugLog.logVerbose("MainActivity","onAttachFragment--");
    }

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public final void onPageScrollStateChanged(int i) {
		DebugLog.logVerbose("MainActivity","onPageScrollStateChanged i="+i);
	}

	@Override
	public final void onPageSelected(int i) {
		DebugLog.logVerbose("MainActivity","onPageSelected position="+i);  
		View focusViewBd = findViewById(R.id.white_border);
		// Any exception from the video view is printed and swallowed, so the tab syncing below
		// still runs.
		try {
			HomeVideoView videoView = (HomeVideoView) findViewById(R.id.videoView);
			DebugLog.logVerbose("MainActivity","videoView==null"+ (videoView==null));
			if(videoView!=null){
				if(i==0){
					// This static flag is shared with HomeTabFragment and is set again in
					// onResume, because returning to the activity does not call onPageSelected.
					HomeTabFragment.isPlaying = true;
					videoView.start();
				}else{
					HomeTabFragment.isPlaying = false;
					videoView.pause();
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
		
		// While scrolling is locked, no tab is reselected, no focus moves and currentPage keeps
		// its old value.
		if(viewPager.getCanScroll() == true){
			switch(i) {
				case 0: {
					if(rankTab == null) break;
					if(currentTabView!=null)currentTabView.setSelected(false);
					currentTabView = homeTab;
					currentTabView.setSelected(true);
					// focusMode false means no tab caused this change, so focus goes into the
					// page's first content view instead of staying in the tab row.
					if(focusMode == false) {
						View originView = findViewById(R.id.home_scale01_fl);
						if(originView!=null) originView.requestFocus();
					}
					break;
				}
				case 1: {
					if(rankTab == null) break;
					if(currentTabView!=null)currentTabView.setSelected(false);
					currentTabView = rankTab;
					currentTabView.setSelected(true);
					
					if(focusMode == false) {
						// currentPage still holds the previous page here. From page 0, 0 + 1 == 1
						// and focus goes to rank_zh_fl. From page 2 (moving left), 2 + 1 != 1 and
						// focus goes to rank_uk_fl.
						if( (currentPage + 1) == i) {
							View originView = findViewById(R.id.rank_zh_fl);
							 if(originView!=null) {
								 originView.requestFocus();
								 // The size and screen position read here are only logged.
								 int fromW = originView.getLayoutParams().width;
								 int fromH = originView.getLayoutParams().height;
								
								 int[] locations = new int[2];
								 originView.getLocationOnScreen(locations);
								 int toX = locations[0];
								 int toY = locations[1];

								 DebugLog.logVerbose("MainActivity","rank_zh_fl="+originView.getLayoutParams().width+" "+ originView.getLayoutParams().height+" toX="+toX+" toY"+toY);
							 }
						}else {
							View originView = findViewById(R.id.rank_uk_fl);
							if(originView!=null) {
								originView.requestFocus();
							}
						}
						
					}

					break;
				}
				case 2: {
					if(singerTab == null) break;
					if(currentTabView!=null)currentTabView.setSelected(false);
					currentTabView = singerTab;
					currentTabView.setSelected(true);
					if(focusMode == false) {
						// Same direction test as page 1: coming from page 1 focuses singer_hot_fl,
						// and any other previous page focuses singer_us_fl.
						if( (currentPage + 1) == i) {
							View recentTab = findViewById(R.id.singer_hot_fl);
							if(recentTab!=null) recentTab.requestFocus();
						}else {
							View hitTab = findViewById(R.id.singer_us_fl);
							if(hitTab!=null) hitTab.requestFocus();
						}
					}
					break;
				}
				case 3: {
					if(settingTab == null) break;
					if(currentTabView!=null)currentTabView.setSelected(false);
					currentTabView = settingTab;
					currentTabView.setSelected(true);
					if(focusMode == false) {
						if( (currentPage + 1) == i) {
							View originView = findViewById(R.id.setting_player_fl);
							if(originView!=null) originView.requestFocus();
						}else {
							View originView = findViewById(R.id.setting_other_fl);
							if(originView!=null) originView.requestFocus();
						}
					}
					break;
				}
				// The search page only marks the search view selected and never moves focus.
				case 4: {
					if(searchView == null) break;
					if(currentTabView!=null)currentTabView.setSelected(false);
					currentTabView = searchView;
					currentTabView.setSelected(true);
					break;
				}
			}
			// Saved so the next call can tell which direction the pager moved.
			currentPage = i;
		}
	}
	
	public final boolean isFocusMode() {
		return focusMode;
	}
	
	/**
	 * This is the only shown way to clear focusMode; calling it before a page change makes
	 * onPageSelected pull focus into the page content.
	 */
	public final void clearFocusMode() {
		focusMode = false;
	}
	
	/**
	 * Clicking a tab only focuses it, and onFocusChange then switches the page; only the search
	 * view also starts SeachActivity.
	 */
	@Override
	public void onClick(View v) {
		v.requestFocus();
		if (v.getId() == R.id.main_search_rl){
			Intent intent = new Intent(self, SeachActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logVerbose("MainActivity","onCreate"); 
		
		self = this;
		
		setContentView(R.layout.main);
		
		homeTab = (TextView) findViewById(R.id.main_home_tv);
		rankTab = (TextView) findViewById(R.id.main_rank_tv);
		singerTab = (TextView) findViewById(R.id.main_singer_tv);
		settingTab = (TextView) findViewById(R.id.main_setting_tv);
		searchView = findViewById(R.id.main_search_rl);
		viewPager = (KSViewPager) findViewById(R.id.main_viewpager);
		
		// Home starts selected, which matches the pager's initial item 0.
		currentTabView = homeTab;
		//初始化时选中
		if(currentTabView!=null)currentTabView.setSelected(true);
		// Together with settingTab's right target below, this closes the tab row into a ring for
		// left/right keys: setting → search → home and back.
		if(homeTab!=null)homeTab.setNextFocusLeftId(R.id.main_search_rl);
		if(searchView!=null) {
			searchView.setNextFocusRightId(R.id.main_home_tv);
			searchView.setNextFocusLeftId(R.id.main_setting_tv);
		}
		
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		if(homeTab!=null){
			// Down from each tab leads into a view on that tab's page.
			homeTab.setNextFocusDownId(R.id.videoview_bg);
			homeTab.setOnClickListener(this);
			homeTab.setOnFocusChangeListener(this);
		}
		if(rankTab!=null){
			rankTab.setNextFocusDownId(R.id.rank_zh_fl);
			rankTab.setOnClickListener(this);
			rankTab.setOnFocusChangeListener(this);
		}
		if(singerTab!=null){
			singerTab.setNextFocusDownId(R.id.singer_hot_fl);
			singerTab.setOnClickListener(this);
			singerTab.setOnFocusChangeListener(this);
		}
		if(settingTab!=null){
			settingTab.setNextFocusDownId(R.id.setting_player_fl);
			settingTab.setNextFocusRightId(R.id.main_search_rl);
			settingTab.setOnClickListener(this);
			settingTab.setOnFocusChangeListener(this);
		}
		if(searchView!=null){
			searchView.setOnClickListener(this);
			searchView.setOnFocusChangeListener(this);
			// Only the search view gets the extra key listener.
			searchView.setOnKeyListener(new MainKeyListener(this));
		}
		
		//初始化线程
		new MainPreloadThread(this).start();
		
		MessageHelper.init(self,this.getString(R.string.partner));
		UpdateUtil.checkUpdate(self, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.logVerbose("MainActivity","onRestart"); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.logVerbose("MainActivity","onResume"); 
		if(this.currentTabView!=null) {
			// currentTabView may also be the search view if page 4 was last selected in
			// onPageSelected.
			if(restoreFocusOnResume)
				this.currentTabView.requestFocus();
		}
		// Re-syncs the shared playing flag with the visible page, since onPageSelected is not
		// called on resume.
		if(viewPager.getCurrentItem()==0) {
			HomeTabFragment.isPlaying = true;
		}else {
			HomeTabFragment.isPlaying = false;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.logVerbose("MainActivity","onPause--"); 
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		DebugLog.logVerbose("MainActivity","onFocusChange"); 
        // On gain, the previous tab is deselected and this view is selected. focusMode is set true
        // before setCurrentItem, so the resulting onPageSelected leaves focus on the tab.
        if(hasFocus) {
        	focusMode = true;
        	if(currentTabView!=null)currentTabView.setSelected(false);
        	// The search view is selected but not stored here, so Back and onResume keep referring
        	// to the last real tab.
        	if(view.getId()!=R.id.main_search_rl) currentTabView = view;
        	view.setSelected(true);
        }
        
        switch (view.getId()) {
        	case R.id.main_home_tv:{
	        	if(hasFocus) {
	                // Fires onPageSelected if the page actually changes; with focusMode true, that
	                // call only updates tab selection.
	                viewPager.setCurrentItem(0);
	        	}
        		break;
        	} 
        	case R.id.main_rank_tv:{
	        	if(hasFocus) {
	                viewPager.setCurrentItem(1);
	        	}
        		break;
        	}
        	case R.id.main_singer_tv:{
	        	if(hasFocus) {
	                viewPager.setCurrentItem(2);
	        	}
        		break;
        	}
        	case R.id.main_setting_tv:{
	        	if(hasFocus) {
	                viewPager.setCurrentItem(3);
	        	}
        		break;
        	}
        	// The search view switches no page; focus only swaps its text colour and icon, and
        	// losing focus also clears its selected state, since it is not tracked as
        	// currentTabView.
        	case R.id.main_search_rl:{
        		TextView searchTv = (TextView)view.findViewById(R.id.main_search_tv);
        		ImageView searchImg = (ImageView)view.findViewById(R.id.main_search_img);
        		if(hasFocus) {
		        	if(searchTv!=null)searchTv.setTextColor(getResources().getColor(android.R.color.white));
		        	if(searchImg!=null)searchImg.setImageDrawable(getResources().getDrawable(R.drawable.search_hover));
	        	}else {
	        		if(searchTv!=null)searchTv.setTextColor(getResources().getColor(R.color.tab_widget));
		        	if(searchImg!=null)searchImg.setImageDrawable(getResources().getDrawable(R.drawable.search));
		        	view.setSelected(false);
	        	}
        		break;
        	}
        }	
	}
	
	//这里终于按实体键了
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logVerbose("MainActivity","onKeyDown"); 
		boolean result = true;
		// On a page other than home, Back focuses the home tab, which through onFocusChange also
		// requests page 0. On home, Back opens the exit dialog instead of finishing.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			if(viewPager.getCurrentItem()!=0) {
				if(currentTabView!=null) {
					currentTabView.setSelected(false);
					currentTabView = homeTab;
					currentTabView.requestFocus();
					currentTabView.setSelected(true);
				}
		    	viewPager.setCurrentItem(0);
			}else {
				 // A new dialog is built on every Back press from the home page.
				 Dialog dialog = new Dialog(self,R.style.Translucent_NoTitle);
	             dialog.setContentView(R.layout.dialog_exit);
	             dialog.setCancelable(true);
	             
	             Button posBtn = (Button) dialog.findViewById(R.id.btn_pos);
	             Button negBtn = (Button) dialog.findViewById(R.id.btn_neg);
	             ImageView imageView = (ImageView)dialog.findViewById(R.id.twocode_img);
	             if(imageView!=null) {
	 	           	Bitmap bitmap = ImageUtil.decodeResource(self, R.drawable.exit_twocode);
	 	           	imageView.setImageBitmap(bitmap);
	             }
	             
	             if(posBtn!=null) {
	             	// The positive button takes initial focus, so it is what a remote's select key
	             	// presses first.
	             	posBtn.requestFocus();
	             	posBtn.setOnClickListener(new MainExitListener(this, dialog));
	             }
	          	if(negBtn!=null) {
	          		negBtn.setOnClickListener(new MainDismissListener(this, dialog));
	          	}
              
	            // setCancelable(true) lets Back dismiss the dialog, and that path reaches this
	            // listener rather than the buttons' listeners.
	            dialog.setOnCancelListener(new MainCancelListener(this));
	            dialog.show();
			}
		}else if(KeyEvent.KEYCODE_MENU == keyCode) {
			// Toggles swipe scrolling, which also turns tab syncing in onPageSelected on or off;
			// the focused view's class is only logged.
			viewPager.setCanScroll(!viewPager.getCanScroll());
			View currentFocus = this.getWindow().getCurrentFocus();
			if(currentFocus!=null) {
				DebugLog.logVerbose("MainActivity","view.class="+ currentFocus.getClass());
			}
		}else {
			// Back and Menu are reported as consumed, and all other keys get the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}

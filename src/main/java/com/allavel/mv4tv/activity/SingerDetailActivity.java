/*
 * Shows a grid of RankItems for a singer, loaded page by page, with an optional singer wheel
 * beside it. The "isIndex" extra chooses the mode. Above 0, the grid uses five columns and loads
 * through SingerDetailLoadThread. Otherwise, SingerSwitchThread is started for the wheel and pages
 * load through SingerSongLoadThread. The grid adapter asks for another page when its last row is
 * drawn, as long as fewer than totalCount items are held. A successful return from playback moves
 * position forward and loads that item through the inherited loadVideoInfo.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.view.KSGridView;
import com.allavel.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SingerDetailActivity extends ShortVideoActivity {

	/**
	 * Static, so it is shared by all instances. onCreate sets it to the simple class name, and it
	 * is used as a log tag.
	 */
	public static String className = "";
	SingerDetailActivity activity = null;

	RelativeLayout loadingLayout = null;
	RelativeLayout emptyLayout = null;
	View refreshButton = null;

	KSGridView gridView = null;
	TextView logoView = null;
	TextView countView = null;
	private ImageLoader imageLoader = null;
	SingerListAdapter adapter = null;
	SingerItem singer = null;
	
	int currentIndex = 0;
	WheelView wheelView = null;
	View wheelEventView = null;
	
	List<SingerItem> singerList = null;
	
	/**
	 * Read from the intent, with 0 as the default. 0 selects the detail mode, and any value above
	 * 0 selects the index mode.
	 */
	int isIndex = 0;
	/**
	 * Compared with the adapter's item count to decide whether to fetch another page. While it is
	 * 0, no further page is requested.
	 */
	int totalCount = 0;
	/**
	 * Cleared whenever up or down is pressed while the wheel event view has focus.
	 */
	boolean focusGridOnLoad = true;

	Handler handler = new SingerDetailHandler(SingerDetailActivity.this);

	/**
	 * Each call starts a new thread. onCreate passes true, and paging from the adapter passes
	 * false.
	 */
	final void loadIndexPage(boolean showLoading) {
		new SingerDetailLoadThread(this, showLoading).start();
	}

	final void loadDetailPage(boolean showLoading) {
		new SingerSongLoadThread(SingerDetailActivity.this, showLoading).start();
	}
	
	@Override
	public final void playNext(boolean showToast) {
		if (adapter != null) {
			int nextPos = position + 1;
			if ((nextPos) < adapter.getCount()) {
				position = nextPos;
				gridView.setSelection(position);
				RankItem itemForDetail = adapter.getSingerItem(position);
				if (showToast) {
					showToast("自动播放下一首");
				}
				loadVideoInfo(itemForDetail, true);
			}
			else{
				if (showToast) {
					showToast("播放完毕");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode_, int resultCode, Intent data) {

		super.onActivityResult(requestCode_, resultCode, data);
		
		try{

			// Only a RESULT_OK return for the inherited requestCode, 10, moves on to the next
			// item. Any exception thrown by playNext is printed and then ignored.
			if(this.requestCode==requestCode_ && resultCode==RESULT_OK){
				playNext(true);				
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		className = getClass().getSimpleName();
		activity = this;
		setContentView(R.layout.singerdetail_activity);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		emptyLayout = (RelativeLayout) findViewById(R.id.result_null_rl);
		refreshButton = findViewById(R.id.refresh_btn);
		
		gridView = (KSGridView) findViewById(R.id.main_applist_gv);
		gridView.setNextFocuseLeftUp(false);
		gridView.setNextFocuseRightDown(true);
		
		wheelView = (WheelView) findViewById(R.id.wheelview);
		wheelEventView = findViewById(R.id.wheelEventView);
		
		logoView = (TextView) findViewById(R.id.top_logo_tv);
		countView = (TextView) findViewById(R.id.top_count_tv);
		
		// The extra must be an ArrayList if present. A missing extra leaves singerList null.
		singerList = (ArrayList<SingerItem>) this.getIntent().getSerializableExtra("list");
		
		singer = (SingerItem) this.getIntent().getSerializableExtra("singer");
		isIndex = this.getIntent().getIntExtra("isIndex", 0);
		
		imageLoader = ImageLoader.getInstance();
		// The grid starts with an empty list. The page loads later fill the adapter's items.
		adapter = new SingerListAdapter(activity, new ArrayList<RankItem>());
		gridView.setAdapter(adapter);
		
		if(logoView != null){
			String title=getIntent().getStringExtra("title");
			if(title!=null){
				logoView.setText(title);
			}
		}
		gridView.setOnItemClickListener(new SingerDetailItemClickListener(SingerDetailActivity.this));
		
		if(wheelEventView != null){
			wheelEventView.setOnClickListener(new SingerDetailLoadClickListener(SingerDetailActivity.this));
		}
		
		wheelView.addChangingListener(new SingerDetailWheelChangingListener(this));
		wheelView.addClickingListener(new SingerDetailWheelClickingListener(this));
		wheelView.addScrollingListener(new SingerDetailWheelScrollListener(SingerDetailActivity.this));

		View leftView;
		// The left panel is hidden only when isIndex is above 0 and the view exists. If the view
		// is missing, the else branch runs even in index mode, setting up the wheel and starting
		// SingerSwitchThread.
		if (isIndex > 0 && (leftView = findViewById(R.id.main_left_rl)) != null) {
			leftView.setVisibility(View.GONE);
		} 
		else {
			try{
				// A failure setting the shadow color is printed, and SingerSwitchThread is still
				// started.
				wheelView.setShadowColor(0xff, 0xff, 0xff);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			Thread singerLoadThread = new SingerSwitchThread(SingerDetailActivity.this);
			singerLoadThread.start();
		}
		
		if(isIndex > 0){
			gridView.setNumColumns(5);
			gridView.setNextFocuseLeftUp(true);
			loadIndexPage(true);
		}
		else{
			loadDetailPage(true);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View currentFocus = this.getWindow().getCurrentFocus();
		// While the wheel event view has focus, D-pad up and down are consumed here, so focus
		// never leaves it. focusGridOnLoad is cleared to mark a key-driven move.
		if(currentFocus != null && wheelEventView != null && wheelEventView.equals(currentFocus)){
			// For example, with 4 wheel items, pressing up at index 0 or down at index 3 leaves
			// the wheel where it is. The key is still consumed.
			int idx = wheelView.getCurrentItem();
			SingerWheelAdapter adapter = (SingerWheelAdapter) wheelView.getViewAdapter();
			DebugLog.logVerbose(className,"index="+idx+" adapter.size="+(adapter == null ? 0 : adapter.getItemsCount()));
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					focusGridOnLoad = false;
					if (adapter != null && idx > 0) {
						wheelView.setCurrentItem(idx - 1, true);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					focusGridOnLoad = false;
					if (adapter != null && idx < adapter.getItemsCount() - 1) {
						wheelView.setCurrentItem(idx + 1, true);
					}
					return true;
				default:
					break;
			}
		}
		
		// Back turns off autoPlay before the normal key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			autoPlay = false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Wheel items come straight from the array passed to the constructor. The item count is the
	 * array's length.
	 */
	final class SingerWheelAdapter extends com.allavel.wheel.widget.adapters.ArrayWheelAdapter<SingerItem> {

		com.allavel.mv4tv.data.model.SingerItem[] singers = null;

		public SingerWheelAdapter(Context context, com.allavel.mv4tv.data.model.SingerItem[] singers) {
			super(context, singers);
			this.singers = singers;
		}

		@Override
		public final int getItemsCount() {
			return singers.length;
		}

		@Override
		public final View getItemView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.wheelview_item, null);
			}
			
			SingerItem singer = singers[index];
			
			if (singer != null) {
				ImageView posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
				if (posterImg != null) {
					// A placeholder bitmap is shown first, and the image callback receives the
					// poster view.
					Bitmap background = ImageUtil.decodeResource(context, R.drawable.singerloading);
					posterImg.setImageBitmap(background);
					posterImg.setTag(singer);
				}
				
				String url = singer.getImageUrl();
				if (url != null) {
					// A non-null image URL gets "?key=detail" appended before it is loaded. A null
					// URL is passed on as null.
					url = url + "?key=detail";
				}

				Drawable drawable = imageLoader.loadImage(context, url, new SingerDetailWheelImageCallback(this, posterImg));
				// A non-null drawable returned right away replaces the placeholder here.
				if (drawable != null) {
					if (posterImg != null) {
						posterImg.setImageDrawable(drawable);
					}
				}
				
				TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				if (nameTv != null) {
					nameTv.setVisibility(View.VISIBLE);
					nameTv.setText(singer.getName() == null ? "" : singer.getName());
				}
			}
			
			return convertView;
		}

		/**
		 * Returns null for a negative or out-of-range index or a null array, instead of throwing.
		 */
		public final SingerItem getSinger(int index) {
			try {	
				if (singers != null && (index >= 0 && singers.length > index)) {
					return singers[index];
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	public final class SingerListAdapter extends ArrayAdapter 
	{
		/**
		 * The same list object that was passed to the ArrayAdapter constructor.
		 */
		List<RankItem> items = null;

		public SingerListAdapter(Context context, List<RankItem> items) 
		{
			super(context, R.layout.singerlist_item, items);
			this.items = items;
		}

		/**
		 * There is no bounds check, so an index outside the list throws.
		 */
		public final RankItem getSingerItem(int position) {
			return items.get(position);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return getSingerItem(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			
			ItemHolder itemHolder = null;

			// Child views are looked up once per inflated row and kept in an ItemHolder stored as
			// the row's tag. Reused rows read them back from the tag.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.singerdetail_item, null);
				itemHolder = new ItemHolder();
				itemHolder.posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
				itemHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
				itemHolder.nameView = (TextView)convertView.findViewById(R.id.name_song_tv);
				itemHolder.resourceView = (TextView)convertView.findViewById(R.id.name_resource_tv);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			RankItem rankItem = items.get(position);

			if (rankItem != null) {
				ImageView posterImg = itemHolder.posterImg;
				ImageView iconImg = itemHolder.iconImg;
				String url = rankItem.getImageUrl();
				
				if (posterImg != null){
				
					Bitmap background = ImageUtil.decodeResource(activity, R.drawable.image_loading);
					posterImg.setImageBitmap(background);					
					posterImg.setTag(rankItem);
				}
				
				// The icon is shown here only when a drawable comes back right away. Otherwise the
				// callback receives both the poster and the icon views.
				Drawable drawable = imageLoader.loadImage(activity, url, new SingerDetailAdapterImageCallback(this, posterImg, iconImg));
				if (drawable != null) 
				{
					if (posterImg != null) 
					{
						posterImg.setImageDrawable(drawable);
					}
	                if (itemHolder.iconImg != null) {
	                    itemHolder.iconImg.setVisibility(View.VISIBLE);
	                }
				}
				
				if (itemHolder.nameView != null) 
				{
					itemHolder.nameView.setText(rankItem.getName() == null ? "" : rankItem.getName());
				}
				
				if (itemHolder.resourceView != null) 
				{
					try 
					{
						// If the site name lookup fails, the exception is printed and the row
						// keeps whatever source text it already had.
						String website = ConfigManager.getSiteName(getApplication(), rankItem.getSource());
						itemHolder.resourceView.setText(website);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}			

			// Drawing the last row requests the next page, only while fewer than totalCount items
			// are loaded.
			if (position == getCount() - 1) 
			{	
				// For example, with 20 items held and totalCount 45, drawing row 19 starts a new
				// page thread. Every later redraw of that last row, until more items arrive,
				// starts another one.
				if (isIndex > 0) {
					if (getCount() < totalCount) {
						loadIndexPage(false);
					}
				} 
				else if (getCount() < totalCount) {
					loadDetailPage(false);
				}
			}
			
			return convertView;
		}

		@Override
		public final void remove(Object object)
		{	
			// Removes only the given item from the backing list.
			super.remove((RankItem)object);
		}
		
		/**
		 * Holds one row's child views, so findViewById does not run again each time the row is
		 * reused.
		 */
		final class ItemHolder 
		{
			ImageView posterImg = null;
			ImageView iconImg = null;
			TextView nameView = null;
			TextView resourceView = null;
		}
	}
}

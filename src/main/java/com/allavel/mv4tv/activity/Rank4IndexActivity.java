/*
 * Ranking screen with two modes chosen by the "isIndex" intent extra. When the extra is positive,
 * the left panel is hidden and pages of rank items are loaded into the grid with
 * LoadVideoListThread. Otherwise a wheel of categories is shaded and filled by RankLoadThread, and
 * the list loads through LoadCategoryThread. Grid clicks and wheel events go to helper listener
 * classes that receive this activity. playNext moves the grid selection and calls loadVideoInfo,
 * and onActivityResult chains it when the launched screen returns RESULT_OK.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.content.Intent;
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
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.view.KSGridView;
import com.allavel.wheel.widget.WheelView;
import com.allavel.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Rank4IndexActivity extends ShortVideoActivity {
	
	/**
	 * Set in onCreate to the simple class name and used as the log tag, including from outside
	 * this class.
	 */
	public static String className = "";
	
	Rank4IndexActivity self = null;
	RelativeLayout loadingLayout = null;
	RelativeLayout resultNullLayout = null;
	View refreshButton = null;
	KSGridView gridView = null;
	TextView logoText = null;
	
    private ImageLoader imageLoader = null;
	
	RankAdapter rankAdapter = null;
	
	SingerCategory selectedItem = null;
	
	WheelView wheelView = null;
	View wheelEventView = null;
	
	/**
	 * Defaults to 15 and is replaced by the "id" extra when present.
	 */
	int rankId = 15;
	int currentIndex = 0;
	/**
	 * The extra defaults to -1, so a missing extra selects singer-ranking mode.
	 */
	int isIndex = 0;
	/**
	 * Upper bound for paging: getView requests more only while the loaded count is below this.
	 */
	int maxCount= 0;
	
	/**
	 * Starts true and is cleared when up/down keys move the wheel.
	 */
	boolean focusGridOnLoad = true;
	
	final void loadRanks(){
        new LoadCategoryThread(this).start();
	}
	
	
	Handler handler = new Rank4IndexHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		className = this.getClass().getSimpleName();
		self = this;
		setContentView(R.layout.ranklist4index_activity);
		
		loadingLayout = (RelativeLayout)findViewById(R.id.loading_rl);
		resultNullLayout = (RelativeLayout)findViewById(R.id.result_null_rl);
		refreshButton = findViewById(R.id.refresh_btn);
		gridView = (KSGridView)findViewById(R.id.main_applist_gv);
		gridView.setNextFocuseLeftUp(false);
    	gridView.setNextFocuseRightDown(false);
    	wheelView = (WheelView)findViewById(R.id.wheelview);
    	wheelEventView = findViewById(R.id.wheelEventView);
		logoText = (TextView)findViewById(R.id.top_logo_tv);
		
		rankId = this.getIntent().getIntExtra("id", 15);
		
		imageLoader = ImageLoader.getInstance();

		// The grid starts empty; the loader threads fill the adapter's list later.
		rankAdapter = new RankAdapter(self, new ArrayList<RankItem>());
		gridView.setAdapter(rankAdapter);
		
		isIndex = getIntent().getIntExtra("isIndex", -1);
		
		gridView.setOnItemClickListener(new Rank4IndexItemClickListener(this));
		
		if(wheelEventView!=null) {
			wheelEventView.setOnClickListener(new RankClickListener(this));
		}
		
		wheelView.addChangingListener(new Rank4IndexWheelChangingListener(this));
		wheelView.addScrollingListener(new Rank4IndexWheelScrollListener(this));
		wheelView.addClickingListener(new Rank4IndexWheelClickingListener(this));
		
		View leftLayout;
		// leftLayout is looked up only when isIndex > 0. If that view is missing, the else branch
		// runs and starts RankLoadThread even in song mode.
		if(isIndex > 0 && (leftLayout = findViewById(R.id.main_left_rl))!=null){
			leftLayout.setVisibility(View.GONE);
		}else {
			wheelView.setShadowColor(255, 255, 255);
			new RankLoadThread(this).start();
		}
		
		if(isIndex > 0) {
			//歌曲排行
			loadMore(true);
		}
		else {
			//歌手排行
			loadRanks();
		}
	}
	
	/**
	 * isFirst is true only for the initial song-mode load in onCreate and false for page-on-scroll
	 * requests.
	 */
	final void loadMore(boolean isFirst){
		new LoadVideoListThread(this,isFirst).start();
	}
	
	
	@Override
	public final void playNext(boolean showAlert) {
		if(rankAdapter!=null) {
			if( (this.position + 1) < rankAdapter.getCount() ){
				this.position++;
				this.gridView.setSelection(this.position);
				RankItem item = this.rankAdapter.getRankItem(this.position);
				if(showAlert) {
					showMessage("自动播放下一首");
				}
				loadVideoInfo(item, true);
			}else {
				if(showAlert) {
					showMessage("播放完毕");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only a result for this activity's own requestCode with RESULT_OK advances, and any
			// exception during the advance is printed.
			if( (this.requestCode == requestCode) && resultCode == RESULT_OK) {
				this.playNext(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getCount and getItem read the list given to the constructor directly, not ArrayAdapter's
	 * internal state.
	 */
	public final class RankAdapter extends ArrayAdapter {
		List<RankItem> items;
		
		public RankAdapter(Context context, List<RankItem> items) {
			super(context, R.layout.singerlist_item, items);
			this.items = items;
		}
		
		public final RankItem getRankItem(int position) {
			return items.get(position);
		}
		
		@Override
		public final int getCount() {
			 return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return getRankItem(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		final class ViewHolder {
			ImageView posterImg;
			ImageView iconImg;
			TextView singerNameText;
			TextView songNameText;
			TextView resourceNameText;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(self, R.layout.ranklist_item, null);
				holder = new ViewHolder();
				holder.posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
				holder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
				holder.singerNameText = (TextView) convertView.findViewById(R.id.name_singer_tv);
				holder.songNameText = (TextView) convertView.findViewById(R.id.name_song_tv);
				holder.resourceNameText = (TextView) convertView.findViewById(R.id.name_resource_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RankItem item = items.get(position);
			
			if(item!=null) {
				ImageView imageView = holder.posterImg;
				ImageView iconImageView = holder.iconImg;
				if(imageView!=null) {
					// The placeholder is set first so a recycled row does not keep the previous
					// item's poster while the new one loads.
					imageView.setImageBitmap(ImageUtil.decodeResource(self, R.drawable.image_loading));
					imageView.setTag(item);
				}
				Drawable drawable = imageLoader.loadDrawable(self, item.getImageUrl(), new PosterImageCallback(this,imageView,iconImageView));
				// A non-null result is shown at once together with the icon; otherwise
				// PosterImageCallback gets both image views.
				if (drawable != null) {
					if(imageView!=null) {
						imageView.setImageDrawable(drawable);
					}
					if(holder.iconImg!=null) {
						holder.iconImg.setVisibility(View.VISIBLE);
					}
				}
				
				if(holder.singerNameText!=null) {
					holder.singerNameText.setText(item.getSingerName()==null?"":item.getSingerName());
				}
				if(holder.songNameText!=null) {
					holder.songNameText.setText(item.getSongName()==null?"":item.getSongName());
				}
				if(holder.resourceNameText!=null) {
					try {
						// If the site-name lookup throws, the exception is printed and the text
						// keeps whatever the recycled row held.
						holder.resourceNameText.setText(ConfigManager.getSiteName(getApplication(), item.getSiteId()));
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			//滚动到最后一项时请求下一页
			if( (position + 1) == getCount()){
				if(getCount() < maxCount && isIndex > 0)
					loadMore(false);
			}
			
			return convertView;
		}
		
		/**
		 * Removes only the given item from the backing list.
		 */
		@Override
		public final void remove(Object obj) {
			super.remove((RankItem)obj);
		}
		
	}
	
	final class WheelItemAdapter extends ArrayWheelAdapter<SingerCategory> {
		
			SingerCategory[] items;
		
		    public WheelItemAdapter(Context context, SingerCategory[] items) {
		        super(context, items);
		        this.items = items;
		    }

		    @Override
		    public final View getItemView(int index, View convertView, ViewGroup parent) {
		    	if(convertView == null) {
		    		convertView = View.inflate(context, R.layout.wheelview_item, null);
		    	}
		    	
		    	// index is not range-checked here, unlike getItemAt.
		    	SingerCategory item = items[index];
		    	if(item!=null) {
		    		ImageView posterImageView = (ImageView)convertView.findViewById(R.id.poster_img);
		    		if(posterImageView!=null)posterImageView.setImageBitmap(ImageUtil.decodeResource(context, item.getPosterResId()));
		    		convertView.findViewById(R.id.name_tv);
		    	}
		        return convertView;
		    }
		    
		    @Override
		    public final int getItemsCount(){
		        return items.length;
		    }
		    
		    /**
		     * Returns null for any out-of-range position, such as -1 or items.length, and also
		     * when items is null.
		     */
		    public final SingerCategory getItemAt(int position){
		       try {
		    	   if(items!=null && position >=0 && items.length > position) {
			    	   return items[position];
			       }
		       }catch (Exception e) {
		    	   e.printStackTrace();
		       }
		       return null;
		    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View currentFocus = this.getWindow().getCurrentFocus();
		if(currentFocus!=null) {
			// Up/down are intercepted only while the wheel's event view has focus; other keys and
			// focus targets get the default handling.
			if(wheelEventView!=null && wheelEventView.equals(currentFocus)) {
				
				int index = wheelView.getCurrentItem();
				WheelItemAdapter adapter = (WheelItemAdapter)wheelView.getViewAdapter();
				DebugLog.logVerbose(Rank4IndexActivity.className,"index="+ index+" adapter.size="+(adapter == null ? 0 : adapter.getItemsCount()));
				
				if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
					focusGridOnLoad = false;
					if(adapter!=null){
						// Moves one step with animation and stops at 0. The key is still consumed,
						// so focus does not leave the wheel at the top.
						if(index > 0)wheelView.setCurrentItem(index-1,true);				
					}
					return true;
				}
				
				if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
					focusGridOnLoad = false;
					if(adapter!=null ){
						// Stops at the last index; the key is consumed even at the end so focus
						// stays on the wheel.
						if(index < adapter.getItemsCount() - 1) wheelView.setCurrentItem(index+1,true);
					}
					return true;
				 }
			}
		}
		
		
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows a grid of singers for the category id taken from the "id" intent extra. Loading runs on
 * SingerHotLoadThread threads, and a SingerHotHandler is created when the activity is built. Each
 * cell shows a poster, a reflection image and a name. Drawing the last cell always starts another
 * load.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.view.KSGridView;

import java.util.ArrayList;
import java.util.List;

public class SingerHotActivity extends BaseActivity {

	public static String className = "";
	SingerHotActivity activity = null;

	RelativeLayout loadingLayout = null;
	RelativeLayout emptyLayout = null;
	View refreshButton = null;
	private KSGridView gridView = null;
	TextView logoView = null;
	private ImageLoader imageLoader = null;
	SingerHotAdapter adapter = null;
	SingerCategory category = null;
	/**
	 * -1 until onCreate reads the intent. If the "id" extra is missing, onCreate uses 11.
	 */
	int categoryId = -1;
	List<SingerItem> singers = null;
	Handler handler = new SingerHotHandler(SingerHotActivity.this);

	/**
	 * Each call starts a new thread, whatever loads are already running. onCreate passes true and
	 * paging passes false.
	 */
	void loadSingers(final boolean showLoading){
		new SingerHotLoadThread(SingerHotActivity.this, showLoading).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		className = getClass().getSimpleName();

		activity = this;
		setContentView(R.layout.singerhot_activity);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		emptyLayout = (RelativeLayout) findViewById(R.id.result_null_rl);
		refreshButton = findViewById(R.id.refresh_btn);
		gridView = (KSGridView) findViewById(R.id.main_applist_gv);
		// Focus may leave the grid on every edge.
		gridView.setNextFocuseLeftUp(true);
		gridView.setNextFocuseRightDown(true);
		logoView = (TextView) findViewById(R.id.top_logo_tv);

		categoryId = this.getIntent().getIntExtra("id",11);

		imageLoader = ImageLoader.getInstance();
		adapter = new SingerHotAdapter(activity, new ArrayList<SingerItem>());
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new SingerHotItemClickListener(SingerHotActivity.this));

		loadSingers(true);
	}

	
	public final class SingerHotAdapter extends ArrayAdapter
	{	
		List<SingerItem> singers;

		public SingerHotAdapter(Context context, List<SingerItem> singers) 
		{
			super(context, R.layout.singerlist_item, singers);
			this.singers = singers;
		}

		@Override
		public final int getCount() 
		{
			return this.singers.size();
		}

		@Override
		public final Object getItem(int position) 
		{
			return this.singers.get(position);
		}

		@Override
		public final long getItemId(int position) 
		{
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) 
		{
			HotItemHolder itemHolder = null;

			if (convertView == null) 
			{
				// Child views are looked up once per inflated cell and kept in a HotItemHolder
				// stored as the cell's tag.
				convertView = View.inflate(activity, R.layout.singerhot_item, null);
				itemHolder = new HotItemHolder();
				itemHolder.posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
				itemHolder.reflectImg = (ImageView) convertView.findViewById(R.id.refect_img);
				itemHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (HotItemHolder) convertView.getTag();
			}

			SingerItem singer = this.singers.get(position);

			if (singer != null) 
			{
				ImageView posterImg = itemHolder.posterImg;
				ImageView reflectImg = itemHolder.reflectImg;
				String url = singer.getImageUrl();
				
			    if (posterImg != null){
					Bitmap background = ImageUtil.decodeResource(activity, R.drawable.singerloading);
					posterImg.setImageBitmap(background);					
					posterImg.setTag(singer);
				}
				
				// The reflection is cleared on each bind, so a reused cell does not keep the
				// reflection of the singer it showed before.
				if (reflectImg != null){
					reflectImg.setImageBitmap(null);
				}
				
				// A drawable returned right away sets the poster and has its reflection built
				// here. Otherwise both views go to the image callback.
				Drawable drawable = imageLoader.loadDrawable(activity, url, new SingerHotImageCallback(this, posterImg, reflectImg));
				if (drawable != null) 
				{
					if (posterImg != null) 
					{
						posterImg.setImageDrawable(drawable);
					}
					if (reflectImg != null) 
					{
						Bitmap reflect = ImageUtil.createDrawableReflection(drawable);
						reflectImg.setImageBitmap(reflect);
					}
				}
				if (itemHolder.nameView != null) 
				{
					// A missing name is shown as "--".
					itemHolder.nameView.setText(singer.getName() == null ? "--" : singer.getName());
				}
			}

			// There is no total-count check here, so every time the last cell is drawn, a further
			// load thread starts.
			if (position == this.getCount() - 1) 
			{
				loadSingers(false);
			}

			return convertView;
		}

		@Override
		public final void remove(Object object)
		{
				// Removes only the given item from the backing list.
				super.remove((SingerItem)object);
		}
		
		/**
		 * Holds one cell's child views for reuse across getView calls.
		 */
		final class HotItemHolder 
		{
			ImageView posterImg = null;
			ImageView reflectImg = null;
			TextView nameView = null;
		}
	}
}

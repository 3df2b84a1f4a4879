/*
 * Shows a ranking list in a grid, with a wheel of categories on the left unless the intent carries
 * a positive "isIndex" extra. onCreate reads the "id" and "isIndex" extras, wires the grid and
 * wheel listeners, builds the wheel, then starts either a paged list load or a rank-type load on a
 * separate thread object that is given this activity. The grid's RankAdapter reads the same list
 * object it was built with, and in index mode it asks for the next page when the last cell is
 * drawn. playNext steps the inherited position through that list for continuous playback.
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
import com.allavel.wheel.widget.adapters.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankListActivity extends ShortVideoActivity {

	/**
	 * Static, and overwritten with the class's simple name on every onCreate; onKeyDown uses it as
	 * the log tag.
	 */
	public static String simpleName = "";

	RankListActivity activity = null;
	RelativeLayout loadingLayout = null;
	RelativeLayout resultNullLayout = null;
	View refreshButton = null;
	KSGridView gridView = null;
	TextView logoView = null;

	private ImageLoader imageLoader = null;
	RankAdapter adapter = null;
	SingerCategory selectedItem = null;

	WheelView wheelView = null;
	View wheelEventView = null;

	/**
	 * Replaced in onCreate by the "id" extra, which falls back to the same 15 when absent.
	 */
	int rankId = 15;
	int currentIndex = 0;
	/**
	 * Comes from the "isIndex" extra, or -1 when absent; any positive value hides the wheel column
	 * and turns on paging in RankAdapter.
	 */
	int isIndex = 0;
	/**
	 * Upper bound for paging: while it is 0, getCount() < totalCount is never true, so no further
	 * page is requested.
	 */
	int totalCount = 0;

	/**
	 * Starts true and is cleared by the up and down keys handled on the wheel's event view.
	 */
	boolean focusGridOnLoad = true;

	Handler handler = new RankListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		simpleName = this.getClass().getSimpleName();

		activity = this;

		setContentView(R.layout.ranklist_activity);

		loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_rl);
		resultNullLayout = (RelativeLayout) this
				.findViewById(R.id.result_null_rl);
		refreshButton = this.findViewById(R.id.refresh_btn);

		gridView = (KSGridView) this.findViewById(R.id.main_applist_gv);
		gridView.setNextFocuseLeftUp(false);
		gridView.setNextFocuseRightDown(false);
		wheelView = (WheelView) this.findViewById(R.id.wheelview);
		wheelEventView = this.findViewById(R.id.wheelEventView);
		logoView = (TextView) this.findViewById(R.id.top_logo_tv);

		rankId = getIntent().getIntExtra("id", 15);
		this.imageLoader = ImageLoader.getInstance();

		// The adapter starts empty and keeps this exact list, so getCount and getView see whatever
		// is later added to it.
		adapter = new RankAdapter(activity, new ArrayList<RankItem>());
		gridView.setAdapter(adapter);

		isIndex = getIntent().getIntExtra("isIndex", -1);

		gridView.setOnItemClickListener(new RankItemClickListener(this));
		if (wheelEventView != null) {
			wheelEventView.setOnClickListener(new ReloadClickListener(this));
		}
		wheelView.addChangingListener(new RankWheelChangingListener(this));
		wheelView.addClickingListener(new RankWheelClickingListener(this));
		wheelView.addScrollingListener(new RankWheelScrollListener(this));

		// The wheel is set up before any loading starts.
		initWheel();

		// In index mode the first page is loaded directly with init true; otherwise loading begins
		// with the rank types.
		if (isIndex > 0) {
			loadList(true);
		} else {
			loadData();
		}

	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		new RankTypeLoadThread(this).start();
	}

	/**
	 * 加载排行列表
	 */
	final void loadList(boolean init) {
		new RankListRefreshThread(this, init).start();
	}

	final void initWheel() {
		// The early return needs both index mode and the main_left_rl view; if that view is
		// missing, the wheel is still set up and its map thread still starts.
		if (isIndex > 0) {
			View mainLeftRl = this.findViewById(R.id.main_left_rl);
			if (mainLeftRl != null) {
				mainLeftRl.setVisibility(View.GONE);
				return;
			}
		}

		wheelView.setShadowColor(255, 255, 255);
		new LoadRankMapThread(this).start();
	}

	final class RankWheelAdapter extends
			BaseWheelAdapter<SingerCategory> {

		SingerCategory[] items = null;

		public RankWheelAdapter(Context context, SingerCategory[] items) {
			super(context, items);

			this.items = items;
		}

		@Override
		public final int getItemsCount() {
			// Uses the array from the constructor, so a null array here would throw.
			return items.length;
		}

		@Override
		public final View getItemView(int index, View view, ViewGroup parent) {

			// A recycled row is reused as is, and only its poster is rebound.
			if (view == null) {
				view = View.inflate(context, R.layout.wheelview_item, null);
			}
			SingerCategory item = this.items[index];
			if (item != null) {
				ImageView posterView = (ImageView) view
						.findViewById(R.id.poster_img);
				if (posterView != null) {
					// The poster is decoded from a bundled resource id on every bind, not loaded
					// from the network.
					posterView.setImageBitmap(ImageUtil.decodeResource(context,
							item.getImageResId()));
				}

				view.findViewById(R.id.name_tv);
			}
			return view;
		}

		public final SingerCategory getAdapterItem(int index) {
			try {
				// Out-of-range or negative indexes return null instead of throwing.
				if (items != null && index >= 0 && items.length > index) {
					return items[index];
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

	}

	public final class RankAdapter extends ArrayAdapter {

		List<RankItem> items = null;

		public RankAdapter(Context context, List<RankItem> items) {
			super(context, R.layout.singerlist_item, items);

			this.items = items;
		}

		/**
		 * No bounds check, so an index outside the list throws IndexOutOfBoundsException.
		 */
		public final RankItem getRankItem(int index) {
			return items.get(index);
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

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Views are looked up once per inflated cell and cached in a ViewHolder tag, so
			// recycled cells skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.ranklist_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.posterView = (ImageView) convertView
						.findViewById(R.id.poster_img);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.icon_img);
				viewHolder.singerView = (TextView) convertView
						.findViewById(R.id.name_singer_tv);
				viewHolder.songView = (TextView) convertView
						.findViewById(R.id.name_song_tv);
				viewHolder.resourceView = (TextView) convertView
						.findViewById(R.id.name_resource_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			RankItem item = items.get(position);
			if (item != null) {
				ImageView posterView = viewHolder.posterView;
				ImageView iconView = viewHolder.iconView;
				if (posterView != null) {
					// The placeholder is set first so a recycled cell never shows the previous
					// item's poster, and the item is stored as the view's tag.
					posterView.setImageBitmap(ImageUtil.decodeResource(
							activity, R.drawable.image_loading));
					posterView.setTag(item);
				}
				// A non-null drawable is applied right away below and makes the icon visible;
				// otherwise the poster keeps the placeholder here, and the callback is the only
				// thing given both views.
				Drawable drawable = imageLoader.loadDrawable(activity,
						item.getImageUrl(), new RankImageCallback(this,
								posterView, iconView));

				if (drawable != null) {
					if (posterView != null) {
						posterView.setImageDrawable(drawable);
					}
					if (viewHolder.iconView != null) {
						viewHolder.iconView.setVisibility(View.VISIBLE);
					}
				}
				if (viewHolder.singerView != null) {
					viewHolder.singerView.setText(item.getSinger() == null ? ""
							: item.getSinger());
				}
				if (viewHolder.songView != null) {
					viewHolder.songView.setText(item.getSongName() == null ? ""
							: item.getSongName());
				}
				if (viewHolder.resourceView != null) {
					try {
						// A failed site-name lookup is only logged, so a recycled cell keeps its
						// earlier text.
						viewHolder.resourceView.setText(ConfigManager
								.getSiteName(getApplication(), item.getSite()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			// Paging trigger, for example with 24 items loaded out of 50 in index mode, drawing
			// position 23 calls loadList(false).
			if (position == getCount() - 1 && isIndex > 0
					&& getCount() < totalCount) {
				loadList(false);
			}

			return convertView;
		}

		/**
		 * Removes only the given item from the backing list.
		 */
		@Override
		public final void remove(Object object) {
			super.remove((RankItem) object);
		}

		final class ViewHolder {

			ImageView posterView;
			ImageView iconView;
			TextView singerView;
			TextView songView;
			TextView resourceView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Up and down are taken over only while the wheel's event view has focus. Both keys clear
		// focusGridOnLoad and are consumed even when the wheel cannot move further.
		View currentFocus = this.getWindow().getCurrentFocus();
		// Up and down are taken over only while the wheel's event view has focus; other keys and
		// other focus fall through to the default handling.
		if (currentFocus != null && wheelEventView != null
				&& wheelEventView.equals(currentFocus)) {
			// WheelView滚动
			int index = wheelView.getCurrentItem();
			RankWheelAdapter adapter = (RankWheelAdapter) wheelView.getViewAdapter();

			DebugLog.logVerbose(simpleName, "index=" + index + " adapter.size="
					+ (adapter == null ? 0 : adapter.getItemsCount()));

			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				focusGridOnLoad = false;
				// At index 0 nothing moves, but the key is still consumed.
				if (adapter != null && index > 0) {
					wheelView.setCurrentItem(index - 1, true);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				focusGridOnLoad = false;
				// With 5 items at index 4 the wheel stays put; the key is still consumed.
				if (adapter != null && index < adapter.getItemsCount() - 1) {
					wheelView.setCurrentItem(index + 1, true);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, ev);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		try {
			// requestCode is inherited; only a RESULT_OK return from that request advances to the
			// next item automatically.
			if (requestCode == arg0 && arg1 == RESULT_OK) {
				this.playNext(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void playNext(boolean isAutoPlay) {
		if (adapter != null) {
			// For example with 10 items, position 9 gives 10 < 10, so nothing is played and the
			// finished message appears only for auto-play.
			if (position + 1 < adapter.getCount()) {
				position++;
				gridView.setSelection(position);
				RankItem item = adapter.getRankItem(position);
				if (isAutoPlay) {
					showMessage("自动播放下一首");
				}
				loadVideoInfo(item, true);
			} else {
				if (isAutoPlay) {
					showMessage("播放完毕");
				}
			}
		}
	}

}

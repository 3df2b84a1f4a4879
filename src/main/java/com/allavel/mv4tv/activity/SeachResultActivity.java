/*
 * Shows search results for the "type" and "content" extras in a paged grid. buildSearchUrl turns a
 * keyword into a query URL with field boosts, using exact terms for type 4 and prefix terms for
 * any other type, and returns null for a blank keyword. onCreate starts the first load with
 * SearchResultLoadThread and init true, and ResultAdapter starts another load each time its last
 * cell is bound. As on the rank screen, a RESULT_OK return from the player calls playNext, which
 * moves the inherited position forward; the back key clears autoPlay first.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.Constants;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.SiteConfigList;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.data.util.StringUtil;
import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.view.KSGridView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SeachResultActivity extends ShortVideoActivity {

	SeachResultActivity activity = null;
	RelativeLayout loadingLayout = null;
	RelativeLayout emptyLayout = null;
	View refreshButton = null;
	KSGridView gridView = null;
	TextView titleView = null;
	TextView countView = null;

	private ImageLoader imageLoader = null;
	ResultAdapter adapter = null;
	List<SingerItem> items = null;
	/**
	 * Taken from the "type" extra, with -1 when absent.
	 */
	int searchType = -1;
	/**
	 * Overwritten in onCreate by getStringExtra, which gives null when the extra is missing.
	 */
	String content = "";

	Handler handler = new SearchResultHandler(this);

	/**
	 * 拼接搜索地址，关键字为空时返回 null
	 */
	static String buildSearchUrl(SeachResultActivity activity, String keyword,
			int type) {
		// A null or whitespace-only keyword gives null instead of a URL.
		String listUrl;
		if (keyword != null && keyword.trim().length() > 0) {
			// The keyword is lowercased and then form-encoded, so spaces become "+"; for example
			// "Ab C" becomes "ab+c".
			String encoded = URLEncoder.encode(keyword.toLowerCase());
			// Type 4 builds exact terms; every other type appends "*" to each term for a prefix
			// match.
			if (type == 4) {
				// 精确匹配
				if (encoded.indexOf("+") != -1) {
					// Only the exact branch rewrites "+" as "%2B", so "ab c" becomes "ab%2Bc" and
					// the space stays inside one term; a literal "+" in the keyword was already
					// encoded as "%2B".
					encoded = StringUtil.replaceAll(encoded, "+", "%2B");
				}
				// Five fields are ORed: singer and assetName are boosted 7 and the other three 6,
				// and the "+" around OR stands for encoded spaces.
				String query = "(singer:" + encoded + ")^7+OR+(assetName:" + encoded
						+ ")^7+OR+(lowercaseassetname:" + encoded
						+ ")^6+OR+(pinyinassetname:" + encoded
						+ ")^6+OR+(pinyinsinger:" + encoded + ")^6";
				String baseUrl = Constants.SEARCH_URL;
				SiteConfigList siteConfigs = ConfigManager.getInstance(
						activity.getApplication()).getSiteConfigs();
				// rows=24 sets the page size, fq=type%3A4 filters on type:4, and the site configs
				// append their playable-sources query.
				listUrl = baseUrl + query + "&rows=24&fq=type%3A4&"
						+ siteConfigs.getPlayableSourcesQuery();
				DebugLog.logVerbose("SeachResultActivity",
						"equals listUrl phone=" + listUrl);
			} else {
				// 前缀匹配
				String query = "(singer:" + encoded + "*)^7+OR+(assetName:" + encoded
						+ "*)^7+OR+(lowercaseassetname:" + encoded
						+ "*)^6+OR+(pinyinassetname:" + encoded
						+ "*)^6+OR+(pinyinsinger:" + encoded + "*)^6";
				String baseUrl = Constants.SEARCH_URL;
				SiteConfigList siteConfigs = ConfigManager.getInstance(
						activity.getApplication()).getSiteConfigs();
				listUrl = baseUrl + query + "&rows=24&fq=type%3A4&"
						+ siteConfigs.getPlayableSourcesQuery();
				DebugLog.logVerbose("SeachResultActivity", "listUrl phone="
						+ listUrl);
			}
		} else {
			listUrl = null;
		}
		return listUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		searchType = getIntent().getIntExtra("type", -1);
		content = getIntent().getStringExtra("content");

		setContentView(R.layout.seachresult_activity);

		loadingLayout = (RelativeLayout) this.findViewById(R.id.loading_rl);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.result_null_rl);
		refreshButton = this.findViewById(R.id.refresh_btn);

		gridView = (KSGridView) this.findViewById(R.id.main_applist_gv);
		gridView.setNextFocuseLeftUp(true);
		gridView.setNextFocuseRightDown(true);

		countView = (TextView) this.findViewById(R.id.top_count_tv);

		this.imageLoader = ImageLoader.getInstance();

		// 数据及适配器
		adapter = new ResultAdapter(activity, R.layout.seachresult_item,
				new ArrayList<RankItem>());

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new SearchResultItemClickListener(this));

		// The first page is requested with init true.
		loadList(true);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		try {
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
			if (position + 1 < adapter.getCount()) {
				position++;
				gridView.setSelection(position);
				RankItem item = adapter.getResultItem(position);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// autoPlay is inherited and cleared on back before the default key handling runs.
			autoPlay = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void loadList(boolean init) {
		new SearchResultLoadThread(this, init).start();
	}

	public final class ResultAdapter extends ArrayAdapter {

		List<RankItem> items = null;

		public ResultAdapter(Context context, int resourceId,
				List<RankItem> items) {
			super(context, resourceId, items);

			this.items = items;
		}

		/**
		 * No bounds check, so an index outside the list throws IndexOutOfBoundsException.
		 */
		public final RankItem getResultItem(int index) {
			return items.get(index);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return getResultItem(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Views are cached in a ViewHolder tag when the cell is first inflated, so recycled
			// cells skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(activity,R.layout.seachresult_item, null);
				viewHolder = new ViewHolder();
				viewHolder.posterView = (ImageView) convertView
						.findViewById(R.id.poster_img);
				viewHolder.iconView = (ImageView) convertView
						.findViewById(R.id.icon_img);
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
				// The placeholder is set first so a recycled cell never shows the previous poster,
				// and the item is kept as the tag.
				if (posterView != null) {
					posterView.setImageBitmap(ImageUtil.decodeResource(
							activity, R.drawable.image_loading));
					posterView.setTag(item);
				}
				Drawable drawable = imageLoader.loadDrawable(activity,
						item.getImageUrl(), new SearchResultImageCallback(this,
								posterView, iconView));

				// A non-null drawable from the loader is shown right away and makes the icon
				// visible; otherwise the callback holds both views.
				if (drawable != null) {
					if (posterView != null) {
						posterView.setImageDrawable(drawable);
					}
					if (viewHolder.iconView != null) {
						viewHolder.iconView.setVisibility(View.VISIBLE);
					}
				}
				if (viewHolder.songView != null) {
					viewHolder.songView.setText(item.getSongName() == null ? ""
							: item.getSongName());
				}
				if (viewHolder.resourceView != null) {
					try {
						String name = TextUtil.valueOrDefault(item.getSinger(), "");
						// A blank singer falls back to the site name; for example singer "" shows
						// the site's name, and the text goes through Html.fromHtml, so markup in
						// it is rendered.
						if (name == null || name.trim().length() == 0) {
							name = ConfigManager.getSiteName(getApplication(),
									item.getSite());
						}
						viewHolder.resourceView.setText(Html.fromHtml(name));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			// Binding the last cell, with no check against a total, requests another page with
			// init false.
			if (position == getCount() - 1) {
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
			TextView songView;
			TextView resourceView;
		}

	}
}

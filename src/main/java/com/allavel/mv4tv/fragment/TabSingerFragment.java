/*
 * Singer tab of the home screen, with four tiles: a hot list and three regional lists.
 * onCreateView inflates the layout, gives each tile up-focus to the singer tab label and routes
 * its focus and clicks to this fragment. onClick starts the matching activity with an id extra.
 * The hot tile uses a fixed drawable, while the other three fetch their posters by number.
 */
package com.allavel.mv4tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.activity.SingerHotActivity;
import com.allavel.mv4tv.activity.SingerListActivity;

/**
 * 主界面歌手标签栏fragment
 */
public final class TabSingerFragment extends BaseTabFragment implements
		OnClickListener {
	
	public static String TAG = "TabSingerFragment";
	private FrameLayout singerHotFl = null, singerZhFl = null, singerJpkoFl = null, singerUsFl = null;
	private ImageView singerShadowHotImg = null, singerShadowZhImg = null, singerShadowJpkoImg = null, singerShadowUsImg = null;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		com.allavel.mv4tv.data.DebugLog.logVerbose(TAG, "onCreateView");
		View ret = inflater.inflate(R.layout.tab_singer, container, false);
		
		singerHotFl = (FrameLayout)ret.findViewById(R.id.singer_hot_fl);
		singerZhFl = (FrameLayout)ret.findViewById(R.id.singer_zh_fl);
		singerJpkoFl = (FrameLayout)ret.findViewById(R.id.singer_jpko_fl);
		singerUsFl = (FrameLayout)ret.findViewById(R.id.singer_us_fl);
		
		singerShadowHotImg = (ImageView)ret.findViewById(R.id.singer_shadow_hot_img);
		singerShadowZhImg = (ImageView)ret.findViewById(R.id.singer_shadow_zh_img);
		singerShadowJpkoImg = (ImageView)ret.findViewById(R.id.singer_shadow_jpko_img);
		singerShadowUsImg = (ImageView)ret.findViewById(R.id.singer_shadow_us_img);
		
		
		// Each tile block is skipped when its view is missing from the layout, which leaves that
		// tile without listeners.
		if (singerHotFl != null) { 
			singerHotFl.setNextFocusUpId(R.id.main_singer_tv); 
			// The hot tile's reflection comes from the bundled singer_hot_bg drawable, so it is
			// drawn right away instead of loaded.
			if (singerShadowHotImg != null) { 
				singerShadowHotImg.setImageBitmap(com.allavel.mv4tv.util.ImageUtil.createReflection(
						com.allavel.mv4tv.util.ImageUtil.decodeResource(getActivity(), R.drawable.singer_hot_bg)));
			} 
			
			singerHotFl.setOnFocusChangeListener(this); 
			singerHotFl.setOnClickListener(this); 
		}
		
		if (singerZhFl != null) {  
			// loadPoster gets 12, 13 and 14 for these tiles, the same numbers that onClick later
			// passes as the id extra.
			loadPoster(singerZhFl, 12, singerShadowZhImg); 
			singerZhFl.setNextFocusUpId(R.id.main_singer_tv);  
			singerZhFl.setOnFocusChangeListener(this);  
			singerZhFl.setOnClickListener(this); 
		}

		
		if (singerJpkoFl != null) {  
			loadPoster(singerJpkoFl, 13, singerShadowJpkoImg); 
			singerJpkoFl.setNextFocusUpId(R.id.main_singer_tv);
			singerJpkoFl.setOnFocusChangeListener(this);  
			singerJpkoFl.setOnClickListener(this); 
		}
		
		
		if (singerUsFl != null) {  
			loadPoster(singerUsFl, 14, singerShadowUsImg); 
			singerUsFl.setNextFocusUpId(R.id.main_singer_tv);  
			singerUsFl.setOnFocusChangeListener(this);  
			singerUsFl.setOnClickListener(this); 
		}
		
		
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		com.allavel.mv4tv.data.DebugLog.logVerbose(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Hot goes to SingerHotActivity with id 11. The other three go to SingerListActivity with
		// 12, 13 or 14, so one activity serves every regional list, told apart by id.
		switch (v.getId()) {
		case R.id.singer_hot_fl:
			startActivity(new Intent(getActivity().getApplicationContext(), SingerHotActivity.class).putExtra("id", 11));
			break;
		case R.id.singer_zh_fl:
			startActivity(new Intent(getActivity().getApplicationContext(), SingerListActivity.class).putExtra("id", 12));
			break;
		case R.id.singer_jpko_fl:
			startActivity(new Intent(getActivity().getApplicationContext(), SingerListActivity.class).putExtra("id", 13));
			break;
		case R.id.singer_us_fl:
			startActivity(new Intent(getActivity().getApplicationContext(), SingerListActivity.class).putExtra("id", 14));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		com.allavel.mv4tv.data.DebugLog.logVerbose(TAG, "onResume");
		super.onResume();
	}
}

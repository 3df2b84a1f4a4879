/*
 * Settings tab of the home screen, with two focusable tiles: one for player settings and one for
 * other settings. onCreateView inflates the layout, routes focus and clicks to this fragment and
 * draws a reflection of each tile's poster. onClick opens SettingDetailActivity with a settingType
 * extra that tells the two tiles apart.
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
import com.allavel.mv4tv.activity.SettingDetailActivity;

/**
 * 主界面设置标签栏fragment
 */
public final class TabSettingFragment extends BaseTabFragment implements
		OnClickListener {
	
	public static String TAG = "TabSettingFragment";
	private FrameLayout playerFl = null, otherFl = null;
	private ImageView playerShadowImg = null, otherShadowImg = null;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		com.allavel.mv4tv.data.DebugLog.logVerbose(TAG, "onCreateView");
		View ret = inflater.inflate(R.layout.tab_setting, container, false);
		
		playerFl = (FrameLayout)ret.findViewById(R.id.setting_player_fl);
		otherFl = (FrameLayout)ret.findViewById(R.id.setting_other_fl);
		playerShadowImg = (ImageView)ret.findViewById(R.id.setting_shadow_player_img);
		otherShadowImg = (ImageView)ret.findViewById(R.id.setting_shadow_other_img);
		
		
		// Up from either tile moves focus to the settings tab label; each block is skipped when
		// the layout lacks its view.
		if (playerFl != null) {
			playerFl.setNextFocusUpId(R.id.main_setting_tv); 
			View poster = playerFl.findViewById(R.id.poster_img); 
			if (poster != null && playerShadowImg != null) {  
				// The reflection is built from the poster view's current content and from
				// itemHeight, which comes from BaseTabFragment.
				playerShadowImg.setImageBitmap(com.allavel.mv4tv.util.ImageUtil.createViewReflection(poster, itemHeight));
			}  
			playerFl.setOnFocusChangeListener(this); 
			playerFl.setOnClickListener(this); 
		}
		
		if (otherFl != null) {  
			otherFl.setNextFocusUpId(R.id.main_setting_tv);
			// Pointing right-focus at itself keeps the D-pad right key from leaving this last
			// tile.
			otherFl.setNextFocusRightId(R.id.setting_other_fl);
			View poster = otherFl.findViewById(R.id.poster_img);
			if (poster != null && otherShadowImg != null) {
				otherShadowImg.setImageBitmap(com.allavel.mv4tv.util.ImageUtil.createViewReflection(poster, itemHeight));
			}
			otherFl.setOnFocusChangeListener(this);  
			otherFl.setOnClickListener(this); 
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
		switch (v.getId()) {		
		case R.id.setting_player_fl:
			// The context only resolves the target class. The extra is 100 for the player tile and
			// 101 for the other tile.
			startActivity(new Intent(getActivity().getApplicationContext(), SettingDetailActivity.class).putExtra("settingType", 100));
			break;
		case R.id.setting_other_fl:
			startActivity(new Intent(getActivity().getApplicationContext(), SettingDetailActivity.class).putExtra("settingType", 101));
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

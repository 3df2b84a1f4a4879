/*
 * Maps a pager position to a new tab fragment; FragmentPagerAdapter calls getItem only when it has
 * no fragment for that position yet and keeps the ones it made.
 */
package com.allavel.mv4tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allavel.mv4tv.fragment.HomeTabFragment;
import com.allavel.mv4tv.fragment.RankTabFragment;
import com.allavel.mv4tv.fragment.TabSettingFragment;
import com.allavel.mv4tv.fragment.TabSingerFragment;

/**
 * The main screen's pages: 0 home, 1 rank, 2 singer, 3 setting.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 1: return new RankTabFragment();
			case 2: return new TabSingerFragment();
			case 3: return new TabSettingFragment();
			// Position 0 and any position outside 1 to 3 give HomeTabFragment.
			default: return new HomeTabFragment();
		}
	}

	@Override
	public int getCount() {
		// Must agree with the cases in getItem.
		return 4;
	}
}

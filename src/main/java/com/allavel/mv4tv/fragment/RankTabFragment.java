/*
 * Rank tab page built from six poster tiles, each tied to a rank id from 15 to 20. onCreateView
 * inflates tab_rank, loads each tile's poster through the inherited loadPoster, and registers the
 * fragment as each tile's focus and click listener, so focus moves drive the base class's border
 * handling. onClick maps the clicked tile back to the same id and opens RankListActivity with it
 * as the "id" extra. The ids in the two methods must stay in step.
 */
package com.allavel.mv4tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.activity.RankListActivity;
import com.allavel.mv4tv.data.DebugLog;

public final class RankTabFragment extends BaseTabFragment implements View.OnClickListener {

    public static String TAG = "TabRankFragment";

    private FrameLayout zhLayout = null;

    private FrameLayout qqLayout = null;

    private FrameLayout globLayout = null;

    private FrameLayout usLayout = null;

    private FrameLayout ukLayout = null;

    private FrameLayout rankLayout = null;

    /**
     * Reflection targets for the zh, glob, us and rank tiles; the qq and uk tiles are loaded
     * without a reflection.
     */
    private ImageView zhShadow = null;

    private ImageView globShadow = null;

    private ImageView usShadow = null;
    private ImageView rankShadow = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logVerbose(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.tab_rank, container, false);
        zhLayout = (FrameLayout) rootView.findViewById(R.id.rank_zh_fl);
        qqLayout = (FrameLayout) rootView.findViewById(R.id.rank_qq_fl);
        globLayout = (FrameLayout) rootView.findViewById(R.id.rank_glob_fl);
        usLayout = (FrameLayout) rootView.findViewById(R.id.rank_us_fl);
        ukLayout = (FrameLayout) rootView.findViewById(R.id.rank_uk_fl);
        rankLayout = (FrameLayout) rootView.findViewById(R.id.rank_rank_fl);

        zhShadow = (ImageView)rootView.findViewById(R.id.rank_shadow_zh_img);
        globShadow = (ImageView)rootView.findViewById(R.id.rank_shadow_glob_img);
        usShadow = (ImageView)rootView.findViewById(R.id.rank_shadow_us_img);
        rankShadow = (ImageView)rootView.findViewById(R.id.rank_shadow_rank_img);
        
        // Each tile block is skipped when the inflated layout has no view with that id.
        if (null != zhLayout) {
            loadPoster(zhLayout, 15, zhShadow);
            // Pressing up from this tile moves focus to main_rank_tv; the glob and rank tiles set
            // no up target and keep the default navigation.
            zhLayout.setNextFocusUpId(R.id.main_rank_tv);
            zhLayout.setOnFocusChangeListener(this);
            zhLayout.setOnClickListener(this);
        }
        if (null != qqLayout) {
            loadPoster(qqLayout, 16);
            qqLayout.setNextFocusUpId(R.id.main_rank_tv);
            qqLayout.setOnFocusChangeListener(this);
            qqLayout.setOnClickListener(this);
        }
        if (null != globLayout) {
            loadPoster(globLayout, 17, globShadow);
            globLayout.setOnFocusChangeListener(this);
            globLayout.setOnClickListener(this);
        }
        if (null != usLayout) {
            loadPoster(usLayout, 18, usShadow);
            usLayout.setNextFocusUpId(R.id.main_rank_tv);
            usLayout.setOnFocusChangeListener(this);
            usLayout.setOnClickListener(this);
        }
        if (null != ukLayout) {
            loadPoster(ukLayout, 19);
            ukLayout.setNextFocusUpId(R.id.main_rank_tv);
            ukLayout.setOnFocusChangeListener(this);
            ukLayout.setOnClickListener(this);
        }
        if (null != rankLayout) {
            loadPoster(rankLayout, 20, rankShadow);
            rankLayout.setOnFocusChangeListener(this);
            rankLayout.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.logVerbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // An id not listed below leaves -1, and the activity is still started with id -1.
        int layoutId = -1;
        switch (v.getId()) {
            case R.id.rank_zh_fl:
                layoutId = 15;
                break;
            case R.id.rank_qq_fl:
                layoutId = 16;
                break;
            case R.id.rank_uk_fl:
                layoutId = 19;
                break;
            case R.id.rank_glob_fl:
                layoutId = 17;
                break;
            case R.id.rank_us_fl:
                layoutId = 18;
                break;
            case R.id.rank_rank_fl:
                layoutId = 20;
                break;
        }
        Intent intent;
        try {
            // Any exception while building or starting the intent is printed and the click does
            // nothing. One example is a detached fragment, where getActivity() returns null.
            intent = new Intent(getActivity().getApplicationContext(),
                    RankListActivity.class).putExtra("id", layoutId);
            startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        DebugLog.logVerbose(TAG, "onResume");
        super.onResume();
    }

}

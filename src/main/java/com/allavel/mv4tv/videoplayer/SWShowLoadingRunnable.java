/*
 * Built around a LoadVideoTask and reaches the activity only through task.activity. Running it
 * makes the middle loading panel visible; it only ever shows the panel and never hides it.
 */
package com.allavel.mv4tv.videoplayer;

import android.widget.LinearLayout;

import com.allavel.mv4tv.R;

/**
 * Shows the activity's middle loading panel. It touches views, so it must run on the UI thread.
 */
final class SWShowLoadingRunnable implements Runnable {
	
	LoadVideoTask task;
	public SWShowLoadingRunnable(LoadVideoTask task){
		this.task = task;
	}

	@Override
	public void run() {
		LinearLayout loadingLayout = (LinearLayout) task.activity
    			.findViewById(R.id.loading_progress_middle);
    	// If the layout lacks this view, nothing is shown.
    	if(loadingLayout!=null){
    		loadingLayout.setVisibility(LinearLayout.VISIBLE);
    	}
	}

}

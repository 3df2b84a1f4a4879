/*
 * Base screen that turns a ranked item's keyword into video info through an ApiTaskRunner. It
 * shows a progress message while loading and sends success and error to callback classes.
 * Subclasses supply playNext, which here does nothing.
 */
package com.allavel.mv4tv.activity;

import android.os.Bundle;

import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.data.dialog.ApiTaskRunner;

public class ShortVideoActivity extends BaseActivity {
	
	ShortVideoActivity host = null;
	protected int requestCode = 10;
	protected boolean autoPlay = true;
	protected int position = 0;
	String logTag = ShortVideoActivity.class.getSimpleName();
			
	public final void loadVideoInfo(final RankItem rankItem, final boolean playNow) 
	{	
		// autoPlay is set back to true on every call, even when no load is started.
		autoPlay = true;
		if(rankItem != null)
		{
			String keyword = rankItem.getKeyword();
			if(keyword != null && keyword.trim().length() != 0)
			{
				// Items with a null or blank keyword start no request. The load task gets both the
				// raw keyword and its trimmed form.
				final String nName = keyword.trim();
				
				final ApiTaskRunner loader = new ApiTaskRunner(host);
				loader.setMessage("视频信息获取中...");				
				loader.setTask(new ShortVideoLoadTask(this, keyword, nName));				
				loader.setSuccessCallback(new ShortVideoResultCallback(this, nName, rankItem,playNow));
				loader.setErrorCallback(new ShortVideoErrorCallback(this));
				loader.execute();
				
			}
		}
	}
	
	public void playNext(boolean showToast)
	{

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		host = this;		
	}
	
}

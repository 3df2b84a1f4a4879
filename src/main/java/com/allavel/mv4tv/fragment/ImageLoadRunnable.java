/*
 * UI-thread half of a poster load, posted by ImageLoadThread once ConfigRegistry holds its items.
 * It looks up the item at the loader's index, takes its photo URL from ImageLoader and shows the
 * result on the poster view, plus a reflection on the shadow view when there is one.
 */
package com.allavel.mv4tv.fragment;

import android.graphics.drawable.Drawable;

import com.allavel.mv4tv.data.ConfigRegistry;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.util.ImageUtil;

class ImageLoadRunnable
    implements Runnable
{
	ImageLoadThread loader;
    ImageLoadRunnable(ImageLoadThread i)
    {
    	loader = i;
    }

    public void run()
    {
        // An index with no entry, or a blank URL, leaves the views as they were.
        if(ConfigRegistry.getInstance().getItems().containsKey(Integer.valueOf(loader.index))){
            String imageUrl = ConfigRegistry.getInstance().getItem(loader.index).getOplusPhoto();
            com.allavel.mv4tv.data.DebugLog.logVerbose(com.allavel.mv4tv.fragment.BaseTabFragment.TAG, (new StringBuilder("loading image url=")).append(imageUrl).toString());
            if(imageUrl != null && imageUrl.trim().length() != 0){
            	
            	// A drawable returned at once is applied here; one delivered later goes through
            	// ImageLoadCallback.
            	Drawable imgDrawable = ImageLoader.getInstance().loadLocal(loader.fragment.getActivity(), imageUrl, new ImageLoadCallback(this));
                if(imgDrawable != null){
                	
                    loader.posterView.setImageDrawable(imgDrawable);
                    if(loader.shadowView != null)
                        loader.shadowView.setImageBitmap(ImageUtil.createDrawableReflection(imgDrawable));
                }
            }
        }
    }
}

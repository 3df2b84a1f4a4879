/*
 * Worker thread that makes sure ConfigRegistry has its items before a poster is drawn. It loads
 * them with the activity when they are absent, then posts ImageLoadRunnable to the UI thread,
 * which reads index, posterView and shadowView from this object.
 */
package com.allavel.mv4tv.fragment;

import android.widget.ImageView;

import com.allavel.mv4tv.data.ConfigRegistry;

class ImageLoadThread extends Thread
{

    final BaseTabFragment fragment;
    final int index;
    final ImageView posterView;
    final ImageView shadowView;

    ImageLoadThread(BaseTabFragment basetabfragment, int i, ImageView imageview, ImageView imageview1)
    {
        super();
        fragment = basetabfragment;
        index = i;
        posterView = imageview;
        shadowView = imageview1;
       
    }

    public void run()
    {
        android.app.Activity activity = fragment.getActivity();
        if(activity == null) // the fragment left its screen
            return;
        if(ConfigRegistry.getInstance().getItems() == null)
            ConfigRegistry.getInstance().loadItems(activity);
        // Checked again because loadItems may still leave no items; in that case nothing is
        // posted.
        if(ConfigRegistry.getInstance().getItems() != null){
        	
        	Runnable runnable = new ImageLoadRunnable(this);
        	activity.runOnUiThread(runnable);
        }
    }
    
}

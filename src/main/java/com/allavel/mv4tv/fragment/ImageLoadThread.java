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
        if(ConfigRegistry.getInstance().getItems() == null)
            ConfigRegistry.getInstance().loadItems(fragment.getActivity());
        if(ConfigRegistry.getInstance().getItems() != null){
        	
        	Runnable runnable = new ImageLoadRunnable(this);
        	fragment.getActivity().runOnUiThread(runnable);
        }
    }
    
}

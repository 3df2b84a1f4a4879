/*
 * Late image delivery for ImageLoadRunnable. A non-null drawable goes on the loader's poster view
 * and, when a shadow view exists, a reflection built from the same drawable goes into it. A null
 * drawable changes nothing.
 */
package com.allavel.mv4tv.fragment;

import android.graphics.drawable.Drawable;

import com.allavel.mv4tv.data.ImageLoader.ImageCallback;
import com.allavel.mv4tv.util.ImageUtil;

class ImageLoadCallback
    implements ImageCallback
{
	ImageLoadRunnable loadRunnable;
	ImageLoadCallback(ImageLoadRunnable i)
    {
		loadRunnable = i;
    }

    @Override
    public void onImageLoaded(Drawable drawable)
    {
        if(drawable != null)
        {
        	loadRunnable.loader.posterView.setImageDrawable(drawable);
            if(loadRunnable.loader.shadowView != null)
                loadRunnable.loader.shadowView.setImageBitmap(ImageUtil.createDrawableReflection(drawable));
        }
    }
}

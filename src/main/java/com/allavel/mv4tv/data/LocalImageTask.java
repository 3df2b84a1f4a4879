/*
 * Runs on an ImageLoader pool thread: loads the image through the file cache, stores a hit in the
 * loader's shared soft-reference map, and sends the result to the handler with what set to 0. The
 * placeholder is set to null in the constructor, so a failed load delivers null to the callback.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class LocalImageTask implements Runnable {
	final ImageLoader loader;
	final Context context;
	final String imageUrl;
	final Drawable placeholder;
	final Handler handler;
	
	
	LocalImageTask(ImageLoader loader,Context context,
			String imageUrl,Handler handler) {
		this.loader = loader;
		this.context = context;
		this.imageUrl = imageUrl;
		this.placeholder = null;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		Drawable drawable = ImageLoader.loadDrawable(context, imageUrl, true);
		if (drawable != null) {
			loader.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
		} else {
			drawable = placeholder;
		}
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}

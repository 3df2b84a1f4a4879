/*
 * Same as the file-cached task, but loads straight from the network with no disk copy: a hit goes
 * into the loader's shared soft-reference map and the result, or null from the null placeholder,
 * is sent to the handler with what 0.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class RemoteImageTask implements Runnable {
	final ImageLoader loader;
	final Context context;
	final String imageUrl;
	final Drawable placeholder;
	final Handler handler;
	
	
	RemoteImageTask(ImageLoader loader,Context context,
			String imageUrl,Handler handler) {
		this.loader = loader;
		this.context = context;
		this.imageUrl = imageUrl;
		this.placeholder = null;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		Drawable drawable = ImageLoader.loadDrawable(context, imageUrl, false);
		if (drawable != null) {
			loader.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
		} else {
			drawable = placeholder;
		}
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}

/*
 * Runs on the thread whose Looper the handler was created on and passes message.obj, a Drawable or
 * null, to the callback; only the callback field is read.
 */
package com.allavel.mv4tv.data;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class LocalImageCallbackHandler extends Handler {
	final ImageLoader loader;
	final ImageLoader.ImageCallback callback;
	final String imageUrl;
	
	LocalImageCallbackHandler(ImageLoader loader,
			ImageLoader.ImageCallback callback,String imageUrl) {
		this.loader = loader;
		this.callback = callback;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public final void handleMessage(Message message) {
		callback.onImageLoaded((Drawable) message.obj);
	}
}

/*
 * Loads images as Drawables in two ways. The static loadDrawable blocks: it either saves the
 * download to a file in the app cache directory, named by the MD5 of the URL, and decodes that
 * file, or decodes the network stream directly. The instance methods check an in-memory map of
 * soft references and return a hit at once; on a miss they return null and queue a task on the
 * pool, which stores the result in the map and hands it to the callback through a Handler.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.allavel.mv4tv.util.TextUtil;
import com.allavel.mv4tv.http.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
	private static ImageLoader instance = null;
	
	// 缓存下载过的图片的引用软引用缓存ConcurrentHashMap<String, SoftReference<Drawable>>
	ConcurrentHashMap<String, SoftReference<Drawable>> imageCache = null;
	
	private BlockingQueue<Runnable> taskQueue = null;
	private ThreadPoolExecutor executor = null;
	
	public ImageLoader() {
		imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		taskQueue = new LinkedBlockingQueue<Runnable>();
		// With an unbounded queue a ThreadPoolExecutor does not grow past its core size, so at
		// most 10 loads run at once and the rest wait in order.
		executor = new ThreadPoolExecutor(10, 30, 0, TimeUnit.SECONDS, taskQueue);
	}
	
	public static ImageLoader getInstance()
	{
		if(instance==null)
			instance = new ImageLoader();
		
		return instance;
	}

	/**
	 * 获得Drawable对象，有缓存机制
	 */
	public static Drawable loadDrawable(Context context, String imageUrl, boolean cache) {
		Drawable drawable = null;
		if(imageUrl==null || imageUrl.trim().length()==0) 
			return drawable;
		
		try {
			if(cache) {
				String md5 = imageUrl.length() == 0 ? "" : TextUtil.md5(imageUrl);
				// The same URL always maps to the same file name, which is what lets a later call
				// find the cached file.
				File f = new File(context.getCacheDir(), md5);
				if(!f.exists() && !f.isDirectory()) {
					try (FileOutputStream fos = new FileOutputStream(f);
							InputStream is = HttpHelper.openUrl(imageUrl)) {
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						byte[] b = new byte[1024];
						int l = 0;
						while ((l = is.read(b, 0, b.length)) != -1) {
							bos.write(b, 0, l);
						}
						// Closing the buffered stream flushes it before the file is decoded;
						// otherwise the last buffered bytes could be missing from what
						// createFromPath reads.
						bos.close();
						is.close();
						drawable = Drawable.createFromPath(f.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// Deleting on any failure keeps a partly written file from being read as a
						// cached image later.
						f.delete();
					}
				} else if(!f.isDirectory()){
					drawable = Drawable.createFromPath(f.toString());
				}
			} else {
				// Without caching, nothing is written to disk and each call downloads again.
				InputStream is = HttpHelper.openUrl(imageUrl);
				if(is!=null) {
					drawable = Drawable.createFromStream(is, "src");
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} 
		return drawable;
	}
	
	/**
	 * 异步加载图片，使用文件缓存
	 */
	public final Drawable loadLocal(Context context,String imagePath, 
			ImageCallback callback) {
		Drawable drawable = null;
		if(imagePath==null || imagePath.trim().length()==0) {
			return drawable;
		}

		try {
			if (imageCache.containsKey(imagePath)) {
				SoftReference<Drawable> softReference = imageCache.get(imagePath);
				drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				} 
				//软引用已经被回收了 
			} 

			// Handler's no-argument constructor binds to the calling thread's Looper, so this must
			// be called on a thread that has one, and the callback runs on that thread.
			Handler handler = new LocalImageCallbackHandler(this,callback,imagePath);
			executor.execute(new LocalImageTask(this,context,imagePath,handler));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} 
		return drawable;
	}
	
	/**
	 * 异步加载图片，不使用文件缓存
	 */
	public final Drawable loadRemote(Context context,String imageUrl, 
			ImageCallback callback) {
		// Same flow as loadLocal, except the task downloads without the file cache.
		Drawable drawable = null;
		if(imageUrl==null || imageUrl.trim().length()==0) 
			return drawable;
		
		try {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				//取出软引用对象上引用的Drawable对象
				drawable = softReference.get();
				  
				//如果通过软引用取出的Drawable对象有，直接返回
				if (drawable != null) {
					return drawable;
				} 
				//软引用已经被回收了
			} 

			Handler handler = new RemoteImageCallbackHandler(this, callback, imageUrl);
			executor.execute(new RemoteImageTask(this,context,imageUrl,handler));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} 
		return drawable;
	}
	

	/**
	 * loadLocal under the names the list screens use.
	 */
	public final Drawable loadDrawable(Context context, String imageUrl, ImageCallback callback) {
		return loadLocal(context, imageUrl, callback);
	}

	public final Drawable loadImage(Context context, String imageUrl, ImageCallback callback) {
		return loadLocal(context, imageUrl, callback);
	}

	public final Drawable loadDrawableWithCallback(Context context, String imageUrl, ImageCallback callback) {
		return loadLocal(context, imageUrl, callback);
	}

	public interface ImageCallback {
		public void onImageLoaded(Drawable imageDrawable);
	}

}

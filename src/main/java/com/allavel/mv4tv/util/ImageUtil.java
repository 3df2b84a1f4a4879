/*
 * Bitmap helpers for poster tiles: decoding a drawable resource with low-memory options, and
 * building mirrored, fading reflections of bitmaps, drawables and views. createDrawableReflection
 * feeds createReflection. createViewReflection renders a view with getViewBitmap and passes the
 * result to createFadedReflection. The reflection methods return null instead of throwing when
 * memory runs out.
 */
package com.allavel.mv4tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtil {
	private static String TAG = "ImageUtil";

	/**
	 * Decodes as RGB_565, two bytes per pixel with no alpha, and marks the bitmap purgeable.
	 * Returns null when the resource is missing or opening it fails, and otherwise whatever
	 * BitmapFactory returns; the stream is closed after decoding.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
	    BitmapFactory.Options opts = null;
	    Bitmap bitmap = null;
	    InputStream is;
	    try {
	        opts = new BitmapFactory.Options();
	        opts.inPreferredConfig = Bitmap.Config.RGB_565;
	        opts.inInputShareable = true;
	        opts.inPurgeable = true;
	        is = context.getResources().openRawResource(resId);
	    } catch (Resources.NotFoundException e) {
	    	e.printStackTrace();
	    	return bitmap;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return bitmap;
	    }
	    bitmap = BitmapFactory.decodeStream(is, null, opts);
	    try {
	    	is.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }

	    return bitmap;
	}
	
	/**
	 * Produces only a 40-pixel strip. The bottom half is flipped and drawn below the original's
	 * height on a canvas of height + 40, faded from alpha 0x30 to 0, and the strip under the
	 * original is cut out. Example: a 200 by 300 image gives a 200 by 40 strip mirroring original
	 * rows 299 down to 260. Null input or OutOfMemoryError gives null.
	 */
	public static Bitmap createReflection(Bitmap originalImage) {
		if (originalImage == null) 
			return null;

	    int width = originalImage.getWidth();
	    int height = originalImage.getHeight();

	    Matrix matrix = new Matrix();
	    matrix.preScale(1, -1);

	    Bitmap bmpReflection = null;
	    try {
	    	bmpReflection = Bitmap.createBitmap(originalImage, 0, height/2, width, height/2, 
                   							    matrix, false);
	    
	    	Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + 40), Bitmap.Config.ARGB_8888);

	    	Canvas canvas = new Canvas(bitmapWithReflection);
	    	canvas.drawRect(0, height, width, height + 0, 
	    					new Paint());
	    	canvas.drawBitmap(bmpReflection, 0, height + 0, null);

	    	Paint defaultPaint = new Paint();
	    	LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 
	    											   0, bitmapWithReflection.getHeight() + 0, 0x30ffffff, 0x00ffffff, 
	    											   Shader.TileMode.MIRROR);
	    	defaultPaint.setShader(shader);
	    	// DST_IN keeps the drawn reflection and multiplies its alpha by the gradient's, so the
	    	// fade runs from top to bottom of the strip.
	    	defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

	    	canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + 0, defaultPaint);
	   
	    	return Bitmap.createBitmap(bitmapWithReflection, 0, originalImage.getHeight(), originalImage.getWidth(), 40);
	    } catch (OutOfMemoryError e) {
	    	return null;
	    }

	}
	
	/**
	 * Flips the bottom reflectionHeight rows and fades them from alpha 0x80 at the top to 0 at the
	 * bottom. Returns null for a null image, when the image is not taller than reflectionHeight,
	 * or on OutOfMemoryError. The flipped intermediate bitmap is recycled before returning.
	 */
	private static Bitmap createFadedReflection(Bitmap originalImage, int reflectionHeight) {
		if (originalImage == null) 
			return null;		
		
		try {
			int w = originalImage.getWidth();
			int h = originalImage.getHeight();
			
			if (h <= reflectionHeight)
				return null;
			
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			
			Bitmap rBitmap = Bitmap.createBitmap(originalImage, 0, h - reflectionHeight, w,
												 reflectionHeight, matrix, true);
			Bitmap bW = Bitmap.createBitmap(w, reflectionHeight, Bitmap.Config.ARGB_8888);
			
			Canvas canvas = new Canvas(bW);
			canvas.drawBitmap(rBitmap, 0, 0, null);
			
			LinearGradient shader = new LinearGradient(0, 0, 0, bW.getHeight(), 0x80FFFFFF, 0x00FFFFFF,
	 				   								   Shader.TileMode.CLAMP);
			
			Paint p = new Paint();
			p.setShader(shader);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, 0, w, bW.getHeight(), p);
			
			if (!rBitmap.isRecycled())
				rBitmap.recycle();
			
			System.gc();
			
			return bW;
		} catch (OutOfMemoryError e) { 
			return null;
		}
	}
	
	/**
	 * d must be a BitmapDrawable; any other Drawable fails the cast with ClassCastException.
	 */
	public static Bitmap createDrawableReflection(Drawable d) {
		return createReflection(((BitmapDrawable) d).getBitmap());
	}
	
	/**
	 * Measures the view without constraints and lays it out at its natural size before reading its
	 * drawing cache; any exception or OutOfMemoryError yields null.
	 */
	private static Bitmap getViewBitmap(View v) {
		if (v == null)
			return null;
		
		try {
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
					  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.buildDrawingCache();
			return v.getDrawingCache();
		} catch (OutOfMemoryError e) {
	    	return null;
	    } catch (Exception e) {
            return null;
        }
	}
	
	/**
	 * Returns null when the view is null or cannot be drawn, or when its bitmap is not taller than
	 * reflectionHeight.
	 */
	public static Bitmap createViewReflection(View v, int reflectionHeight) {
		return createFadedReflection(getViewBitmap(v), reflectionHeight);
	}
}

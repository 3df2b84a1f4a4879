/*
 * An end-element callback that takes no action when the element closes.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class VideoTypeEndListener implements EndElementListener{
	public void end() {
	}
}

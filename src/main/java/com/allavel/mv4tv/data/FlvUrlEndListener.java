/*
 * No-op end-of-element callback attached to the flvurl element.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class FlvUrlEndListener implements EndElementListener{
	public void end() {
	}
}

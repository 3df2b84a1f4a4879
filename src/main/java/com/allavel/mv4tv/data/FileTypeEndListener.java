/*
 * Its end() does nothing, so element ends it is set on have no effect.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class FileTypeEndListener implements EndElementListener{
	public void end() {
	}
}

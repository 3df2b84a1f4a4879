/*
 * No-op end-of-element callback attached to the isRealfilepath element.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class RealFilePathEndListener implements EndElementListener{
    public void end() {
    }
}

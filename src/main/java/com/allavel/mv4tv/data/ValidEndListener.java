/*
 * No-op end-of-element callback attached to the valid element.
 */
package com.allavel.mv4tv.data;

import android.sax.EndElementListener;

final class ValidEndListener implements EndElementListener{
    public void end() {
    }
}

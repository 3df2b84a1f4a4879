/*
 * Adds each element's trimmed text to the result's URL list in document order; blank text adds
 * nothing, and getUrls must not return null.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;

final class FlvUrlTextListener implements EndTextElementListener{
    FlvResult result;
    FlvUrlTextListener(FlvResult result){
        this.result = result;
    }
    public void end(String body) {
        if(body != null && !body.trim().equals("")){
        		result.getUrls().add(body.trim());
        }
    }
}

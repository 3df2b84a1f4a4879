/*
 * Writes the trimmed element text into the shared FlvResult as its referer; null or blank text
 * leaves the earlier referer untouched.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;

final class RefererTextListener implements EndTextElementListener{
    FlvResult result;
    RefererTextListener(FlvResult result){
        this.result = result;
    }
    public void end(String body) {
        if(body != null && !body.trim().equals("")){
        		result.setReferer(body.trim());
        }
    }
}

/*
 * Copies the valid element's text onto the shared FlvResult as an int.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.util.TextUtil;

final class ValidTextListener implements EndTextElementListener{
    FlvResult result;
    ValidTextListener(FlvResult result){
        this.result = result;
    }
    public void end(String body) {
        // Blank text is skipped and the previous value kept; other text goes through
        // TextUtil.parseIntOrDefault with -1 as its fallback.
        if(body != null && !body.trim().equals("")){
        		result.setValid(TextUtil.parseIntOrDefault(body,-1));
        }
    }
}

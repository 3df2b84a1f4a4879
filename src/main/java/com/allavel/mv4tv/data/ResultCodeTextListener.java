/*
 * Parses the trimmed element text into the shared FlvResult's status code. Null or blank text
 * leaves the code unchanged, and text that is not an int stores -1, so " 200 " gives 200 and "ok"
 * gives -1.
 */
package com.allavel.mv4tv.data;

import android.content.Context;
import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.util.TextUtil;

final class ResultCodeTextListener implements EndTextElementListener{
    FlvResult result;
    Context context;
    ResultCodeTextListener(FlvResult result, Context context){
        this.result = result;
        this.context = context;
    }
    public void end(String body) {
        if(body != null && !body.trim().equals("")){
        		result.setStatusCode(TextUtil.parseIntOrDefault(body.trim(),-1));
        }
    }
}

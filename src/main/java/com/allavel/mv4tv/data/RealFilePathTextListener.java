/*
 * Parses the isRealfilepath element's text into an int on the shared FlvResult, and stores 0 when
 * the text is not a number.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;

final class RealFilePathTextListener implements EndTextElementListener{
    FlvResult result;
    RealFilePathTextListener(FlvResult result){
        this.result = result;
    }
    public void end(String body) {
        // Blank or null text leaves the previous value untouched; the body is not trimmed before
        // parsing, so " 1 " falls back to 0.
        if(body != null && !body.trim().equals("")){
            try{
          		  int realFilePath = Integer.parseInt(body);
          		  result.setRealFilePath(realFilePath);
            }
            catch(NumberFormatException e){
          		  result.setRealFilePath(0);
            }
        }
    }
}

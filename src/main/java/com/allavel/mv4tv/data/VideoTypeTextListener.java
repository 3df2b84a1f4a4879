/*
 * Stores the videotype element's text as an int on the shared FlvResult, with 0 when it is not a
 * number.
 */
package com.allavel.mv4tv.data;

import android.sax.EndTextElementListener;

import com.allavel.mv4tv.data.model.FlvResult;

final class VideoTypeTextListener implements EndTextElementListener{
    FlvResult result;
    VideoTypeTextListener(FlvResult result){
        this.result = result;
    }
    public void end(String body) {
        // Blank or null text leaves the field as it was; surrounding whitespace is not trimmed
        // before parsing, so padded text also yields 0.
        if(body != null && !body.trim().equals("")){
            try{
          		  int videoType = Integer.parseInt(body);
          		  result.setVideoType(videoType);
            }
            catch(NumberFormatException e){
          		  result.setVideoType(0);
            }
        }
    }
}

/*
 * Resolves the real stream URLs for the current series: it picks the play URL of the series or of
 * its current part, asks VideoUrlFetcher for the video info, and stores the URL list under
 * "result" for the success callback.
 */
package com.allavel.mv4tv.activity;

import com.allavel.mv4tv.data.dialog.ApiTask;
import com.allavel.mv4tv.data.model.AppSeries;
import com.allavel.mv4tv.data.model.FlvResult;
import com.allavel.mv4tv.data.VideoUrlFetcher;

import java.util.ArrayList;
import java.util.List;

final class PlayerUrlTask extends ApiTask
{

    final ArrayList urlList;
    final MianBasePlayerActivity playerActivity;    
    PlayerUrlTask(MianBasePlayerActivity mianbaseplayeractivity)
    {
        playerActivity = mianbaseplayeractivity;
        urlList = null;
    }
    
    @Override
    public final int perform()
        throws Exception
    {
        if(urlList != null){
            putResult("result", urlList);
        } else if(playerActivity.currentKSLive != null)
        {
            String playURL = playerActivity.currentKSLive.getPlayUrl();
            List list = playerActivity.currentKSLive.getItems();
            // a part's own url takes the place of the series url
            if(list != null && list.size() > 0)
            {
                // A mvContentPosition at or beyond the item count keeps the series URL; with 3
                // items, position 3 falls back to the series' getPlayUrl.
                if(playerActivity.mvContentPosition < list.size())
                {
                    String partUrl = ((AppSeries.AppSeriesItem)playerActivity.currentKSLive.getItems().get(playerActivity.mvContentPosition)).getPlayUrl();
                    // A part without a URL ends the task without putting any result.
                    if(partUrl == null)
                        return 0;
                    playURL = partUrl.trim();
                }
            }
            ArrayList resultList = new ArrayList();
            FlvResult flvresult = VideoUrlFetcher.getVideoInfo(playURL, playerActivity.getApplication(), 1);
            // A null FlvResult stores an empty list rather than no result.
            putResult("result", flvresult != null ? flvresult.getUrls() : resultList);
        }
        return 0;
    }
}

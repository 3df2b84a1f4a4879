/*
 * Runnable that loads one episode. It first posts the loading indicator to the UI thread. It then
 * resolves the episode's stored url through getRealUrl with the shared flvResult. It posts the
 * result, which may be null or blank, to PlayUrlApplier on the UI thread.
 */
package com.allavel.mv4tv.videoplayer;

import com.allavel.mv4tv.data.DebugLog;

final class EpisodeLoader implements Runnable {
        final VideoPlayerV4Activity activity;
        final int index;

        EpisodeLoader(VideoPlayerV4Activity a,int i) {
            activity = a;
            index = i;
        }

        public final void run() {
            activity.runOnUiThread(new ShowLoadingRunnable(this));
            String path = ((VideoPlayerV4Activity.Episode)activity.episodes.get(index)).url;
            String realUrl = activity.getRealUrl(path, activity.flvResult);
            DebugLog.logVerbose(activity.logTag, (new StringBuilder("loading ")).append(((VideoPlayerV4Activity.Episode)activity.episodes.get(index)).url).toString());
            activity.runOnUiThread(new PlayUrlApplier(this, realUrl));
        }
    }

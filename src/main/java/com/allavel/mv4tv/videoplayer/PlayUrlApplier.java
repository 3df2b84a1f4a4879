/*
 * Applies a resolved episode url on the UI thread. It writes the subject line and, when the
 * episode has a referer, shows that referer as a clickable link. With a usable url it sets the url
 * on the video view, records the episode as current, seeks to any saved time and starts if playing
 * is set. With a null or blank url it shows an error toast and finishes the activity.
 */
package com.allavel.mv4tv.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;

final class PlayUrlApplier implements Runnable {
        final EpisodeLoader loader;
        final String realUrl;

        PlayUrlApplier(EpisodeLoader l, String s) {
            loader = l;
            realUrl = s;
        }

        public final void run() {
            // With several episodes the subject starts with the episode title and the total, e.g.
            // 3 episodes give the title followed by 共3节 and then the asset name. A single episode
            // leaves just a space before the asset name.
            String prefix = (new StringBuilder(String.valueOf(((VideoPlayerV4Activity.Episode)loader.activity.episodes.get(loader.index)).title))).append("/共").append(loader.activity.episodes.size()).append("节").toString();
            if (loader.activity.episodes.size() <= 1)
                prefix = "";
            loader.activity.subjectView.setText((new StringBuilder(String.valueOf(prefix))).append(" ").append(loader.activity.assetName).toString());
            if (((VideoPlayerV4Activity.Episode)loader.activity.episodes.get(loader.index)).referer != null) {
                loader.activity.urlPathView.setText(((VideoPlayerV4Activity.Episode)loader.activity.episodes.get(loader.index)).referer);
                loader.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            DebugLog.logVerbose(loader.activity.logTag, (new StringBuilder("loading real url: ")).append(realUrl).toString());
            if (realUrl != null && realUrl.trim().length() != 0) {
                loader.activity.videoView.setVideoURI(Uri.parse(realUrl));
                // position changes only once a usable url is set, and the completion handler
                // advances from this index.
                loader.activity.position = loader.index;
                // Only a positive saved time causes a seek; the -1 default and 0 both play from
                // the start.
                if (loader.activity.playedTime > 0)
                    loader.activity.videoView.seekTo(loader.activity.playedTime);
                if (loader.activity.playing) {
                    loader.activity.videoView.start();
                    loader.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
                }
            } else
            if (!loader.activity.needAutoPlayNext) {
                loader.activity.showToast("无效的播放地址");
                loader.activity.finish();
            } else {
                // This is the same toast and finish as above, with RESULT_OK set first because
                // needAutoPlayNext is on.
                loader.activity.showToast("无效的播放地址");
                loader.activity.setResult(VideoPlayerV4Activity.RESULT_OK);
                loader.activity.finish();
            }
        }
    }

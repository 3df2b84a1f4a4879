/*
 * Sets up a playback session from the launching intent and decides where playback starts. It
 * copies the intent extras into activity fields, builds the shared FlvResult from the url list,
 * and fills the episode list and titles. These come either from the urls or from the single data
 * URI. Status text updates are posted to the UI thread. If nothing is playing yet and playing is
 * set, saved progress keyed by referer and videoType chooses between starting at episode 0 and
 * posting a ResumePromptRunnable. Any exception in that step clears the saved progress and starts
 * at episode 0.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ConfigManager;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.model.FlvResult;

import java.util.ArrayList;

final class InitPlayerTask implements Runnable {
        final VideoPlayerV4Activity activity;

        InitPlayerTask(VideoPlayerV4Activity a) {
            activity = a;
        }

        public final void run() {
            // Both flags start cleared on every run, so an earlier error or resume does not carry
            // over.
            activity.networkError = false;
            activity.isResumed = false;
            // Landscape is requested only when not already set.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Intent intent = activity.getIntent();
                ArrayList urls = intent.getStringArrayListExtra("urls");
                activity.referer = intent.getStringExtra("referer");
                activity.assetName = intent.getStringExtra("assetName");
                activity.isOnline = intent.getBooleanExtra("isOnline", false);
                // The isLive extra is stored as saveDisabled. Error handling uses it to restart at
                // episode 0, and the status text uses it to pick its wording.
                activity.saveDisabled = intent.getBooleanExtra("isLive", false);
                activity.needAutoPlayNext = intent.getBooleanExtra("needAutoPlayNext", false);
                activity.sourceLabel = intent.getStringExtra("resourceCode");
                // videoType keeps its current value when the extra is absent, and it forms part of
                // the saved-progress keys below.
                activity.videoType = intent.getIntExtra("videoType", activity.videoType);
                String resourceName = ConfigManager.getSiteName(activity.getApplication(), activity.sourceLabel);
                TextView resourcenametextview = (TextView)activity.findViewById(R.id.request_resourcename);
                activity.runOnUiThread(new ShowRequestingStatusRunnable(this, resourcenametextview));
                activity.flvResult = new FlvResult();
                activity.flvResult.setReferer(activity.referer);
                activity.flvResult.setStatusCode(-1);
                activity.flvResult.setUrlType(1);
                activity.flvResult.setUrls(urls);
                activity.runOnUiThread(new ShowRequestStatusRunnable(this, resourcenametextview, resourceName));
                DebugLog.logVerbose(activity.logTag, (new StringBuilder("urls: ")).append(urls).toString());
                Uri uri = intent.getData();
                // Clearing first means a repeated run rebuilds the list instead of appending
                // duplicates.
                activity.episodes.clear();
                // The urls extra wins over the intent data URI. With neither, episodes stay empty
                // and the playback branch below is skipped.
                if (urls != null && urls.size() > 0) {
                	activity.episodeTitles = new CharSequence[urls.size()];
                    for (int i = 0; i < urls.size(); i++) {
                        String referer = activity.referer;
                        // Titles count from 1, so three urls give sections 1, 2 and 3.
                        String title = "第"+(i+1)+"节";
                        VideoPlayerV4Activity.Episode episode = activity.new Episode(title, (String)urls.get(i), referer);
                        activity.episodes.add(episode);
                        activity.episodeTitles[i] = new String(episode.title);
                    }

                } else
                if (uri != null) {
                	activity.episodeTitles = new CharSequence[1];
                    // A single URI episode is titled by its last path segment (the whole URI when
                    // it has none) and has no referer.
                    String title = uri.getLastPathSegment();
                    VideoPlayerV4Activity.Episode episode1 = activity.new Episode(title != null ? title : uri.toString(), uri.toString(), null);
                    activity.episodes.add(episode1);
                    activity.episodeTitles[0] = new String(episode1.title);
                }
                // A view that is already playing is left as it is, and only the log line runs.
                if (activity.videoView.isPlaying()) {
                    DebugLog.logVerbose(activity.logTag, "mVideoView isPlaying");
                } else if (activity.playing && activity.episodes != null && activity.episodes.size() > 0 && activity.flvResult != null) {
                    try {
                        SharedPreferences sharedpreferences = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0);
                        activity.fullScreen = PlayerSettings.isFullScreen(activity.context);
                        // Keys take the form referer_videoType_position and
                        // referer_videoType_playedTime. For example, referer r with videoType 2
                        // gives r_2_position. A null referer becomes the text null, and a missing
                        // key reads as -1.
                        int oldPosition = sharedpreferences.getInt((new StringBuilder(String.valueOf(activity.referer))).append("_").append(activity.videoType).append("_position").toString(), -1);
                        int oldPlayedTime = sharedpreferences.getInt((new StringBuilder(String.valueOf(activity.referer))).append("_").append(activity.videoType).append("_playedTime").toString(), -1);
                        DebugLog.logVerbose(activity.logTag, (new StringBuilder("oldPosition=")).append(oldPosition).append("  oldPlayedTime=").append(oldPlayedTime).toString());
                        // The saved values are copied into the activity even on the branches that
                        // restart at episode 0.
                        activity.position = oldPosition;
                        activity.playedTime = oldPlayedTime;
                        // Saved progress is ignored when no played time was stored or the index
                        // falls outside the current list. For example, saved position 5 with 3
                        // episodes starts at episode 0.
                        if (oldPlayedTime == -1 || oldPosition < 0 || oldPosition >= activity.episodes.size()) {
                            activity.videoView.resetPlayer();
                            activity.startPlay(0);
                        } else if (oldPosition != 0 || oldPlayedTime != 0) {
                            // The choice is made later on the UI thread by ResumePromptRunnable
                            // and its dialog listeners.
                            activity.runOnUiThread(new ResumePromptRunnable(this, oldPosition, oldPlayedTime));
                        } else {
                            activity.videoView.resetPlayer();
                            activity.startPlay(0);
                            // Returning here skips the resume log line, which the first branch and
                            // the prompt branch both reach.
                            return;
                        }
                        DebugLog.logVerbose(activity.logTag, (new StringBuilder("resume at position ")).append(oldPosition).append(" playedTime ").append(oldPlayedTime).append(" by ").append(activity.getString(R.string.video_progress_settings)).toString());
                    }
                    catch (Exception exception) {
                        // Any failure while reading progress or starting sets networkError.
                        // Clearing the editor then wipes every entry in the progress preferences
                        // file, not only this video's, and playback starts at episode 0.
                        activity.networkError = true;
                        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0).edit();
                        editor.clear();
                        editor.commit();
                        activity.startPlay(0);
                    }
                }
        }
    }

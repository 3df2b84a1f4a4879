/*
 * Runs on the UI thread after InitPlayerTask finds saved progress, and holds the saved episode
 * index and played time. The continueDlgStyle extra, default 2, chooses the outcome. Style 0 shows
 * a cancelable dialog whose buttons restart or resume and whose cancel leaves the activity. Style
 * 1 resumes at once, and style 2 starts at episode 0 without asking. Any other value does nothing.
 */
package com.allavel.mv4tv.videoplayer;

import android.app.AlertDialog;

import com.allavel.mv4tv.util.DateUtil;

final class ResumePromptRunnable implements Runnable {
        final InitPlayerTask initTask;
        final int episodeIndex;
        final int playedTime;

        ResumePromptRunnable(InitPlayerTask task, int position, int playedTime) {
            initTask = task;
            episodeIndex = position;
            this.playedTime = playedTime;
        }

        public final void run() {
            String dialogMessage = null;
            // With several episodes the message names the episode counting from 1, so index 1
            // shows section 2. Both forms add the played time formatted by DateUtil.
            if (initTask.activity.episodes.size() > 1)
                dialogMessage = (new StringBuilder("上次收看到 第 ")).append(episodeIndex + 1).append(" 节 ").append(DateUtil.formatDuration(playedTime)).append("，是否需要断点续播？").toString();
            else
                dialogMessage = (new StringBuilder("上次收看到 ")).append(DateUtil.formatDuration(playedTime)).append("，是否需要断点续播？").toString();
            int continueDlgStyle = initTask.activity.getIntent().getIntExtra("continueDlgStyle", 2);
            if (continueDlgStyle == 0) {
                AlertDialog.Builder builder = (new AlertDialog.Builder(initTask.activity)).setTitle("星河提示").setMessage(dialogMessage).setPositiveButton("重新播放", new RestartPlayListener(this)).setNegativeButton("续播", new ContinuePlayListener(this));
                builder.setCancelable(true);
                builder.setOnCancelListener(new ResumeCancelListener(this));
                builder.show();
            } else if (continueDlgStyle == 2){
            	initTask.activity.startPlay(0);
            } else if (continueDlgStyle == 1){
            	initTask.activity.isResumed = true;
            	initTask.activity.playedTime = playedTime;
                initTask.activity.videoView.resetPlayer();
                initTask.activity.playFrom(episodeIndex);
            }
        }
    }

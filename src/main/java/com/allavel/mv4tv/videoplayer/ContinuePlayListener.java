/*
 * Dialog button handler that resumes saved progress. It marks the activity as resumed and copies
 * the prompt's saved played time into it. It then resets the player and plays from the saved
 * episode index.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class ContinuePlayListener implements android.content.DialogInterface.OnClickListener {
        final ResumePromptRunnable resumeTask;

        ContinuePlayListener(ResumePromptRunnable runnable) {
            resumeTask = runnable;
        }

        public final void onClick(DialogInterface dailoginterface, int j) {
        	resumeTask.initTask.activity.isResumed = true;
        	resumeTask.initTask.activity.playedTime = resumeTask.playedTime;
            resumeTask.initTask.activity.videoView.resetPlayer();
            resumeTask.initTask.activity.playFrom(resumeTask.episodeIndex);
        }
    }

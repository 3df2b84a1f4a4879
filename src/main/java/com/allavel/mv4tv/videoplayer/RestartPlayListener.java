/*
 * Dialog button handler for the resume prompt that ignores the saved progress and starts playback
 * at episode 0 through startPlay.
 */
package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class RestartPlayListener implements android.content.DialogInterface.OnClickListener {
        final ResumePromptRunnable resumeTask;

        RestartPlayListener(ResumePromptRunnable promptRunnable) {
            resumeTask = promptRunnable;
        }

        public final void onClick(DialogInterface dailoginterface, int i) {
            resumeTask.initTask.activity.startPlay(0);
        }
    }

package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class ResumeCancelListener implements android.content.DialogInterface.OnCancelListener {
        final ResumePromptRunnable resumeTask;

        ResumeCancelListener(ResumePromptRunnable runnable) {
            resumeTask = runnable;
        }

        /**
         * Cancelling the prompt releases the player and leaves the activity instead of playing.
         */
        public final void onCancel(DialogInterface dailoginterface) {
        	resumeTask.initTask.activity.releasePlayer();
            dailoginterface.dismiss();
        	resumeTask.initTask.activity.finish();
        }
    }

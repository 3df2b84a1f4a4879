package com.allavel.mv4tv.videoplayer;

import android.content.DialogInterface;

final class ResumeCancelListener implements android.content.DialogInterface.OnCancelListener {
        final ResumePromptRunnable resumeTask;

        ResumeCancelListener(ResumePromptRunnable runnable) {
            resumeTask = runnable;
        }

        /**
         * Cancelling the prompt keeps the saved progress and leaves the activity instead of playing.
         */
        public final void onCancel(DialogInterface dailoginterface) {
        	VideoPlayerV4Activity.markSkipPauseSave(resumeTask.initTask.activity);
            dailoginterface.dismiss();
        	resumeTask.initTask.activity.finish();
        }
    }

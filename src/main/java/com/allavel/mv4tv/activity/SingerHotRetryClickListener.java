/*
 * Handles a click on the retry button that SingerHotHandler shows after a failed load by calling
 * the activity's loadSingers with true.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SingerHotRetryClickListener implements View.OnClickListener {

    SingerHotRetryClickListener(SingerHotHandler paramSingerHotHandler) {
        handler = paramSingerHotHandler;
    }

    @Override
    public final void onClick(View view) {
        handler.activity.loadSingers(true);
    }

    final SingerHotHandler handler;
}

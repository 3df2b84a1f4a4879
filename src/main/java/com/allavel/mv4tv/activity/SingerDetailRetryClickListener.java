/*
 * Handles a click on the retry button that SingerDetailHandler shows after a failed load. It
 * reloads through loadIndexPage or loadDetailPage, passing true, and isIndex above 0 chooses
 * between them.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

final class SingerDetailRetryClickListener implements View.OnClickListener {

    SingerDetailRetryClickListener(SingerDetailHandler paramSingerDetailHandler) {
        handler = paramSingerDetailHandler;
    }

    @Override
    public final void onClick(View view) {
        if (handler.activity.isIndex>0) {
            handler.activity.loadIndexPage(true);
        } else {
            handler.activity.loadDetailPage(true);
        }
    }

    final SingerDetailHandler handler;
}

/*
 * Reads the wheel's current index, stores that singer in activity.singer and calls
 * loadIndexPage(true) or loadDetailPage(true) for it.
 */
package com.allavel.mv4tv.activity;

import android.view.View;

/**
 * Loads the singer now centred on the wheel straight away. Message 17 in SingerDetailHandler does
 * the same thing after a delay.
 */
final class SingerDetailLoadClickListener implements View.OnClickListener {

    SingerDetailLoadClickListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        int currentItem = activity.wheelView.getCurrentItem();
        // The cast expects a SingerWheelAdapter; any other view adapter throws ClassCastException
        // before the null check.
        SingerDetailActivity.SingerWheelAdapter adapter = (SingerDetailActivity.SingerWheelAdapter) activity.wheelView
                .getViewAdapter();

        // Nothing happens if there is no wheel adapter or no singer at the current index. An
        // isIndex above zero picks the index page over the detail page.
        if (adapter != null) {
            // activity.singer is overwritten before the null test, so a null singer clears the
            // earlier pick.
            activity.singer = adapter.getSinger(currentItem);

            if (activity.singer != null) {
                if (activity.isIndex > 0) {
                    activity.loadIndexPage(true);

                } else {
                    activity.loadDetailPage(true);
                }
            }

        }

    }

    /**
     * Set once in the constructor; all reads and writes go to this activity's fields.
     */
    final SingerDetailActivity activity;
}

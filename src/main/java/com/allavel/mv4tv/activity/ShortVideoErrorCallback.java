/*
 * On a failed short-video load, shows the network_problem string as a short toast on the host; the
 * exception and passed context are ignored, so every failure gets the same message.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.dialog.ApiErrorCallback;

final class ShortVideoErrorCallback extends ApiErrorCallback {
	final ShortVideoActivity activity;

	ShortVideoErrorCallback(ShortVideoActivity paramShortVideoActivity) {
		this.activity = paramShortVideoActivity;

	}

	@Override
	public final void onError(Context context, Exception ex) {
		Toast.makeText(this.activity.host, this.activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
	}
}

/*
 * After the line fetch, checks priorityNames again with the same non-empty test as
 * LineFetchClickListener: loaded names open the line dialog, while a null or still empty array
 * shows a network-error toast asking to retry.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.mv4tv.data.dialog.ApiSuccessCallback;

import java.util.Map;

final class LineFetchSuccessCallback extends ApiSuccessCallback {
	final LineFetchClickListener owner;

	LineFetchSuccessCallback(LineFetchClickListener paramLineFetchClickListener) {
		this.owner = paramLineFetchClickListener;

	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> result) {
		if ((this.owner.activity.priorityNames != null)
				&& (this.owner.activity.priorityNames.length != 0)) {
			SettingDetailActivity.showLineDialog(this.owner.activity);
		} else
			Toast.makeText(context, "网络异常，请重试！", Toast.LENGTH_LONG).show();
	}
}

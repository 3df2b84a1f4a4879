/*
 * Acts on the URLs produced by ShortVideoLoadTask: with at least one URL it builds a player
 * intent, starts it for a result when autoPlay is set and sends a play report; with none it shows
 * a parse-failure toast and may skip ahead.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.dialog.ApiSuccessCallback;
import com.allavel.mv4tv.data.model.RankItem;
import com.allavel.mv4tv.util.ReportSender;
import com.allavel.mv4tv.videoplayer.VideoPlayerSWActivity;
import com.allavel.mv4tv.videoplayer.VideoPlayerV4Activity;

import java.util.ArrayList;
import java.util.Map;

final class ShortVideoResultCallback extends ApiSuccessCallback {
	final ShortVideoActivity activity;
	final boolean jumpToNext;
	final RankItem myAttachId;
	final String referer;

	ShortVideoResultCallback(ShortVideoActivity paramShortVideoActivity, String paramString, RankItem paramRankItem, boolean paramBoolean) {
		this.activity = paramShortVideoActivity;
		this.referer = paramString;
		this.myAttachId = paramRankItem;
		this.jumpToNext = paramBoolean;

	}

	@Override
	public final void onSuccess(Context context, Map<String, Object> result) {
		// ShortVideoLoadTask always puts both the "result" and "videoType" keys, so the Integer
		// unboxing below has a value.
		ArrayList videoUrls = (ArrayList) result.get("result");
		int videoType = ((Integer) result.get("videoType")).intValue();
		if ((videoUrls != null) && (videoUrls.size() > 0)) {
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity.host, VideoPlayerV4Activity.class);
			// The Vitamio-backed VideoPlayerSWActivity replaces the default VideoPlayerV4Activity
			// when Vitamio is enabled.
			if (PlayerSettings.isVitamioEnabled(this.activity.getApplication()))
				localIntent.setClass(this.activity.host,
						VideoPlayerSWActivity.class);

			localIntent.putStringArrayListExtra("urls", videoUrls);
			localIntent.putExtra("referer", this.referer);

			localIntent.putExtra("assetName",
					this.myAttachId.getTitle());

			localIntent.putExtra("isOnline", true);
			localIntent.putExtra("needAutoPlayNext", true);

			localIntent.putExtra("resourceCode",
					this.myAttachId.getCode());
			localIntent.putExtra("videoType", videoType);

			if (this.activity.autoPlay)
				this.activity.host.startActivityForResult(localIntent,
						this.activity.requestCode);

			// The report is sent even when autoPlay is off and no player is started.
			ReportSender.sendReport(
					this.myAttachId.getId(),
					this.activity.getString(R.string.appcode),
					"1", this.activity.host);
		} else {
			String message = this.activity.getString(R.string.flvcat_exception_parsefail);
			// With jumpToNext, playNext(false) runs before the toast, whose text gets a suffix
			// saying it is skipping to the next MV.
			if (this.jumpToNext) {
				this.activity.playNext(false);
				Toast.makeText(context, message + " 跳至下一首MV",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, message, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}

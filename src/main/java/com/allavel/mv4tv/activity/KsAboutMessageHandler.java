/*
 * Fills the about screen from an AppItem delivered as message 0: it builds the version line from
 * the versionname_text template, shows the description and hides the invite-code label. A null
 * item or any other message code changes nothing.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.AppItem;
import com.allavel.mv4tv.util.TextUtil;

final class KsAboutMessageHandler extends Handler {
	final KSAboutActivity activity;

	KsAboutMessageHandler(KSAboutActivity paramKSAboutActivity) {
		this.activity = paramKSAboutActivity;

	}

	@Override
	public final void handleMessage(Message msg) {
		TextView textView;
		switch (msg.what) {
		case 0:
			AppItem appItem = (AppItem) msg.obj;
			if (appItem != null) {
				textView = (TextView) this.activity.findViewById(R.id.ksapp_versionname);
				if (textView != null) {
					String msg_str = this.activity.getString(R.string.versionname_text);
					msg_str = TextUtil.replaceAllOccurrences(msg_str, "{versionname}", appItem.getVersionName());
					msg_str = TextUtil.replaceAllOccurrences(msg_str, "{versioncode}", String.valueOf(appItem.getVersionCode()));
					// When the filled text contains "beta", it is replaced outright by a fixed
					// current-version prefix plus TextUtil.formatVersion of the version name with
					// an empty second argument.
					if ((msg_str != null) && (msg_str.contains("beta")))
						msg_str = "当前版本:"
								+ TextUtil.formatVersion(appItem.getVersionName(), "");
					
					textView.setText(msg_str);
				}
	
				textView = (TextView) this.activity.findViewById(R.id.ksapp_description);
				if (textView != null) {
					textView.setText(appItem.getDescription());
				}
				textView = (TextView) this.activity.findViewById(R.id.ksapp_invitecode_label);
				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
               
			}
		}

		super.handleMessage(msg);
	}
}

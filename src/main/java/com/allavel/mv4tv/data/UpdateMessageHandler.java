/*
 * Carries out, on the main thread, what UpdateCheckTask found, using UpdateUtil.appContext, which
 * checkUpdate has set to an Activity, for every dialog and toast. The message code picks the
 * action: 0 shows the update dialog for the AppItem in obj, 2 a network-problem toast, 3 the
 * system notice from a SystemUpdateInfo, 5 a toast of the String in obj, and 6 or 7 hand over to
 * the Umeng update agent.
 */
package com.allavel.mv4tv.data;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.model.AppItem;
import com.umeng.update.UmengUpdateAgent;

final class UpdateMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// A failure while building the update dialog, such as a wrong obj type, is only
			// printed, so the main thread keeps running.
			try {
				AppItem update = (AppItem) message.obj;
				LayoutInflater inflater = LayoutInflater
						.from(UpdateUtil.appContext);
				View view = inflater.inflate(
						R.layout.updater_view, null);
				TextView contentView = (TextView) view
						.findViewById(R.id.updatecontent);
				// The text is name, a space and the version, then the description on the next
				// line, e.g. "Player 2.1" above the description.
				StringBuilder contentBuilder = new StringBuilder()
						.append(update.getAppName()).append(" ")
						.append(update.getVersionName()).append("\n");
				String content = contentBuilder.append(update.getDescription()).toString();
				contentView.setText(content);
				LinearLayout adviceLayout = (LinearLayout) view
						.findViewById(R.id.systemadvice);
				TextView adviceView = (TextView) view
						.findViewById(R.id.advicecontent);
				String advice = UpdateUtil.advice;
				// advice comes from the last config response; null or empty hides the whole advice
				// row.
				if ((advice == null) || ("".equals(advice)))
					adviceLayout.setVisibility(View.GONE);
				else
					adviceLayout.setVisibility(View.VISIBLE);

				adviceView.setText(UpdateUtil.advice);
				if (Build.VERSION.SDK_INT >= 11) {
					view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
				// OK leads to showDownloadDialog through DownloadClickListener; Cancel goes to
				// HideNavigationListener.
				new AlertDialog.Builder(UpdateUtil.appContext)
						.setIcon(
								UpdateUtil.appContext.getApplicationInfo().icon)
						.setTitle(R.string.updater_dialog_title)
						.setView(view)
						.setPositiveButton(R.string.updater_dialog_ok,
								new DownloadClickListener(this, update))
						.setNegativeButton(R.string.updater_dialog_cancel,
								new HideNavigationListener(this)).create()
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Toast.makeText(
					UpdateUtil.appContext,
					UpdateUtil.appContext.getString(R.string.network_problem),
					Toast.LENGTH_LONG).show();
			break;
		case 3: {
			UpdateUtil.SystemUpdateInfo systemUpdateInfo = (UpdateUtil.SystemUpdateInfo) message.obj;
			LayoutInflater inflater = LayoutInflater
					.from(UpdateUtil.appContext);
			View view = inflater.inflate(
					R.layout.system_update_view, null);
			TextView contentView = (TextView) view
					.findViewById(R.id.updatecontent);
			String content = systemUpdateInfo.getContent();
			contentView.setText(content);
			if (Build.VERSION.SDK_INT >= 11) {
				view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
			new AlertDialog.Builder(UpdateUtil.appContext)
					.setIcon(UpdateUtil.appContext.getApplicationInfo().icon)
					.setTitle(systemUpdateInfo.getTitle())
					.setView(view)
					.setPositiveButton(R.string.system_update_sure,
							new HideNavigationListener(this)).create().show();
			break;
		}
		// 6 asks the agent for a normal update check and 7 for a forced one; both reset its
		// defaults first.
		case 6:
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.update(UpdateUtil.appContext);
			break;
		case 7:
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.forceUpdate(UpdateUtil.appContext);
			break;
		// This is the last case, so it needs no break; obj must be a String.
		case 5:
			Toast.makeText(UpdateUtil.appContext, (String) message.obj, Toast.LENGTH_LONG)
					.show();
		}
		super.handleMessage(message);
	}
}

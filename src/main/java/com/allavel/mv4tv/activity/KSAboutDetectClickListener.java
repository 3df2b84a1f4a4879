/*
 * Opens the detection dialog on the about screen when clicked, then starts a background
 * DetectionTask. It prepares the dialog's views through initDetectionViews, builds an AlertDialog
 * with a fixed set of label texts, and writes the resolved package name into the activity's
 * serverUrls[1].
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.view.View;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.util.TextUtil;

final class KSAboutDetectClickListener implements View.OnClickListener {

	KSAboutDetectClickListener(KSAboutActivity about_activity) {
		activity = about_activity;
	}

	@Override
	public void onClick(View view) {
		activity.initDetectionViews();
		activity.detectionDialogBuilder = new AlertDialog.Builder(activity.context);
		activity.detectionDialogBuilder.setTitle(R.string.detection_btn);
		try {
            // If the package lookup throws, packageName keeps whatever value it held before, and
            // the error is only printed.
            activity.packageName = activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The substituted text is stored back into the array, so after this click that entry no
        // longer holds the {packageName} placeholder.
        activity.serverUrls[1] = TextUtil.replaceAllOccurrences(activity.serverUrls[1], "{packageName}", activity.packageName);
        activity.pageServerLabelView.setText("\u9875\u9762\u670d\u52A1\u5668");
        activity.officialServerLabelView.setText("\u5B98\u7F51\u670D\u52A1\u5668");
        activity.searchServerLabelView.setText("\u641C\u7D22\u670D\u52A1\u5668");
        activity.serviceLabelView.setText("service");
        activity.service1LabelView.setText("service1");
        activity.service2LabelView.setText("service2");
        activity.service3LabelView.setText("service3");
        activity.service4LabelView.setText("service4");
        activity.service5LabelView.setText("service5");
		activity.detectionDialogBuilder.setView(activity.detectionView);
		activity.detectionDialogBuilder.setNegativeButton(activity.getString(R.string.str_cancel), null);
		// The negative button has a null listener, so it only dismisses the dialog. The dialog is
		// shown before the DetectionTask thread starts, and each click starts a new thread.
		activity.detectionDialogBuilder.show();
		(new Thread(activity.new DetectionTask())).start();
	}

	KSAboutActivity activity;
}

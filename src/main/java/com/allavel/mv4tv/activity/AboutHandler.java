/*
 * Updates the about screen's server-check rows on the UI thread as check results arrive. Each
 * message's what value, 1 through 9, picks one row. Its arg1 is a status code that
 * KSAboutActivity.getStatusText turns into the result text. Its obj is appended to the row's fixed
 * label prefix, with null becoming an empty string. For the chosen row the progress view is hidden
 * and the result view shown, so the first message for a row switches it from waiting to done; any
 * other what value leaves the screen unchanged.
 */
package com.allavel.mv4tv.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.allavel.mv4tv.util.TextUtil;

final class AboutHandler extends Handler {
  /**
   * Every case reads this activity's row views directly, so messages must be handled on the thread
   * that owns those views.
   */
  final KSAboutActivity activity;

  AboutHandler(KSAboutActivity paramKSAboutActivity) {
    this.activity = paramKSAboutActivity;
  }

  @Override
  public final void handleMessage(Message msg) {
	  switch(msg.what){
	  // Example: what 3 with a null obj gives the search row its label prefix followed by a single
	  // trailing space and nothing else.
	  case 1:
		  activity.pageServerResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.pageServerProgressView.setVisibility(View.GONE);
		  activity.pageServerResultView.setVisibility(View.VISIBLE);
		  activity.pageServerLabelView.setText("页面服务器 "+ TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 2:
		  activity.officialServerResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.officialServerProgressView.setVisibility(View.GONE);
		  activity.officialServerResultView.setVisibility(View.VISIBLE);
		  activity.officialServerLabelView.setText("官网服务器 "+ TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 3:
		  activity.searchServerResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.searchServerProgressView.setVisibility(View.GONE);
		  activity.searchServerResultView.setVisibility(View.VISIBLE);
		  activity.searchServerLabelView.setText("搜索服务器 "+	TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 4:
		  activity.serviceResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.serviceProgressView.setVisibility(View.GONE);
		  activity.serviceResultView.setVisibility(View.VISIBLE);
		  activity.serviceLabelView.setText("service "	  + TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 5:
		  activity.service1ResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.service1ProgressView.setVisibility(View.GONE);
		  activity.service1ResultView.setVisibility(View.VISIBLE);
		  activity.service1LabelView.setText("service1 "	  + TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 6:
		  activity.service2ResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.service2ProgressView.setVisibility(View.GONE);
		  activity.service2ResultView.setVisibility(View.VISIBLE);
		  activity.service2LabelView.setText("service2 " + TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 7:
		  activity.service3ResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.service3ProgressView.setVisibility(View.GONE);
		  activity.service3ResultView.setVisibility(View.VISIBLE);
		  activity.service3LabelView.setText("service3 "	 + TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 8:
		  activity.service4ResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.service4ProgressView.setVisibility(View.GONE);
		  activity.service4ResultView.setVisibility(View.VISIBLE);
		  activity.service4LabelView.setText("service4 "	   + TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  case 9:
		  activity.service5ResultView.setText(KSAboutActivity.getStatusText(activity,msg.arg1));
		  activity.service5ProgressView.setVisibility(View.GONE);
		  activity.service5ResultView.setVisibility(View.VISIBLE);
		  activity.service5LabelView.setText("service5 "	+ TextUtil.toStringOrDefault(msg.obj, ""));
		  break;
	  }
	  
    // Runs after the switch for every message, including unrecognised ones; the base Handler
    // implementation does nothing with it.
    super.handleMessage(msg);
  }
}

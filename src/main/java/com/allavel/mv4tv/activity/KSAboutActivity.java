/*
 * onCreate puts the package version and the description into an AppItem for messageHandler, then
 * wires the two buttons. On the detection path, DetectionTask checks serverUrls one by one and
 * sends each result as a Message: what picks the dialog row (1 to 9), arg1 holds the status and
 * obj the host. The handler receives these and fills the views that initDetectionViews found.
 * getStatusText turns a status into the row's text, and submitComplain posts the complaint form.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ApiUrls;
import com.allavel.mv4tv.data.model.AppItem;
import com.allavel.mv4tv.http.AppHttpClient;
import com.allavel.mv4tv.util.TextUtil;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * About screen: version and description, the complaint button and the network detection of the
 * app's servers and service lines.
 */
public class KSAboutActivity extends BaseActivity {
	/**
	 * Set to this in onCreate; null before it runs.
	 */
	Context context;
	AlertDialog.Builder detectionDialogBuilder;
	String packageName = "";
	/**
	 * In row order: page server, official site ({packageName} filled in on the first detection),
	 * search server and the service hosts service, service1 to service5.
	 */
	String[] serverUrls = { ApiUrls.mv4tvConfigUrl, ApiUrls.cnzzUrl, ApiUrls.schemaIndexUrl,
			"http://service.vendor-service.example/", "http://service1.vendor-service.example/",
			"http://service2.vendor-service.example/", "http://service3.vendor-service.example/",
			"http://service4.vendor-service.example/", "http://service5.vendor-service.example/" };
	/**
	 * Each initDetectionViews call replaces this and every row view below, so the fields always
	 * point into the newest dialog's layout.
	 */
	View detectionView;
	/**
	 * One label, result and progress view per serverUrls row, in the same order.
	 */
	TextView pageServerLabelView, officialServerLabelView, searchServerLabelView, serviceLabelView,
			service1LabelView, service2LabelView, service3LabelView, service4LabelView, service5LabelView;
	TextView pageServerResultView, officialServerResultView, searchServerResultView, serviceResultView,
			service1ResultView, service2ResultView, service3ResultView, service4ResultView, service5ResultView;
	View pageServerProgressView, officialServerProgressView, searchServerProgressView, serviceProgressView,
			service1ProgressView, service2ProgressView, service3ProgressView, service4ProgressView, service5ProgressView;

	/**
	 * Receives DetectionTask's row messages (what 1 to 9).
	 */
	Handler handler = new AboutHandler(this);
	/**
	 * Receives the what 0 message with the AppItem from onCreate.
	 */
	Handler messageHandler = new KsAboutMessageHandler(this);

	// Status codes DetectionTask sends as arg1 besides the HTTP response code.
	static final int STATUS_FAILURE = -1;
	/**
	 * Both are negative, so they cannot equal an HTTP status, which has three digits; a reply with
	 * no readable status makes getResponseCode return -1, which then reads as STATUS_FAILURE.
	 */
	static final int STATUS_TIMEOUT = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.ksabout_activity);
		// A lookup failure is printed and only skips the version message; the buttons below are
		// still wired.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppItem appItem = new AppItem();
			appItem.setVersionName(info.versionName);
			appItem.setVersionCode(info.versionCode);
			appItem.setDescription(getString(R.string.app_description));
			messageHandler.obtainMessage(0, appItem).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.ksapp_complain_btn).setOnClickListener(new ComplainClickListener(this));
		findViewById(R.id.ksapp_detectione_btn).setOnClickListener(new KSAboutDetectClickListener(this));
	}

	/**
	 * Inflates a new detection view for each dialog, since a view can sit in one dialog only.
	 */
	void initDetectionViews() {
		detectionView = LayoutInflater.from(this).inflate(R.layout.kshelp_activity_dialog, null);
		pageServerLabelView = (TextView) detectionView.findViewById(R.id.text_serviceconfig);
		pageServerProgressView = detectionView.findViewById(R.id.bar_serviceconfig);
		pageServerResultView = (TextView) detectionView.findViewById(R.id.state_serviceconfig);
		officialServerLabelView = (TextView) detectionView.findViewById(R.id.text_url);
		officialServerProgressView = detectionView.findViewById(R.id.bar_url);
		officialServerResultView = (TextView) detectionView.findViewById(R.id.state_url);
		searchServerLabelView = (TextView) detectionView.findViewById(R.id.text_singleassetserviceprefix);
		searchServerProgressView = detectionView.findViewById(R.id.bar_singleassetserviceprefix);
		searchServerResultView = (TextView) detectionView.findViewById(R.id.state_singleassetserviceprefix);
		serviceLabelView = (TextView) detectionView.findViewById(R.id.text_service);
		serviceProgressView = detectionView.findViewById(R.id.bar_service);
		serviceResultView = (TextView) detectionView.findViewById(R.id.state_service);
		service1LabelView = (TextView) detectionView.findViewById(R.id.text_service1);
		service1ProgressView = detectionView.findViewById(R.id.bar_service1);
		service1ResultView = (TextView) detectionView.findViewById(R.id.state_service1);
		service2LabelView = (TextView) detectionView.findViewById(R.id.text_service2);
		service2ProgressView = detectionView.findViewById(R.id.bar_service2);
		service2ResultView = (TextView) detectionView.findViewById(R.id.state_service2);
		service3LabelView = (TextView) detectionView.findViewById(R.id.text_service3);
		service3ProgressView = detectionView.findViewById(R.id.bar_service3);
		service3ResultView = (TextView) detectionView.findViewById(R.id.state_service3);
		service4LabelView = (TextView) detectionView.findViewById(R.id.text_service4);
		service4ProgressView = detectionView.findViewById(R.id.bar_service4);
		service4ResultView = (TextView) detectionView.findViewById(R.id.state_service4);
		service5LabelView = (TextView) detectionView.findViewById(R.id.text_service5);
		service5ProgressView = detectionView.findViewById(R.id.bar_service5);
		service5ResultView = (TextView) detectionView.findViewById(R.id.state_service5);
	}

	/**
	 * Any HTTP answer means the server was reached.
	 */
	static CharSequence getStatusText(KSAboutActivity activity, int status) {
		// Example: 404 and 500 both give connectsuccess, as does any status other than -1 and -2.
		if (status == STATUS_TIMEOUT) {
			return activity.getString(R.string.connecttimeout);
		} else if (status == STATUS_FAILURE) {
			return activity.getString(R.string.connectfailure);
		}
		return activity.getString(R.string.connectsuccess);
	}

	/**
	 * Posts the complaint to the complaint servlet; the server's answer text, or null on failure.
	 */
	String submitComplain(int type, String text) {
		// Only the text is URL-encoded; type is an int and needs none.
		String body = "type=" + type + "&content=" + TextUtil.urlEncode(text, "UTF-8");
		return AppHttpClient.postString(ApiUrls.userComplainUrl, body);
	}

	/**
	 * Checks each server in row order and posts the row (what 1 to 9), the status (arg1) and the
	 * host (obj) to the handler.
	 */
	final class DetectionTask implements Runnable {
		@Override
		public void run() {
			// Servers are checked one after another, each with 5000 ms to connect and 5000 ms to
			// read, so one unreachable host delays every later row; nine hosts that all time out
			// take about 90 s. The loop does blocking network I/O, so it belongs off the main
			// thread.
			for (int i = 0; i < serverUrls.length; i++) {
				// Row i gets what i + 1, so what 1 is the page server and what 9 is service5.
				Message msg = handler.obtainMessage(i + 1);
				msg.arg1 = check(serverUrls[i]);
				// obj holds only the host; Uri.getHost gives null when the string has no
				// authority.
				msg.obj = Uri.parse(serverUrls[i]).getHost();
				msg.sendToTarget();
			}
		}

		private int check(String url) {
			try {
				// openConnection makes no network contact; getResponseCode is what connects, sends
				// the request and reads the status line.
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				int code = conn.getResponseCode();
				conn.disconnect();
				return code;
			} catch (SocketTimeoutException e) {
				return STATUS_TIMEOUT;
			} catch (Exception e) {
				return STATUS_FAILURE;
			}
		}
	}
}

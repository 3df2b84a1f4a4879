/*
 * Builds one of two settings screens, chosen by the "settingType" intent extra. Type 100 shows
 * player and system options read from PlayerSettings, and type 101 shows version, cache and about
 * rows. Each row's click is handled by a separate listener class that gets this activity. The
 * player screen also starts a SettingLoadRunnable on a background thread. The line dialog and the
 * line test do nothing until serviceList is non-empty. In the dialog, ServiceTestAdapter draws
 * each service either as a plain name or with a progress display, depending on testMode.
 */
package com.allavel.mv4tv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.PlayerSettings;
import com.allavel.mv4tv.data.ServiceConfig;
import com.allavel.mv4tv.data.ApiPaths.ServiceItem;
import com.allavel.mv4tv.data.util.StringUtil;
import com.allavel.mv4tv.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingDetailActivity extends BaseActivity{
	/**
	 * Filled from a string array resource in onCreate. The stored priority value is used directly
	 * as an index into this array.
	 */
	String[] priorityEntries;
	String[] priorityNames;
	/**
	 * Index 1 is shown when the video player setting is enabled, and index 0 when it is disabled.
	 */
	String[]  decodeModes={"硬解","软解"};
	String[]  toggleLabels={"关闭","开启"};
	/**
	 * Set at the start of onCreate. The dialog, its ListView and the adapter's inflater all use it
	 * as their Context, so they need onCreate to have run first.
	 */
	SettingDetailActivity instance=null;
	List<ServiceItem> serviceList;
	private String[] optionValues=new String[]{"1","2","3"};
    private List<ImageView> posterViews = new ArrayList<ImageView>();
    private boolean detecting = false;
    private TextView hintView=null;
    private int pendingIndex=0;
    
    /**
     * Created during field initialization, on the thread that constructs the activity.
     */
    Handler handler=new EntranceValueHandler(SettingDetailActivity.this);
    boolean speedTestStopped=true;
    // 11 shows the line test progress in the service list
    int testMode=10;
   
    
    /**
     * Each call starts a new SingerLoadRunnable thread and returns at once. No reference to the
     * thread is kept, so nothing here waits for it or cancels it.
     */
    final void loadServiceList() {
        Thread t = new Thread(new SettingLoadRunnable(this));
        t.start();
    }

	/**
	 * Shows items as a plain list dialog. The chosen index goes to an
	 * EntranceOptionSelectListener, which is built with optionType.
	 */
	static void showOptionDialog(SettingDetailActivity activity, int optionType, String[] items) {
		new AlertDialog.Builder(activity).setItems(items, new EntranceOptionSelectListener(activity, optionType)).show();
	}

	/**
	 * Starts a new speed-test thread only when there are services and the list view already has an
	 * adapter. Otherwise it returns without doing anything. Each call that passes the check starts
	 * a further thread.
	 */
	static void startLineTest(SettingDetailActivity activity, ListView listView) {
		if (activity.serviceList != null && activity.serviceList.size() != 0 && listView != null && listView.getAdapter() != null) {
			new ServiceSpeedTestThread(activity, listView).start();
		}
	}

	/**
	 * Builds a white ListView backed by a ServiceTestAdapter. The adapter is given the activity's
	 * own serviceList object, so the activity, the adapter and the ArrayAdapter base all share one
	 * list.
	 */
	static void showLineDialog(SettingDetailActivity activity) {
		if (activity.serviceList != null && activity.serviceList.size() != 0) {
			ListView listView = new ListView(activity.instance);
			listView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
			listView.setAdapter(activity.new ServiceTestAdapter(activity.instance, activity.serviceList));
			AlertDialog dialog = new AlertDialog.Builder(activity.instance).setView(listView).create();
			// The "检测" button is handed the dialog and its list view, so it can act on the rows
			// shown.
			dialog.setButton("检测", new SettingDialogClickListener(activity, dialog, listView));
			dialog.show();
			dialog.setCancelable(true);
			// The item-click, key and dismiss listeners are attached after show(), so they are set
			// while the dialog is already visible.
			listView.setOnItemClickListener(new EntranceItemClickListener(activity, dialog));
			dialog.setOnKeyListener(new EntranceDialogKeyListener(activity, dialog));
			dialog.setOnDismissListener(new EntranceDialogDismissListener(activity));
		}
	}
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so instance is already set during the base class's
		// setup.
		instance = this;
		super.onCreate(savedInstanceState);
		// If the extra is missing, the value is 0. That matches neither case, so no layout is set
		// and no listeners are attached.
		int sType=getIntent().getIntExtra("settingType",0);
		switch(sType){
			case 100:
					setContentView(R.layout.setting_player_activity);
				    RelativeLayout rl = (RelativeLayout) findViewById(R.id.setting_player_fullscreen_rl);
				    RelativeLayout frl = (RelativeLayout) findViewById(R.id.setting_player_videoplayer_rl);
				    final TextView priorityTv = (TextView) findViewById(R.id.ssetting_system_priority_value_tv);
				    if(priorityTv!=null){
				    	priorityEntries = getResources().getStringArray(R.array.setting_systemconfig_priority_entries);			
				    	// The stored priority is converted to an int, with 0 as the fallback.
				    	// Because the result indexes priorityEntries directly, it must be at least
				    	// 0 and below the array length.
				    	int priorityVal=TextUtil.toIntOrDefault(PlayerSettings.getPriorityValue(getApplication()), 0);
						String text = priorityEntries[priorityVal];						
						priorityTv.setText(text);
				    }   
				    
				    final TextView fullTv = (TextView) findViewById(R.id.setting_player_fullscreen_switch_tv);
				    if(fullTv!=null){		    	
				    	if(PlayerSettings.isFullscreenEnabled(getApplication())){
				    		fullTv.setText("已开启");
				    	}else{
				    		fullTv.setText("已关闭");
				    	}
				    }  
				    final TextView frlTv = (TextView) findViewById(R.id.setting_player__videoplayer_switch_tv);
				    if(frlTv!=null){		    	
				    	if(PlayerSettings.isVideoPlayerEnabled(getApplication())){
				    		frlTv.setText(decodeModes[1]);
				    	}else{
				    		frlTv.setText(decodeModes[0]);
				    	}
				    }   
				    if(rl!=null){
				    	rl.setOnClickListener(new SettingClickListener(this));
				    }
				    if(frl!=null){
				    	frl.setOnClickListener(new SettingPlayerOptionClickListener(this));
				    }
				    
				    final TextView entranceTv =(TextView)findViewById(R.id.setting_system_entrance_value_tv);		    
				    if(entranceTv!=null){
				    	String entranceValue=PlayerSettings.getEntranceValue(getApplication());
					    if(entranceValue==null || entranceValue.equals("") || entranceValue.equals(ServiceConfig.noEntrance)){					    	 
					    	entranceTv.setText(ServiceConfig.entranceLabel);					    				 
					    }else{
					    	entranceTv.setText(ServiceConfig.entranceLabel);					    	
					    }	
				    }
				    // Only the player screen starts loading the service list.
				    loadServiceList();
				    RelativeLayout entranceRl = (RelativeLayout) findViewById(R.id.setting_system_entrance_rl);
				    RelativeLayout priorityRl = (RelativeLayout) findViewById(R.id.setting_system_priority_rl);	
				    if(entranceRl!=null){
				    	entranceRl.setOnClickListener(new LineFetchClickListener(SettingDetailActivity.this));				    				    	
				    }
				    if(priorityRl!=null){
				    	priorityRl.setOnClickListener(new SettingSystemOptionClickListener(SettingDetailActivity.this));
				    }		    
				break;
		    case 101:
					setContentView(R.layout.setting_other_activity);
					RelativeLayout versionRl = (RelativeLayout) findViewById(R.id.setting_other_version_rl);
					RelativeLayout cacheRl = (RelativeLayout) findViewById(R.id.setting_other_cachemanager_rl);
					RelativeLayout aboutRl = (RelativeLayout) findViewById(R.id.setting_other_about_rl);
		
				    TextView versionTextTv = (TextView) findViewById(R.id.setting_other_version_value_tv);
	
					if (versionTextTv != null) {
					    try {
			
							String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
							String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
							// Fills the {versionname} and {versioncode} placeholders in the
							// resource template. For example, versionName "2.1" and versionCode 21
							// put "2.1" and "21" into the template text.
							String version = StringUtil.replace(StringUtil.replace(getString(R.string.versionname_text), "{versionname}", versionName), "{versioncode}", versionCode);			
							// If the filled text contains "beta" anywhere, it is replaced by
							// "当前版本:" followed by the version name alone, without the code.
							if(version!=null && version.contains("beta")){	
								version = "当前版本:"+getPackageManager().getPackageInfo(getPackageName(),0).versionName;
							}
							versionTextTv.setText(version);								
					    } catch (Exception e) {
							e.printStackTrace();
					    }	
					}
				    
	
					if (versionRl != null) {
						// Gives the version row the first focus on the other-settings screen.
						versionRl.requestFocus();
					    versionRl.setOnClickListener(new CacheVersionCheckClickListener(
							    SettingDetailActivity.this));
					}
					if (cacheRl != null) {
					    cacheRl.setOnClickListener(new CacheClearClickListener(SettingDetailActivity.this));
					}
					if (aboutRl != null) {
					    aboutRl.setOnClickListener(new AboutClickListener(SettingDetailActivity.this));
					}
			break;
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.logVerbose("SettingDetailActivity", "onKeyDown---");
		
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * One row per ServiceItem. State -1 shows a failure text, 2 shows the elapsed milliseconds,
	 * and any other state shows a spinner.
	 */
	private final class ServiceTestAdapter extends ArrayAdapter{
		/**
		 * The same list object that was passed to the ArrayAdapter constructor.
		 */
		private List<ServiceItem> services;
		
		public ServiceTestAdapter(Context context, List objects) {
			super(context, R.layout.serviceurl_listitem, objects);
			this.services = objects;
		}

		public final View getView(int position, View convertView, ViewGroup parent)
		{
			View localView;
			// A new row is inflated without a parent only when there is no view to reuse. A reused
			// row keeps its earlier contents until the code below overwrites them.
			if ((convertView == null))
			{
				LayoutInflater mInflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.serviceurl_listitem, null);
				localView = convertView;
			}
			else
			{
				localView = convertView;
			}
			ServiceItem service = (ServiceItem)services.get(position);
			
			if(service != null)
			{
				//serviceName
				TextView servicenameTextView = (TextView)convertView.findViewById(R.id.servicename);
				if(servicenameTextView != null)
				{
					servicenameTextView.setText(service.getName());
				}

				View progressll=localView.findViewById(R.id.progressll);
				// Outside test mode the progress area is hidden, and each service drawn is reset
				// to state 1. Rows shown after a test ends therefore lose their earlier results.
				if(testMode!=11)
				{
					progressll.setVisibility(View.GONE);
					service.setState(1);
				}
				else
				{
					progressll.setVisibility(View.VISIBLE);
					//progressbar+statetext
					ProgressBar progressBar = (ProgressBar)convertView.findViewById(R.id.progressbar);
					TextView progressTextView = (TextView)convertView.findViewById(R.id.statetext);
					if(progressTextView != null)
					{
						// For example, state 2 with an elapsed time of 35 shows "耗时35ms", and
						// state -1 shows the failure text. Any other state, such as the 1 set
						// outside test mode, shows the spinner and "正在检测...".
						int state=service.getState();
						if(state == -1){
							if(progressBar!=null){
								progressBar.setVisibility(View.GONE);
							}
							progressTextView.setText("线路连接失败");
						}
						else if(state == 2)
						{
							if(progressBar!=null){
								progressBar.setVisibility(View.GONE);
							}
							progressTextView.setText("耗时"+service.getElapsedTime()+"ms");
						}
						else
						{
							if(progressBar!=null){
								progressBar.setVisibility(View.VISIBLE);
							}
							progressTextView.setText("正在检测...");
						}
					}	
				}
				

			}
			return convertView;
		}
	}	
}

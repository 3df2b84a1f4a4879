/*
 * Both methods post a ToastRunnable through runOnUiThread, which runs it at once when the caller
 * is already on the UI thread.
 */
package com.allavel.mv4tv.activity;

import android.app.Activity;

/**
 * Base of the app's screens: a toast that may be shown from any thread.
 */
public class BaseActivity extends Activity {

  public void showMessage(String message) {
    runOnUiThread(new ToastRunnable(this, message));
  }

  public void showToast(String message) {
    showMessage(message);
  }
}

/*
 * Shows a long toast of the stored message using the application context. As with any toast, it
 * should run on the UI thread.
 */
package com.allavel.mv4tv.activity;

import android.widget.Toast;

final class ToastRunnable implements Runnable{
  final BaseActivity activity;
  final String message;

  ToastRunnable(BaseActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  public final void run() {
    Toast.makeText(this.activity.getApplication(), this.message, Toast.LENGTH_LONG).show();
  }
}

/*
 * Splash screen that shows a background image and, after splashDelayMs, posts
 * WelcomeCheckRunnable. If decoding the image runs out of memory, it goes straight to MainActivity
 * instead. goToMain starts MainActivity, finishes this screen and applies a slide transition. The
 * decoded bitmap is recycled when the activity is destroyed.
 */
package com.allavel.mv4tv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.allavel.mv4tv.R;

public class WelcomeActivity extends BaseActivity {

  Bitmap logoBitmap = null;
  /**
   * Delay in milliseconds before WelcomeCheckRunnable runs, counted from the end of onCreate.
   */
  int splashDelayMs = 2000;
  /**
   * Set to true when Back finishes the screen. Nothing in this class reads it.
   */
  boolean exitPressed = false;

  final void goToMain(){
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
    
    // The transition is applied right after startActivity and finish, so it animates the switch to
    // MainActivity.
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

  }

  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);

    setContentView(R.layout.welcome_activity);
    try {
      logoBitmap = BitmapFactory.decodeResource(
        getResources(), R.drawable.welcome_bg);
    }catch(Exception ex){
      ex.printStackTrace();
    }catch(OutOfMemoryError oom) {
      // If decoding runs out of memory, the main screen opens at once, without the delayed check.
      goToMain();
      return;
    }

    ImageView logoView = (ImageView)findViewById(R.id.welcome_img);

    if(logoView != null && logoBitmap != null){
      logoView.setImageBitmap(logoBitmap);
    }
    // The handler is created on the UI thread, so WelcomeCheckRunnable runs there after the delay.
    new Handler().postDelayed(new WelcomeCheckRunnable(this), splashDelayMs);
  }

  protected void onDestroy(){
    super.onDestroy();
    try{
      // The recycled check avoids recycling twice if the bitmap was already released.
      if((logoBitmap != null)
         && !logoBitmap.isRecycled()){
        logoBitmap.recycle();
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the screen immediately and records exitPressed. The key is still passed to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitPressed = true;
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

}

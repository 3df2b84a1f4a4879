/*
 * Base fragment for TV tab pages that fills poster tiles with rank icons and moves a shared
 * highlight border onto whichever tile gains focus. Subclasses call loadPoster for each tile and
 * register the fragment as the tiles' focus listener. onFocusChange then relies on state kept
 * between calls: lastUnfocusedView, set when a tile loses focus, decides whether the border glides
 * from where it is or jumps. borderView keeps the border found in the activity so the loss branch
 * can hide it. The border logic runs only when focusAnimationEnabled is true, and needs an
 * activity layout with white_border and tiles with a scale_rl child.
 */
package com.allavel.mv4tv.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.activity.MainActivity;
import com.allavel.mv4tv.data.DebugLog;
import com.allavel.mv4tv.data.MediaTypeMaps;
import com.allavel.mv4tv.util.ImageUtil;

public class BaseTabFragment extends Fragment implements View.OnFocusChangeListener{

    static String TAG = "TabBaseFragment";
     /**
      * Factor by which the border is enlarged beyond the target's size.
      */
     private float focusScale = 1.1f;
     /**
      * Length in milliseconds of the border's scale animation.
      */
     private long animDuration = 250;
     protected int itemHeight = 60;
     /**
      * Defaults to false; while false, onFocusChange never moves the border, though losing focus
      * still hides it and records the tile.
      */
     protected boolean focusAnimationEnabled = false;
     /**
      * scale_rl of the tile that last lost focus; non-null lets the border glide from its current
      * place, null forces a jump.
      */
     protected View lastUnfocusedView = null;
     /**
      * Looked up from the activity on each focus gain and kept so the loss branch can hide it.
      */
     protected ImageView borderView = null;
     /**
      * Same as the three-argument form with no reflection view, so no reflection bitmap is built.
      */
     protected final void loadPoster(FrameLayout layout, int rankId) {
         loadPoster(layout, rankId, null);
     }

     /**
      * Does nothing when layout is null or has no poster_img child. Otherwise it shows the icon
      * mapped to rankId in MediaTypeMaps.rankIcons at once, draws its reflection into
      * viewReflectImage when one is given, and then starts an ImageLoadThread with the same tile
      * arguments.
      */
     protected final void loadPoster(FrameLayout layout, int rankId,
                     ImageView viewReflectImage) {
    	
         if (layout == null) {
                 return;
         }
         ImageView posterImg = (ImageView) layout
                         .findViewById(R.id.poster_img);
         if (posterImg != null) {
                 try {
                         Bitmap bi;
                         // Decoding runs on the calling thread. Any Exception or OutOfMemoryError
                         // here is only printed, the poster keeps what it showed, and the thread
                         // below is still started.
                         bi = ImageUtil.decodeResource(getActivity(),
                                         MediaTypeMaps.rankIcons.get(rankId));
                         posterImg.setImageBitmap(bi);
                         if (viewReflectImage != null) {
                                 Bitmap bitmap = ImageUtil.createReflection(bi);
                                 viewReflectImage.setImageBitmap(bitmap);
                         }
                 } catch (Exception e) {
                         e.printStackTrace();
                 } catch (OutOfMemoryError e) {
                         e.printStackTrace();
                 }
                 ImageLoadThread loadThread = new ImageLoadThread(this, rankId, posterImg,
                		         viewReflectImage);
                 loadThread.start();
         }
     }

     /**
      * Gaining focus repositions the border when enabled and ends by clearing the focus mode of a
      * MainActivity host. Losing focus remembers the tile's scale_rl and hides the border. The
      * glide path needs a loss callback to have set lastUnfocusedView before the next tile's gain
      * callback; otherwise the border jumps.
      */
     @Override
     public void onFocusChange(View view, boolean hasFocus) {
         DebugLog.logVerbose(TAG, "onFocusChange");
         MainActivity mainActivity = null;
         if (hasFocus) {
                 try {
                         // A host that is not a MainActivity fails the cast; the exception is
                         // printed and mainActivity stays null, which skips the focus-mode steps.
                         mainActivity = ((MainActivity) this.getActivity());
                 } catch (Exception e) {
                         e.printStackTrace();
                 }
                 // In focus mode the previous tile is forgotten, forcing the jump path so the
                 // border does not glide in from a tile that lost focus earlier.
                 if (mainActivity != null && mainActivity.isFocusMode()) {
                         lastUnfocusedView = null;
                 }
                 if (focusAnimationEnabled) {
                         View oldFocusedView = lastUnfocusedView;
                         View scale_rl = view.findViewById(R.id.scale_rl);
                         if (scale_rl != null) {
                                 borderView = (ImageView) getActivity().findViewById(
                                                 R.id.white_border);
                                 if (borderView != null) {
                                         int loc[] = new int[2];
                                         borderView.getLocationOnScreen(loc);
                                         DebugLog.logVerbose("animationBorder",
                                                         " white_boder X=" + loc[0] + " Y=" + loc[1]);
                                         int mWidth = borderView.getWidth();
                                         int mHeight = borderView.getHeight();
                                         // The target size comes from scale_rl's layout params,
                                         // not its measured size, while the border's size is its
                                         // current measured width and height.
                                         int toWidth = scale_rl.getLayoutParams().width;
                                         int toHeight = scale_rl.getLayoutParams().height;
                                         int location[] = new int[2];
                                         scale_rl.getLocationOnScreen(location);
                                         int toX = location[0];
                                         int toY = location[1];

                                         int displayW = getResources().getDisplayMetrics().widthPixels;
                                         int displayH = getResources().getDisplayMetrics().heightPixels;
                                         DebugLog.logVerbose("animationBorder", " toX=" + toX + " toY"
                                                         + toY);
                                         // wrap positions that lie on a neighbouring page back onto the screen
                                         boolean outOfScreen = false;
                                         // Only one screen width is added or removed. With
                                         // displayW 1920, a target at toX 2100 becomes 180 and one
                                         // at -300 becomes 1620; either case sets outOfScreen, so
                                         // the border jumps instead of sliding across the screen.
                                         if (toX > displayW) {
                                                 outOfScreen = true;
                                                 toX -= displayW;
                                         }
                                         if (toX < 0) {
                                                 outOfScreen = true;
                                                 toX += displayW;
                                         }
                                         DebugLog.logVerbose("animationBorder", "init toX=" + toX
                                                         + " toY" + toY);
                                         borderView.clearAnimation();
                                         // ViewPropertyAnimator exists from API level 12; older
                                         // releases take the else branch, which places the border
                                         // through margins with no animation.
                                         if (Build.VERSION.SDK_INT >= 12) {
                                                 try {
                                                         getActivity();
                                                 } catch (Exception e) {
                                                         e.printStackTrace();
                                                 }
                                                 borderView.bringToFront();
                                                 borderView.clearAnimation();

                                                 // Jump when the border or the target has no size to
                                                 // scale by, there is no previous tile, or the target was
                                                 // wrapped. The border is hidden, resized to the
                                                 // target and then moved.
                                                 if (mWidth == 0 || mHeight == 0 || toWidth == 0 || toHeight == 0
                                                                 || oldFocusedView == null || outOfScreen == true) {
                                                         // A target without a declared size keeps the
                                                         // border's current size; if both are zero, the
                                                         // border is sized 0 by 0.
                                                         if (toWidth == 0 || toHeight == 0) {
                                                                 toWidth = mWidth;
                                                                 toHeight = mHeight;
                                                         }
                                                         borderView.setVisibility(View.GONE);
                                                         android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                                         android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                         android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                                         DebugLog.logVerbose(TAG, "oldFocuseView=null ");
                                                         layoutParams.width = toWidth;
                                                         layoutParams.height = toHeight;
                                                         borderView.setLayoutParams(layoutParams);
                                                         // Both animate() calls return the view's one
                                                         // animator, so the move and the scale to focusScale
                                                         // share the 250 ms duration and the listener set
                                                         // below.
                                                         borderView.animate().scaleX(focusScale)
                                                                         .scaleY(focusScale).setDuration(animDuration);
                                                         borderView.animate().x(toX).y(toY)
                                                                         .setListener(new ShowOnAnimationEndListener(this));
                                                 } else {
                                                         borderView.setVisibility(View.VISIBLE);
                                                         // The border keeps its own layout size and is scaled
                                                         // about its centre, so x and y are offset by half
                                                         // the size difference to centre it on the target.
                                                         // Example: border 200 px wide, target 300 px at toX
                                                         // 400. deltaX is 50 and x becomes 450, so the centre
                                                         // is 550, the same as the target's. scaleX is 1.1 *
                                                         // 300 / 200 = 1.65, drawing the border 330 px wide.
                                                         int deltaX = (toWidth - mWidth) / 2;
                                                         int deltaY = (toHeight - mHeight) / 2;
                                                         DebugLog.logVerbose("animationBorder", " dx="
                                                                         + deltaX + " dy" + deltaY);
                                                         ViewPropertyAnimator animator = borderView.animate();
                                                         animator.x(toX + deltaX);
                                                         animator.y(toY + deltaY);
                                                         // The jump condition above guarantees mWidth and
                                                         // mHeight are non-zero here, so these divisions are
                                                         // defined.
                                                         animator.scaleX(focusScale * toWidth / mWidth);
                                                         animator.scaleY(focusScale * toHeight / mHeight);
                                                         DebugLog.logVerbose(TAG, "scaleX= " + focusScale
                                                                         * toWidth / mWidth + " scaleY="
                                                                         + focusScale * toHeight / mHeight);
                                                         DebugLog.logVerbose(TAG,
                                                                         "white_boder after scale mWidth="
                                                                                         + borderView.getWidth() + " mHeight"
                                                                                         + borderView.getHeight());
                                                         animator.setListener(new ShowOnAnimationEndListener(this));
                                                 }

                                         } else {
                                                 /* placeLayoutParams */
                                                 android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                                 android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                 android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
                                                 // Without the animator, the border is resized to the
                                                 // target and placed at once through left and top
                                                 // margins taken from screen coordinates, with no
                                                 // focusScale enlargement.
                                                 layoutParams.width = toWidth;
                                                 layoutParams.height = toHeight;
                                                 layoutParams.setMargins(toX, toY, 0, 0);
                                                 borderView.setLayoutParams(layoutParams);
                                                 borderView.setVisibility(View.VISIBLE);
                                                 borderView.bringToFront();
                                         }
                                 }
                         }
                 }
                 // Runs on every focus gain, including when focusAnimationEnabled is false or no
                 // border or scale_rl was found.
                 if (mainActivity != null)
                         mainActivity.clearFocusMode();
         } else {
                 // poster is null for views without scale_rl, and a null here makes the next gain
                 // jump.
                 View poster = view.findViewById(R.id.scale_rl);
                 lastUnfocusedView = poster;
                 if (borderView != null) {
                         borderView.clearAnimation();
                         borderView.setVisibility(View.GONE);
                 }
         }
     }

}

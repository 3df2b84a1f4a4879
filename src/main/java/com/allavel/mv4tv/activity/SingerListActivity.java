/*
 * Screen that lists singers in a grid with a one-row letter strip from A to Z plus a digits entry.
 * Views and adapters are set up in onCreate. Data arrives from SingerListLoadThread through the
 * SingerListHandler created with the instance. Grid and letter-strip events go to separate
 * listener classes, each holding this activity. Each singer cell shows a placeholder poster, then
 * a cached or later-loaded photo with a reflection image beneath it.
 */
package com.allavel.mv4tv.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.mv4tv.R;
import com.allavel.mv4tv.data.ImageLoader;
import com.allavel.mv4tv.data.model.SingerCategory;
import com.allavel.mv4tv.data.model.SingerItem;
import com.allavel.mv4tv.util.ImageUtil;
import com.allavel.mv4tv.view.KSGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingerListActivity extends BaseActivity {
  /**
   * This is a self-reference assigned in onCreate, so it is null until then. The adapters and the
   * letter strip use it as their Context.
   */
  SingerListActivity activity = null;
  /**
   * Static and overwritten with the simple class name on each onCreate.
   */
  public static String   className  = "";
  RelativeLayout loadingLayout = null;
  RelativeLayout emptyLayout = null;  
  View refreshButton = null;
  KSGridView singerGrid = null;
  KSGridView letterGrid = null;
  TextView logoText = null;
  /**
   * Shared loader obtained from ImageLoader.getInstance in onCreate. getView uses it, so it must
   * be set before the grid binds any rows.
   */
  private ImageLoader              imageLoader = null;  
  SingerAdapter           singerAdapter = null;
  SingerCategory category = null;
  String selectedLetter = "a";
  List<SingerItem>   singers = null;
  int categoryId = -1;
  Map<String, Integer> letterIndex = null;
  /**
   * Label appended after Z as the letter strip's final, 27th entry.
   */
  String digitsLabel = "0~9";
  int letterPosition = 0;
  int pendingFocus = 0;
  boolean autoLoad = true;

  /**
   * Adapter over a list of SingerItem. getCount and getItem read the same list object passed to
   * ArrayAdapter.
   */
  public final class SingerAdapter extends ArrayAdapter {

    List<SingerItem> singers;

    /**
     * The list is kept as given, not copied. Changes to it appear in getCount and getItem once the
     * grid refreshes.
     */
    public SingerAdapter(Context context, List indexs) {
      super(context, R.layout.singerlist_item, indexs);
      singers = indexs;
    }

    public final int getCount() {
      return this.singers.size();
    }

    public final Object getItem(int paramInt) {
      return this.singers.get(paramInt);
    }

    public final long getItemId(int paramInt) {
      return paramInt;
    }

    /**
     * A non-SingerItem argument fails the cast with ClassCastException before reaching
     * ArrayAdapter.
     */
    public final void remove(Object paramObject) {
      super.remove((SingerItem)paramObject);
    }

    /**
     * Uses the view-holder pattern. A recycled view keeps its holder in the view tag, while the
     * poster view's tag holds the bound item.
     */
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
      ViewHolder holder;

      if (convertView == null) {
        convertView = View.inflate(activity, R.layout.singerlist_item, null);
        holder = new ViewHolder();
        holder.posterView = (ImageView)convertView.findViewById(R.id.poster_img);
        holder.reflectView = (ImageView)convertView.findViewById(R.id.refect_img);
        holder.nameView = (TextView)convertView.findViewById(R.id.name_tv);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      SingerItem item = singers.get(position);

      if (item != null) {
        Drawable cachedImage = null;
        ImageView posterView = holder.posterView;
        ImageView reflectView = holder.reflectView;

        if (posterView != null) {
          // The placeholder is decoded again on every bind. It also clears any photo left over
          // from a recycled row.
          Bitmap bm = ImageUtil.decodeResource(activity, R.drawable.singerloading);
          posterView.setImageBitmap(bm);
          // The poster is tagged with the current item, so the callback can tell whether a late
          // image still belongs to this row.
          posterView.setTag(item);
        }

        if (reflectView != null) {
          // The reflection is cleared on rebind, so a recycled row never shows the previous
          // singer's reflection.
          reflectView.setImageBitmap(null);
        }
        
        // A non-null return is applied at once below, together with a reflection built from it. A
        // null return leaves the placeholder in the poster view.
        cachedImage = imageLoader.loadDrawableWithCallback(activity, item.getPhotoUrl(),
                      new SingerListImageCallback(this, posterView, reflectView));

        if (cachedImage != null) {
          if (posterView != null) {
            posterView.setImageDrawable(cachedImage);
          }
          if (reflectView != null) {
            Bitmap refect_bitmap = ImageUtil.createDrawableReflection(cachedImage);
            reflectView.setImageBitmap(refect_bitmap);
          }
        }

        TextView titleView = holder.nameView;
        if (titleView != null) {
          // This fallback shows for an item with a null name.
          String name = "--";
          if (item != null && item.getName() != null) {
            name = item.getName();
          }
          titleView.setText(name);
        }
      }

      return convertView;
    }

    final class ViewHolder {
      ImageView posterView;
      ImageView reflectView;
      TextView nameView;
    }
  }

  /**
   * Builds 26 letters plus digitsLabel. The strip gets one column per entry, 27 in total, so all
   * entries sit in a single row.
   */
  private void populateLetters() {
    List<String> fl = new ArrayList<String>();
    for(char i = 'A'; i <= 'Z' ; i++) {
      fl.add(String.valueOf(i));
    }
    fl.add(digitsLabel);
    if(letterGrid != null) {
      letterGrid.setNumColumns(fl.size());
      letterGrid.setAdapter(new LetterAdapter(activity, fl));
    }    
  }
  
  /**
   * Adapter over the letter strings. Each cell shows one entry in its item_tv text view.
   */
  final class LetterAdapter extends ArrayAdapter {

    List<String> letters;
    
    public LetterAdapter(Context context, List v) {
      super(context, R.layout.letterfilter_item, v);
      letters = v;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

      // Reuses the recycled cell when given one. Only the text is rebound, and a cell without
      // item_tv is left unchanged.
      if(convertView == null){
        convertView = View.inflate(activity, R.layout.letterfilter_item, null);
      }
      TextView textView = (TextView) convertView.findViewById(R.id.item_tv);
      if(textView != null)
      {
        textView.setText(letters.get(position));
      }
      
      return convertView;
    }

    @Override
    public final Object getItem(int index) {
      return letters.get(index);
    }

    @Override
    public final int getCount() {

      return letters.size();
    }

  }

  /**
   * Each call starts a new thread. Earlier threads are not stopped, so overlapping calls can each
   * deliver results to the handler.
   */
  final void loadSingers() {
    (new SingerListLoadThread(this)).start();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Created as an instance field, so it exists before onCreate and before loadSingers starts
   * posting to it.
   */
  Handler handler = new SingerListHandler(this);

  /**
   * Order matters: views, adapters and listeners are all in place before loadSingers, so the
   * load's results find a bound grid.
   */
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    className = getClass().getSimpleName();

    activity = this;

    setContentView(R.layout.singerlist_activity);
    
    loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
    emptyLayout = (RelativeLayout) findViewById(R.id.result_null_rl);
    refreshButton = findViewById(R.id.refresh_btn);
    // singerGrid is used without a null check, so the layout must contain main_applist_gv.
    // letterGrid is optional.
    singerGrid = (KSGridView) findViewById(R.id.main_applist_gv);
    singerGrid.setNextFocuseLeftUp(true);
    singerGrid.setNextFocuseRightDown(true);
    letterGrid = (KSGridView) findViewById(R.id.letter_gv);
    if(letterGrid != null) {
      letterGrid.setNextFocuseLeftUp(false);
      letterGrid.setNextFocuseRightDown(false);
    }
    logoText =  (TextView) findViewById(R.id.top_logo_tv);
    // The category id comes from the launching intent, defaulting to 11 when no "id" extra is
    // present.
    categoryId = getIntent().getIntExtra("id", 11);
    imageLoader = ImageLoader.getInstance();
    singerAdapter = new SingerAdapter(activity, new ArrayList());
    singerGrid.setAdapter(singerAdapter);
    populateLetters();
    singerGrid.setOnItemClickListener(new SingerListItemClickListener(this));
    singerGrid.setOnItemSelectedListener(new SingerListItemSelectedListener(this));
    singerGrid.setOnFocusChangeListener(new SingerListFocusChangeListener(this));
    singerGrid.setOnKeyListener(new SingerListKeyListener(this));
    if(letterGrid != null) {
      letterGrid.setOnItemClickListener(new SingerListLetterClickListener(this));
      letterGrid.setOnKeyListener(new SingerListLetterKeyListener(this));
    }

    loadSingers();
  }
}

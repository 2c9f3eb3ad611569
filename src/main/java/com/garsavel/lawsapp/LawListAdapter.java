/*
 * Adapts a list of law sections or bookmarks to list rows, choosing a top, middle, bottom or
 * single-item layout from the row's position. It fills the title, subtitle and icon from whichever
 * of the two record types the item is. Each row stores a key in a tag map, and a tap reads that
 * key back and starts HTMLSlideActivity with it as the row id. Section rows use the record id as
 * the key, while bookmark rows use their order value.
 */
package com.garsavel.lawsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.domain.ZSectionLaw;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class LawListAdapter<T> extends BaseAdapter implements View.OnClickListener {
  List<T> zStepLists;
  Context context;
  /**
   * The default icon applies when the two-argument constructor is used; the three-argument one
   * replaces it.
   */
  int imageResource = R.drawable.ic_secfolder;

  public LawListAdapter(Context context, List<T> zStepLists) {
    this.zStepLists = zStepLists;
    this.context = context;
  }
  
  public LawListAdapter(Context context, List<T> zStepLists, int resourceId) {
    this.zStepLists = zStepLists;
    this.context = context;
    this.imageResource = resourceId;
  }

  @Override
  public int getCount() {
    return zStepLists.size();
  }

  @Override
  public Object getItem(int index) {
    return zStepLists.get(index);
  }

  @Override
  public long getItemId(int index) {
    // The position serves as the id, so ids are not stable when the list changes.
    return index;
  }
      
  /**
   * For a list of four items the types are 0, 1, 1, 2; for a single item position 0 returns 0, and
   * getView then swaps in the single layout.
   */
  @Override
  public int getItemViewType(int position) {
    if(position == 0)
      return 0;
    else if (position == zStepLists.size() - 1)
      return 2;
    else
      return 1;
  }
  
  @Override
  public int getViewTypeCount() {
      // Must equal the number of distinct values getItemViewType returns, because the list
      // recycles views per type.
      return 3;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    int type = getItemViewType(position);

    // Inflates only when no recycled view is offered; a recycled view already has the layout for
    // this type.
    if (convertView == null) {
      if (type == 1) {
        convertView = inflater.inflate(R.layout.list_item_middle, parent, false);
      } else if (type == 0) {
        convertView = inflater.inflate(R.layout.list_item_top, parent, false);
      } else if (type == 2) {
        convertView = inflater.inflate(R.layout.list_item_bottom, parent, false);
      } else {
        convertView = inflater.inflate(R.layout.list_item_middle, parent, false);
      }
      
      // Replaces the layout chosen above, so a lone row is drawn as one whole rectangle rather
      // than as a top piece.
      if (getCount() == 1) convertView = inflater.inflate(R.layout.list_item_single, parent, false); // When list has only single item, need to display entire rectangle region.
    }

    T item = zStepLists.get(position);

    TextView textTitle = (TextView) convertView.findViewById(R.id.title);
    TextView textSubtitle = (TextView) convertView.findViewById(R.id.subtitle);
    TextView textCount = (TextView) convertView.findViewById(R.id.itemCount);
    ImageView imgIcon = (ImageView) convertView.findViewById(R.id.image);

    String title = "";
    String subtitle = "";
    // No branch assigns count, so the count text is always cleared.
    String count = "";
    int imgRes = 0;
    // An item of any other type keeps these empty strings and an icon resource of 0.
    String key = "";

    if (item instanceof ZSectionLaw) {
      ZSectionLaw lawDB = (ZSectionLaw) item;
      title = lawDB.getZECODETITLE() + " " + lawDB.getZDSECINDEX();
      subtitle = WordUtils.capitalizeFully(lawDB.getZFCODEDESC());
      imgRes = imageResource;
      // With the search or bookmark icon, the title also shows the parent step's description in
      // parentheses, for example "Title 12 (Description)".
      if (imgRes == R.drawable.ic_search || imgRes == R.drawable.ic_bookmark) {
        title += " (" + lawDB.getzStepOne().getZFCODEDESC() + ")";
      }
      key = lawDB.getId() + "";
    }
    else if (item instanceof ZBookmarkLaw) {
      ZBookmarkLaw bookmarkDB = (ZBookmarkLaw) item;
      title = bookmarkDB.getZDSECINDEX() + " (" + bookmarkDB.getZALAWNAM()+ ")";
      subtitle = WordUtils.capitalizeFully(bookmarkDB.getZFCODEDESC());
      imgRes   = imageResource;
      key = bookmarkDB.getZCORDER() + "";
    }
   
    textTitle.setText(title);
    textSubtitle.setText(subtitle);
    textCount.setText(count);
    imgIcon.setImageResource(imgRes);
    
    // A new map is set on every bind, so a recycled row never keeps the key of the item it showed
    // before.
    HashMap<String, String > tagMap = new HashMap<String, String >();
    tagMap.put(ConstantsTVN.KEY_ROW_ID, key);
    convertView.setTag(tagMap);
    convertView.setOnClickListener(this);

    return convertView;
  }

  @Override
  public void onClick(View view) {
    // Every row shares this listener and relies on the tag map set in getView to know which record
    // was tapped.
    Intent intent  = new Intent(context, HTMLSlideActivity.class);
    Bundle bundle = new Bundle();
    
    HashMap<String, String > tagMap = (HashMap<String, String >) view.getTag();
    
    bundle.putString(ConstantsTVN.KEY_ROW_ID, "" + tagMap.get(ConstantsTVN.KEY_ROW_ID));
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

}

/*
 * Base list adapter that reads a caller's list directly and keeps separate activity and context
 * references.
 */
package com.zallalor.timber.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ContextListAdapter<T>
extends BaseAdapter
{
  protected Context context = null;
  
  protected Activity activity = null;
  
  protected LayoutInflater inflater = null;
  
  protected ArrayList<T> items = null;
  /**
   * The same list object as items, not a copy, so a change through one shows in the other.
   */
  ArrayList<T> originalItems=null;

  /**
   * The inflater comes from the activity, while context may be a different object, such as the
   * application context.
   */
  public ContextListAdapter(final Activity activity, final Context context, final ArrayList<T> items)
  {
    this.items = items;
    this.originalItems = items;
    this.context = context;
    this.activity = activity;
    this.inflater = LayoutInflater.from(this.activity);
  }
  
  public void release()
  {
    this.items = null;
    this.context = null;
    this.activity = null;
  }
  
  public int getCount()
  {
    return this.items.size();
  }
  
  public T getItem(final int position)
  {
    return this.items.get(position);
  }
  
  public long getItemId(final int position)
  {
    return position;
  }

}

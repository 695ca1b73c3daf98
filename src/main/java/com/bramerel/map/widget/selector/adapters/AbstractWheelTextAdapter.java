package com.bramerel.map.widget.selector.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wheel adapter whose items are text: each item view is inflated from itemResource and its text is put into the
 * TextView itemTextResource (0: the item view itself is the TextView). Empty items use the same view with no text, so
 * every row of the wheel has the same height.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

  protected Context context;
  protected LayoutInflater inflater;
  protected int itemResource;
  protected int itemTextResource;
  private final List<DataSetObserver> dataSetObservers = new CopyOnWriteArrayList<>();

  protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.itemResource = itemResource;
    this.itemTextResource = itemTextResource;
  }

  public void setItemTextResource(int itemTextResource) {
    this.itemTextResource = itemTextResource;
  }

  /**
   * Returns text for the specified item, 0 to getItemsCount() - 1.
   */
  protected abstract CharSequence getItemText(int index);

  @Override
  public View getItem(int index, View convertView, ViewGroup parent) {
    if (index < 0 || index >= getItemsCount()) {
      return null;
    }
    return bindText(convertView, parent, getItemText(index));
  }

  @Override
  public View getEmptyItem(View convertView, ViewGroup parent) {
    return bindText(convertView, parent, "");
  }

  private View bindText(View convertView, ViewGroup parent, CharSequence text) {
    View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
    TextView textView = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
    textView.setText(text);
    return view;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    dataSetObservers.add(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    dataSetObservers.remove(observer);
  }

  /**
   * Tells the wheels showing this adapter that the items have been replaced.
   */
  protected void notifyDataInvalidatedEvent() {
    for (DataSetObserver observer : dataSetObservers) {
      observer.onInvalidated();
    }
  }
}

/*
 * Contract for a wheel-style item source: an item count, a view per index with a reusable
 * convertView, an empty-item view, and data-change observer registration.
 */
package com.bramerel.map.widget.selector.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{

    int getItemsCount();

    View getEmptyItem(View convertView, ViewGroup parent);

    View getItem(int index, View convertView, ViewGroup parent);


    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}

/*
 * Supplies one list row per indoor building, each a single text view showing the building name. A
 * row is highlighted with its own background and white text when its building id equals the indoor
 * building id in the shared map state; otherwise it gets the plain background and grey text. The
 * list is filled through clear, add, addAll and replaceAll, which lock on a private object, while
 * getView reads it without the lock. None of these methods notifies observers, so the caller
 * decides when rows are redrawn. Gravity set through setGravity reaches each row's text on its
 * next bind.
 */
package com.bramerel.map.widget.selector.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.map.R;
import com.bramerel.map.model.IndoorBuilding;
import com.bramerel.map.model.BramerelMapState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BuildingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read on every bind, so a change to its indoor building id shows once the rows are bound
     * again.
     */
    private BramerelMapState bramerelMapOptions;
    private List<IndoorBuilding> indoorBuildingList = new ArrayList<>();
    private Object mLock = new Object();
    /**
     * Copied into the name view's layout params in getView, so a change applies only to rows bound
     * after it.
     */
    private int buildingTvGravity = Gravity.LEFT;

    public BuildingAdapter(Context context, BramerelMapState bramerelMapOptions) {
        this.mContext = context;
        this.bramerelMapOptions = bramerelMapOptions;
    }

    @Override
    public int getCount() {
        return indoorBuildingList.size();
    }

    @Override
    public Object getItem(int position) {
        return indoorBuildingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a view is inflated only when none is offered, and its TextView is
        // cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext)
                    .inflate(R.layout.building_item, null);
            viewHolder.nameText = convertView.findViewById(R.id.building_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(indoorBuildingList.get(position).getBuildingName());
        // The null check comes first, so a state with no building selected leaves every row
        // unhighlighted.
        if (bramerelMapOptions.getIndoorBuildingId() != null &&
                bramerelMapOptions.getIndoorBuildingId().equals(indoorBuildingList.get(position).getBuildingId())){
            viewHolder.nameText.setBackgroundResource(R.drawable.building_item_highlight_bg);
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(android.R.color.white));
        }else{
            // Both branches set the background and the colour because a recycled view still
            // carries the styling of the row it showed before.
            viewHolder.nameText.setBackgroundResource(R.drawable.building_item_bg);
            viewHolder.nameText.setTextColor(mContext.getResources().getColor(R.color.selector_text_grey));

        }
        // The cast requires building_name_tv to sit inside a LinearLayout; gravity is changed on
        // the params object in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.nameText.getLayoutParams();
        layoutParams.gravity = buildingTvGravity;
        return convertView;
    }

    public void clear() {
        synchronized (mLock) {
            if (indoorBuildingList != null)
                indoorBuildingList.clear();
        }
    }

    public void add(IndoorBuilding indoorBuilding) {
        synchronized (mLock) {
            indoorBuildingList.add(indoorBuilding);
        }
    }

    public void addAll(Collection<IndoorBuilding> indoorBuildings) {
        synchronized (mLock) {
            indoorBuildingList.addAll(indoorBuildings);
        }
    }

    public void replaceAll(Collection<IndoorBuilding> indoorBuildings) {
        synchronized (mLock) {
            // Clearing and refilling under one hold of the lock means the other locked methods
            // never see a half-replaced list.
            indoorBuildingList.clear();
            indoorBuildingList.addAll(indoorBuildings);
        }
    }

    public void setGravity(int gravity){
        buildingTvGravity = gravity;
    }

    final class ViewHolder {
        TextView nameText;
    }
}

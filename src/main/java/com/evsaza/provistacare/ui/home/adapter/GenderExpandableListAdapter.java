/*
 * Backs a drop-down built on ExpandableListView: each group row shows the current choice and its
 * children are the options. The arrays are stored by reference, so a caller can write a new value
 * into groups and have the header show it the next time the list draws. Group and child rows share
 * one helper that inflates or reuses a view and sets its tv_text.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evsaza.provistacare.R;

/**
 * 下拉选择：组标题为当前选择（调用者改写 groups 数组），子项为可选值
 */
public class GenderExpandableListAdapter extends BaseExpandableListAdapter {
    private final String[] groups;
    private final String[][] children;
    private final Context context;

    public GenderExpandableListAdapter(String[] groups, String[][] children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() { return groups.length; }

    /**
     * children must have an entry for every group index; a shorter children array throws here when
     * that group is expanded.
     */
    @Override
    public int getChildrenCount(int groupPosition) { return children[groupPosition].length; }

    @Override
    public Object getGroup(int groupPosition) { return groups[groupPosition]; }

    @Override
    public Object getChild(int groupPosition, int childPosition) { return children[groupPosition][childPosition]; }

    /**
     * Ids are plain positions; hasStableIds below holds only while the arrays keep their order.
     */
    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    /**
     * Child ids restart at 0 in each group, so they are unique only within one group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public boolean hasStableIds() { return true; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(R.layout.adapter_expandable_group_item, convertView, parent, groups[groupPosition]);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(R.layout.adapter_expandable_child_item, convertView, parent, children[groupPosition][childPosition]);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    private View text(int layout, View convertView, ViewGroup parent, String s) {
        // Reuses the recycled view when there is one; both row layouts must contain a tv_text
        // TextView or the cast below fails.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) v.findViewById(R.id.tv_text)).setText(s);
        return v;
    }
}

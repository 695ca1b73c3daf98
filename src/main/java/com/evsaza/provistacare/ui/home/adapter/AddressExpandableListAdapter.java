/*
 * Reuses the gender drop-down adapter unchanged for the living-situation choice, passing its
 * arrays and context straight through.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

/**
 * 居住情况下拉选择（与性别选择相同）
 */
public class AddressExpandableListAdapter extends GenderExpandableListAdapter {
    public AddressExpandableListAdapter(String[] groups, String[][] children, Context context) {
        super(groups, children, context);
    }
}

/*
 * Binds timer entries to list rows. Each row shows the set time and an on/off switch that follows
 * the entry's open flag. When the period string is not empty, the row also shows a space-separated
 * list of localized weekday names, built from the digits 1 to 7 found in that string. Taps on the
 * switch go to the host's child-click listener, because convert registers that view on every bind.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.Get2GTimerListModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Get2GTimerListAdapter extends BaseQuickAdapter<Get2GTimerListModel.DataBean, BaseViewHolder> {

    /**
     * Scratch list shared by every convert call. It is cleared at the start of each weekday build,
     * and removeDuplicate hands back the same instance.
     */
    private List<String> list = new ArrayList<>();

    public Get2GTimerListAdapter(Context mContext) {
        super(R.layout.adapter_get_2g_timer_list_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Get2GTimerListModel.DataBean item) {
        helper.setText(R.id.tv_time, item.getSetTime());
        // A non-empty period string shows the weekday view and an empty one hides it, so a
        // recycled row never keeps the previous item's days.
        if (item.getTimePeriod().length() > 0) {
            helper.getView(R.id.tv_weekday).setVisibility(View.VISIBLE);

            if (list.size() > 0) {
                list.clear();
            }
            // Each digit test is a substring match anywhere in the period, so "1,3" and "13" both
            // pick Monday and Wednesday. A missing day adds an empty placeholder, which keeps
            // seven slots in Monday-to-Sunday order.
            Log.d("Get2GTimerListAdapter", "Get2GTimerListAdapter------>" + item.getTimePeriod());
            //自动根据选择天数显示对应的星期
            if (item.getTimePeriod().contains("1")) {
                list.add(mContext.getResources().getString(R.string.s_monday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("2")) {
                list.add(mContext.getResources().getString(R.string.s_tuesday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("3")) {
                list.add(mContext.getResources().getString(R.string.s_wednesday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("4")) {
                list.add(mContext.getResources().getString(R.string.s_thursday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("5")) {
                list.add(mContext.getResources().getString(R.string.s_friday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("6")) {
                list.add(mContext.getResources().getString(R.string.s_saturday) + " ");
            } else {
                list.add("");
            }
            if (item.getTimePeriod().contains("7")) {
                list.add(mContext.getResources().getString(R.string.s_sunday) + " ");
            } else {
                list.add("");
            }
            // LinkedHashSet collapses the empty placeholders into one and keeps first-seen order.
            // For example, for "1,3" the seven slots [Monday+space, "", Wednesday+space, "", "",
            // "", ""] become [Monday+space, "", Wednesday+space].
            list = removeDuplicate(list);

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                buffer.append(list.get(i));
            }

            Log.d("Get2GTimerListAdapter", "Get2GTimerListAdapter222222------>" + buffer.toString());

            // Cuts the trailing space left by the last day name, so the joined "Mon Wed " is shown
            // as "Mon Wed".
            helper.setText(R.id.tv_weekday, buffer.toString().substring(0, buffer.toString().length() - 1));
        } else {
            helper.getView(R.id.tv_weekday).setVisibility(View.GONE);
        }

        // The selected state is set in both branches because rows are recycled and would otherwise
        // keep the old switch image.
        if (item.isIsOpen()) {
            helper.getView(R.id.iv_switch).setSelected(true);
        } else {
            helper.getView(R.id.iv_switch).setSelected(false);
        }
        helper.addOnClickListener(R.id.iv_switch);
    }

    /**
     * list去重
     */
    private List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }
}

/*
 * Shows one row per SortModel in a country or area list and reports taps to a listener. Each
 * model's name holds two values split at its first "*": the text before it goes to tv_area and the
 * text after it goes to tv_code. getPositionForSection maps an index letter to the first row whose
 * letters start with it, for jumping the list to a letter.
 */
package com.evsaza.provistacare.ui.mine.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.SortModel;

public class AreaChooseAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {
    /**
     * Receives the area and code of a tapped row; it must be set before any row is tapped, because
     * the click handler calls it without a check.
     */
    private chooseAreaListener listener;

    public void setChooseAreaListener(chooseAreaListener listener) {
        this.listener = listener;
    }

    public interface chooseAreaListener {
        void setCountry(String country, String code);
    }
    public AreaChooseAdapter(Context mContext) {
        super(R.layout.adapter_area_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SortModel item) {

        final String name = item.getName();
        // For a name such as "Alpha*12", indexOf("*") is 5, so this shows "Alpha" and the next
        // line shows "12".
        helper.setText(R.id.tv_area, name.substring(0, name.indexOf("*")));
        helper.setText(R.id.tv_code, name.substring(name.indexOf("*") + 1, name.length()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two parts are computed again from the captured name, so the listener gets
                // the same strings that the row displays.
                listener.setCountry(name.substring(0, name.indexOf("*")), name.substring(name.indexOf("*") + 1, name.length()));
            }
        });
    }

    /**
     * Compares the upper-cased first character of each row's letters with section as a char code,
     * so section 66 matches a row whose letters are "b…". It returns the first matching index in
     * list order, or -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}

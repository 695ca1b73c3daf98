/*
 * Fills one row per trip entry for a day, showing the time or an all-day label, the name and the
 * repeat mode. The repeat text is taken from REPEATS, indexed by the entry's repeat type.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.activity.AddTravelActivity;
import com.evsaza.provistacare.ui.device.model.TravelModel;

/**
 * 某天的行程：时间（全天）、内容、重复方式
 */
public class TravelAdapter extends BaseQuickAdapter<TravelModel.DataBean, BaseViewHolder> {

    /** 下标即 repeatType：0 不重复 … 4 每年 */
    public static final int[] REPEATS = {R.string.no_repeat, R.string.every_day, R.string.every_week,
            R.string.every_month, R.string.every_year};

    /**
     * The context is kept in the inherited mContext because convert needs it to resolve string
     * resources.
     */
    public TravelAdapter(Context context) {
        super(R.layout.adapter_device_travel_item);
        mContext = context;
    }

    /**
     * The time is stored in seconds, so it is multiplied by 1000 before being passed to
     * longToHourMinute. The repeat type is clamped to 0..4 before indexing REPEATS, so a value the
     * server sends outside that range never throws. For example, 7 shows the every-year text and
     * -1 shows the no-repeat text.
     */
    @Override
    protected void convert(BaseViewHolder helper, TravelModel.DataBean item) {
        helper.setText(R.id.tv_time, item.getAllday() == 1 ? mContext.getString(R.string.device_all_day) : AddTravelActivity.longToHourMinute(item.getTime() * 1000))
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_repeat, mContext.getString(REPEATS[Math.min(Math.max(item.getRepeatType(), 0), 4)]));
    }
}

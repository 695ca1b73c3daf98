/*
 * Binds hourly time rows with the BaseQuickAdapter library and lets the user pick one hour. Each
 * convert call sets the row label and scans every point of the TracksModel, flagging the row for
 * the hour after dateBegin that the point falls in. It then styles the label from isClick and the
 * image from isCheck. Tapping a row unchecks all rows, checks the tapped one and redraws the list.
 * It then hands the start and end text of the row's label to the registered
 * OnChangeMarkerListener.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.TracksModel;
import com.evsaza.provistacare.ui.home.model.TracksTimeModel;
import com.evsaza.provistacare.utils.TimeUtils;

public class TracksTimeAdapter2 extends BaseQuickAdapter<TracksTimeModel, BaseViewHolder> {
    /**
     * Track scanned on every bind; only its point times are read here.
     */
    private TracksModel model;
    /**
     * Start second of hour slot 0, compared with point times reduced to seconds.
     */
    private int dateBegin;

    public TracksTimeAdapter2(Context mContext, TracksModel model, int dateBegin) {
        // Gives the row layout to the base adapter, which inflates it for each holder; the row
        // list itself is the base class's data.
        super(R.layout.adapter_home_tracks_time_item);
        // Assigns the inherited mContext field, which convert uses to look up colours.
        this.mContext = mContext;
        this.model = model;
        this.dateBegin = dateBegin;
    }

    @Override
    protected void convert(BaseViewHolder helper, TracksTimeModel bean) {
        Log.d("isCheck", "isCheck: " + bean.isCheck());
        // 初始化 view 与 数据
        helper.setText(R.id.tv_time, bean.getTime());
        // Registers the image for the base adapter's child-click handling, separate from the
        // whole-row click set below.
        helper.addOnClickListener(R.id.iv_image);

        // Every point is placed in whichever hour it falls in, so binding one row can flag other
        // rows too. Those rows repaint only when they are bound again. Each range covers a whole
        // hour, from its first second up to the next hour's start. A point in slot n needs
        // getData() to hold at least n + 1 rows, or get(n) throws IndexOutOfBoundsException.
        for (int i = 0; i < model.getData().size(); i++) {
            long mills = TimeUtils.string2Millis(model.getData().get(i).getGpsTime());
            // Integer division keeps whole seconds, so 3,659,000 ms with dateBegin 0 gives 3659,
            // which matches the second branch and flags row 1.
            int gpsTime = (int) (mills / 1000);
            Log.d("isCheck55555", "isCheck111111111111: " + gpsTime);
            Log.d("isCheck55555", "isCheck222222222222: " + dateBegin);
            // The first matching branch wins, so each point flags at most one row; points outside
            // the 24 hours from dateBegin flag none.
            if (gpsTime >= dateBegin && gpsTime < dateBegin + 3600) {
                getData().get(0).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 && gpsTime < dateBegin + 3600 * 2) {
                getData().get(1).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 2 && gpsTime < dateBegin + 3600 * 3) {
                getData().get(2).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 3 && gpsTime < dateBegin + 3600 * 4) {
                getData().get(3).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 4 && gpsTime < dateBegin + 3600 * 5) {
                getData().get(4).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 5 && gpsTime < dateBegin + 3600 * 6) {
                getData().get(5).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 6 && gpsTime < dateBegin + 3600 * 7) {
                getData().get(6).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 7 && gpsTime < dateBegin + 3600 * 8) {
                getData().get(7).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 8 && gpsTime < dateBegin + 3600 * 9) {
                getData().get(8).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 9 && gpsTime < dateBegin + 3600 * 10) {
                getData().get(9).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 10 && gpsTime < dateBegin + 3600 * 11) {
                getData().get(10).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 11 && gpsTime < dateBegin + 3600 * 12) {
                getData().get(11).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 12 && gpsTime < dateBegin + 3600 * 13) {
                getData().get(12).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 13 && gpsTime < dateBegin + 3600 * 14) {
                getData().get(13).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 14 && gpsTime < dateBegin + 3600 * 15) {
                getData().get(14).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 15 && gpsTime < dateBegin + 3600 * 16) {
                getData().get(15).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 16 && gpsTime < dateBegin + 3600 * 17) {
                getData().get(16).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 17 && gpsTime < dateBegin + 3600 * 18) {
                getData().get(17).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 18 && gpsTime < dateBegin + 3600 * 19) {
                getData().get(18).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 19 && gpsTime < dateBegin + 3600 * 20) {
                getData().get(19).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 20 && gpsTime < dateBegin + 3600 * 21) {
                getData().get(20).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 21 && gpsTime < dateBegin + 3600 * 22) {
                getData().get(21).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 22 && gpsTime < dateBegin + 3600 * 23) {
                getData().get(22).setClick(true);
            } else if (gpsTime >= dateBegin + 3600 * 23 && gpsTime < dateBegin + 3600 * 24) {
                getData().get(23).setClick(true);
            }

        }

        // isClick is read after the scan, so this row reflects points found in this very call.
        if (bean.isClick()) {
            helper.getView(R.id.tv_time).setSelected(true);
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.white));
        } else {
            helper.getView(R.id.tv_time).setSelected(false);
            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.alpha_75_black));
        }

        if (bean.isCheck()) {
            helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_image).setVisibility(View.GONE);
        }

        // Replaces the row's click listener on every bind; bean is the row model from this call.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every row first keeps at most one row checked.
                for (int i = 0; i < getItemCount(); i++) {
                    getData().get(i).setCheck(false);
                }
                bean.setCheck(true);
                // Rebinds all rows so the old row hides its image and the new one shows it; this
                // also reruns the point scan.
                notifyDataSetChanged();
                if (mOnCheckOnChangeMarkerListener != null) {
                    String range = bean.getTime();
                    // Splits the label at its first tilde, so 08:00~09:00 gives 08:00 and 09:00;
                    // with no tilde, indexOf returns -1 and subSequence throws.
                    String start = (String) range.subSequence(0, range.indexOf("~"));
                    String end = (String) range.subSequence(range.indexOf("~") + 1, range.length());
                    // bean was checked just above, so a registered listener is always told true.
                    if (bean.isCheck()) {
                        mOnCheckOnChangeMarkerListener.onChangeMarker(true, start, end);
                    }
                }
            }
        });
    }

    /**
     * Null until setOnCheckOnChangeMarkerListener is called; clicks then skip the callback.
     */
    private OnChangeMarkerListener mOnCheckOnChangeMarkerListener;

    public void setOnCheckOnChangeMarkerListener(OnChangeMarkerListener onChangeMarkerListener) {
        this.mOnCheckOnChangeMarkerListener = onChangeMarkerListener;
    }

    /**
     * Receives the chosen state and the start and end text of the tapped row's label.
     */
    public interface OnChangeMarkerListener {
        void onChangeMarker(boolean isChoose, String start, String end);
    }
}

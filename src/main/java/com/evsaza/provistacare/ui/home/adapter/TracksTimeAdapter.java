/*
 * Binds a list of hourly time rows in a RecyclerView and marks which hours contain track points.
 * Each time row n is bound, the adapter walks every point in the shared TracksModel and turns its
 * GPS time string into seconds through TimeUtils. If the point falls in hour n after dateBegin, it
 * flags row n as clicked and the point as selected. The row then shows its image when checked, and
 * a selected white label when clicked, otherwise an alpha_75_black one. Row and point flags are
 * stored on the model objects themselves, so they survive rebinds and are seen by any caller
 * holding the same lists.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.TracksModel;
import com.evsaza.provistacare.ui.home.model.TracksTimeModel;
import com.evsaza.provistacare.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TracksTimeAdapter extends RecyclerView.Adapter<TracksTimeAdapter.ViewHolder> {
    /**
     * Rows to display, kept by reference, so setClick calls made while binding change the caller's
     * objects; its size is the item count.
     */
    private List<TracksTimeModel> mList;
    private List<TracksTimeModel> mListHasData = new ArrayList<>();
    private Context mContext;
    /**
     * Track whose points are scanned on every bind; their selected flags are set here and nothing
     * in this class resets them.
     */
    private TracksModel tracksModel;
    /**
     * Start of hour slot 0 in seconds, the same unit the GPS times are reduced to in
     * onBindViewHolder.
     */
    private int dateBegin;

    /**
     * Callback registered through setChooseListener; null until then.
     */
    private chooseListener listener;

    public void setChooseListener(chooseListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list and track as they are, with no copy; neither may be null, because
     * counting and binding dereference them.
     */
    public TracksTimeAdapter(List<TracksTimeModel> mList, TracksModel tracksModel, int dateBegin, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        this.tracksModel = tracksModel;
        this.dateBegin = dateBegin;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row with no parent view; RecyclerView attaches the returned view itself
        // when it uses the holder.
        View view = View.inflate(parent.getContext(), R.layout.adapter_home_tracks_time_item, null);
        return new ViewHolder(view);
    }

    /**
     * The position is read only during this bind and is never stored or captured by a listener.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // model is the same object as mList.get(position), which the checks after the loop read
        // again.
        TracksTimeModel model = mList.get(position);
        holder.time.setText(model.getTime());

        // Rescans all points on every bind, so the work grows with the number of points times the
        // rows bound, including rows scrolled back into view.
        for (int i = 0; i < tracksModel.getData().size(); i++) {
            // TimeUtils turns the point's GPS time string into milliseconds.
            long mills = TimeUtils.string2Millis(tracksModel.getData().get(i).getGpsTime());
            // Integer division drops the sub-second part, so 7,250,999 ms becomes 7250 s, which
            // with dateBegin 0 lands in slot 2 (7200 to 10799).
            int gpsTime = (int) (mills / 1000);

            // Slot n accepts gpsTime from dateBegin + 3600n inclusive up to dateBegin + 3600(n+1)
            // exclusive. With dateBegin 0, slot 0 takes 0 to 3599 and slot 1 takes 3600 to
            // 7199, so every second belongs to exactly one slot.
            switch (position) {
                // Only the case matching the bound position runs, so binding row n can flag only
                // row n and the points of hour n.
                case 0:
                    if (gpsTime >= dateBegin && gpsTime < dateBegin + 3600) {
                        // These flags are only ever set to true here, so a row once flagged stays
                        // highlighted on later binds.
                        mList.get(0).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 1:
                    if (gpsTime >= dateBegin + 3600 && gpsTime < dateBegin + 3600 * 2) {
                        mList.get(1).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 2:
                    if (gpsTime >= dateBegin + 3600 * 2 && gpsTime < dateBegin + 3600 * 3) {
                        mList.get(2).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 3:
                    if (gpsTime >= dateBegin + 3600 * 3 && gpsTime < dateBegin + 3600 * 4) {
                        mList.get(3).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 4:
                    if (gpsTime >= dateBegin + 3600 * 4 && gpsTime < dateBegin + 3600 * 5) {
                        mList.get(4).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 5:
                    if (gpsTime >= dateBegin + 3600 * 5 && gpsTime < dateBegin + 3600 * 6) {
                        mList.get(5).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 6:
                    if (gpsTime >= dateBegin + 3600 * 6 && gpsTime < dateBegin + 3600 * 7) {
                        mList.get(6).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 7:
                    if (gpsTime >= dateBegin + 3600 * 7 && gpsTime < dateBegin + 3600 * 8) {
                        mList.get(7).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 8:
                    if (gpsTime >= dateBegin + 3600 * 8 && gpsTime < dateBegin + 3600 * 9) {
                        mList.get(8).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 9:
                    if (gpsTime >= dateBegin + 3600 * 9 && gpsTime < dateBegin + 3600 * 10) {
                        mList.get(9).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 10:
                    if (gpsTime >= dateBegin + 3600 * 10 && gpsTime < dateBegin + 3600 * 11) {
                        mList.get(10).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 11:
                    if (gpsTime >= dateBegin + 3600 * 11 && gpsTime < dateBegin + 3600 * 12) {
                        mList.get(11).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 12:
                    if (gpsTime >= dateBegin + 3600 * 12 && gpsTime < dateBegin + 3600 * 13) {
                        mList.get(12).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 13:
                    if (gpsTime >= dateBegin + 3600 * 13 && gpsTime < dateBegin + 3600 * 14) {
                        mList.get(13).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 14:
                    if (gpsTime >= dateBegin + 3600 * 14 && gpsTime < dateBegin + 3600 * 15) {
                        mList.get(14).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 15:
                    if (gpsTime >= dateBegin + 3600 * 15 && gpsTime < dateBegin + 3600 * 16) {
                        mList.get(15).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 16:
                    if (gpsTime >= dateBegin + 3600 * 16 && gpsTime < dateBegin + 3600 * 17) {
                        mList.get(16).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 17:
                    if (gpsTime >= dateBegin + 3600 * 17 && gpsTime < dateBegin + 3600 * 18) {
                        mList.get(17).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;

                case 18:
                    if (gpsTime >= dateBegin + 3600 * 18 && gpsTime < dateBegin + 3600 * 19) {
                        mList.get(18).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 19:
                    if (gpsTime >= dateBegin + 3600 * 19 && gpsTime < dateBegin + 3600 * 20) {
                        mList.get(19).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 20:
                    if (gpsTime >= dateBegin + 3600 * 20 && gpsTime < dateBegin + 3600 * 21) {
                        mList.get(20).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 21:
                    if (gpsTime >= dateBegin + 3600 * 21 && gpsTime < dateBegin + 3600 * 22) {
                        mList.get(21).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 22:
                    if (gpsTime >= dateBegin + 3600 * 22 && gpsTime < dateBegin + 3600 * 23) {
                        mList.get(22).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                case 23:
                    if (gpsTime >= dateBegin + 3600 * 23 && gpsTime < dateBegin + 3600 * 24) {
                        mList.get(23).setClick(true);
                        tracksModel.getData().get(i).setSelected(true);
                    }
                    break;
                // Positions 24 and above have no hour slot; they only log and leave every flag as
                // it is.
                default:
                    Log.d("TracksModel", "onResponse------>");
                    break;

            }
        }

        Log.d("isCheck", "isCheck: " + model.isCheck());
        // isCheck controls only the image, and this adapter never changes it.
        if (mList.get(position).isCheck()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // isClick is read after the loop, so a row flagged during this very bind is drawn as
        // selected at once.
        if (mList.get(position).isClick()) {
            holder.time.setSelected(true);
            holder.time.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.time.setSelected(false);
            holder.time.setTextColor(mContext.getResources().getColor(R.color.alpha_75_black));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows mList, but only the first 24 positions map to an hour slot.
        return mList.size();
    }

    /**
     * Holds the label and image views, looked up once per inflated row so rebinding does not
     * search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_time);
            imageView = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * Callback that receives a TracksModel; registered with setChooseListener.
     */
    public interface chooseListener {
        void itemIsChoose(TracksModel tracksModel);
    }

}

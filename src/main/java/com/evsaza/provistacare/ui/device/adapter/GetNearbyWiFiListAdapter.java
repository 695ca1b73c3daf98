/*
 * Shows nearby WiFi networks with name, MAC and signal. When selectable, a row tap flips the
 * bean's own select flag, updates the tick and tells the listener the new state. Selection lives
 * in the beans of the list passed in, so the page reads the chosen networks from that list. When
 * selectable is false, the tick is hidden and taps do nothing, for display only.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.model.GetNearbyWiFiListModel;

import java.util.List;

/**
 * 设备附近的 WiFi：名称、MAC、信号强度；点按切换选中，再通知页面
 */
public class GetNearbyWiFiListAdapter extends RecyclerView.Adapter<GetNearbyWiFiListAdapter.ViewHolder> {

    public interface chooseWiFiListener {
        /**
         * Receives only the new state of the tapped item, not which item it was.
         */
        void isSelect(boolean is);
    }

    /**
     * Kept as passed, not copied, so later changes to this list need a notify call to appear.
     */
    private final List<? extends GetNearbyWiFiListModel.DataBean.WIFIInforBean> list;
    private final Context context;
    private chooseWiFiListener listener;
    /** false：只显示（WiFi 详情） */
    protected boolean selectable = true;

    public GetNearbyWiFiListAdapter(List<? extends GetNearbyWiFiListModel.DataBean.WIFIInforBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setChooseWiFiListener(chooseWiFiListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_device_wifi_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final GetNearbyWiFiListModel.DataBean.WIFIInforBean bean = list.get(position);
        holder.name.setText(bean.getName());
        // A signal of 65 shows as the MAC, two spaces, then "-65dBm".
        holder.detail.setText(bean.getMac() + "  -" + bean.getSignal() + "dBm");
        holder.select.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.select.setSelected(bean.isSelect());
        // A null listener in display mode also clears any listener left on a recycled holder.
        holder.itemView.setOnClickListener(!selectable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the bean so it survives view recycling. The tick is
                // updated directly instead of rebinding the row.
                bean.setSelect(!bean.isSelect());
                holder.select.setSelected(bean.isSelect());
                if (listener != null) listener.isSelect(bean.isSelect());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, detail;
        final ImageView select;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            detail = view.findViewById(R.id.tv_detail);
            select = view.findViewById(R.id.iv_select);
        }
    }
}

/*
 * Pager adapter that builds one page per device, showing a circular avatar, the nickname and an
 * online/offline label; the avatar is drawn at half opacity when the device is offline. The online
 * state comes from each device's status. When PushManager reports push type 502 or 503, building a
 * page first sets the matching device in the shared list to online or offline, and pages built
 * later see that change. The returned page view itself serves as the pager's key object, which is
 * why isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SampleAdapter extends PagerAdapter {
    /**
     * Stored as given, not copied; instantiateItem writes online flags into these items, so the
     * caller's list changes too.
     */
    private List<GetAllDeviceInformationModel.DataBean> userTypeList;
    private Context mContext;

    public SampleAdapter(List<GetAllDeviceInformationModel.DataBean> userTypeList, Context mContext) {
        this.userTypeList = userTypeList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return userTypeList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageviews = View.inflate(container.getContext(), R.layout.adapter_gallery_item, null);
        CircleImageView imageView = imageviews.findViewById(R.id.civ_logo);
        TextView tv_deviceName = imageviews.findViewById(R.id.tv_deviceName);
        TextView tv_isOnline = imageviews.findViewById(R.id.tv_isOnline);
        // A null or empty image URL falls back to the default user icon; any other value is loaded
        // by Glide.
        if (userTypeList.get(position).getImgUrl() == null) {
            imageView.setImageResource(R.drawable.icon_user_main);
        } else {
            if (userTypeList.get(position).getImgUrl().equals("")) {
                imageView.setImageResource(R.drawable.icon_user_main);
            } else {
                Glide.with(mContext).load(userTypeList.get(position).getImgUrl()).into(imageView);
            }
        }

        tv_deviceName.setText(userTypeList.get(position).getNickName());
        // For push type 0 the page shows the stored device status unchanged.
        if (PushManager.getInstance().getPushType(mContext) == 0) {
            if (userTypeList.get(position).getDeviceStatus().isIsOnline()) {
                tv_isOnline.setText(mContext.getResources().getString(R.string.online));
                imageView.setAlpha(1f);
            } else {
                tv_isOnline.setText(mContext.getResources().getString(R.string.offline));
                imageView.setAlpha(0.5f);
            }
        } else if (PushManager.getInstance().getPushType(mContext) == 502) {
            // Every device whose id equals the pushed device id is marked online, not only the one
            // at this position, before this page reads its own status.
            for (int i = 0; i < userTypeList.size(); i++) {
                if (userTypeList.get(i).getDeviceId().equals(PushManager.getInstance().getDeviceId(mContext))) {
                        userTypeList.get(i).getDeviceStatus().setIsOnline(true);
                    }
            }
            if (userTypeList.get(position).getDeviceStatus().isIsOnline()) {
                tv_isOnline.setText(mContext.getResources().getString(R.string.online));
                imageView.setAlpha(1f);
            } else {
                tv_isOnline.setText(mContext.getResources().getString(R.string.offline));
                imageView.setAlpha(0.5f);
            }
        } else if (PushManager.getInstance().getPushType(mContext) == 503) {
            // Same scan as the branch above, but the matching devices are marked offline.
            for (int i = 0; i < userTypeList.size(); i++) {
                if (userTypeList.get(i).getDeviceId().equals(PushManager.getInstance().getDeviceId(mContext))) {
                        userTypeList.get(i).getDeviceStatus().setIsOnline(false);
                    }
            }
            if (userTypeList.get(position).getDeviceStatus().isIsOnline()) {
                tv_isOnline.setText(mContext.getResources().getString(R.string.online));
                imageView.setAlpha(1f);
            } else {
                tv_isOnline.setText(mContext.getResources().getString(R.string.offline));
                imageView.setAlpha(0.5f);
            }

        } else {
            // For any other push type the status label and alpha keep the values inflated from the
            // layout.
            Log.d("isOnline", "88888888888888");
        }
        container.addView(imageviews);
        return imageviews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the object only if it is a View, which is what instantiateItem returns.
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void reFreshAdapter() {
        // With PagerAdapter's default getItemPosition, this updates the page count, but pages
        // already created keep their content.
        notifyDataSetChanged();
    }
}

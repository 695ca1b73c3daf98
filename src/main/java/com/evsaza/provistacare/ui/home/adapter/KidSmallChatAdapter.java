/*
 * Binds each chat-history entry to one row layout and flips the row's direction for the signed-in
 * user's own messages. isPicture and isVideo sort the attachment by file extension. That decides
 * whether the row shows the image, a video label, or the voice length. Taps on the bubble are
 * registered as child clicks, so the owning screen decides what to open or play.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.SmallChatHistoryModel;

/**
 * 儿童手表微聊记录：自己发的在右边，手表和其他成员发的在左边；按文件类型显示语音时长、照片或小视频
 */
public class KidSmallChatAdapter extends BaseQuickAdapter<SmallChatHistoryModel.DataBean, BaseViewHolder> {

    public KidSmallChatAdapter(Context context) {
        super(R.layout.adapter_kid_chat_item);
        mContext = context;
    }

    public static boolean isPicture(String url) {
        // Case-insensitive and anchored at the end: "a.JPG" matches, but "a.jpg?x=1" does not, and
        // null returns false.
        return url != null && url.toLowerCase().matches(".*\\.(jpg|jpeg|png)$");
    }

    public static boolean isVideo(String url) {
        return url != null && url.toLowerCase().matches(".*\\.(mp4|3gp)$");
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallChatHistoryModel.DataBean item) {
        helper.setText(R.id.tv_date, item.getCreateTime());
        helper.setText(R.id.tv_name, item.getShowName());
        //自己发的：头像和内容换到右边
        boolean mine = item.getUserId() != null && item.getUserId().equals(LoginManager.getInstance().getUserId(mContext));
        // RTL reverses the order of the container's children, which moves the avatar and bubble to
        // the right without a second layout.
        helper.getView(R.id.ll_message).setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        if (item.getShowAvatar() == null || item.getShowAvatar().equals("")) {
            Glide.with(mContext).load(R.drawable.icon_user_main).into((ImageView) helper.getView(R.id.civ_headImage));
        } else {
            Glide.with(mContext).load(item.getShowAvatar()).into((ImageView) helper.getView(R.id.civ_headImage));
        }
        boolean picture = isPicture(item.getDocUrl());
        helper.getView(R.id.iv_picture).setVisibility(picture ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_content).setVisibility(picture ? View.GONE : View.VISIBLE);
        if (picture) {
            Glide.with(mContext).load(item.getDocUrl()).into((ImageView) helper.getView(R.id.iv_picture));
        } else {
            // Non-picture entries show either the video label or the voice length with a trailing
            // double quote, for example 12 becomes 12".
            helper.setText(R.id.tv_content, isVideo(item.getDocUrl()) ? mContext.getString(R.string.chat_video) : item.getTimePeriod() + "\"");
        }
        // Registers the bubble as a child click so the adapter's child-click listener receives it.
        helper.addOnClickListener(R.id.ll_bubble);
    }
}

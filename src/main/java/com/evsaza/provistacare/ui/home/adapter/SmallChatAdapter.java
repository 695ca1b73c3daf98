/*
 * Renders voice chat history as a two-sided list. Messages whose sender id equals the logged-in
 * user's id go on the right; all others, including those with no sender id, go on the left with
 * the sender's name. Each row shows the creation time, an avatar, the duration followed by a
 * double-quote mark, and a bubble. The bubble's width grows with the duration, from bounds
 * computed once from the screen width in the constructor. Bubble taps are registered as child
 * clicks for the host to handle.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.SmallChatHistoryModel;

import java.util.List;

public class SmallChatAdapter extends BaseQuickAdapter<SmallChatHistoryModel.DataBean, BaseViewHolder> {

    /**
     * Base bubble width: 15% of the screen width in pixels.
     */
    private int mMinItemWidth;
    /**
     * Width added at a duration of 60: 70% of the screen width. Longer durations go beyond it,
     * because the formula has no upper limit.
     */
    private int mMaxIItemWidth;
    private List<SmallChatHistoryModel.DataBean> mDatas;

    public SmallChatAdapter(Context mContext, List<SmallChatHistoryModel.DataBean> datas) {
        super(R.layout.adapter_chat_history_item);
        this.mContext = mContext;
        this.mDatas = datas;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For example, on a 1080-pixel-wide screen this gives 756 here and 162 for the minimum.
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallChatHistoryModel.DataBean item) {
        //上次聊天时间
        helper.setText(R.id.tv_date, item.getCreateTime());

        //判断是发送还是接收
        if (null != item.getUserId()) {
            // Comparing with the id LoginManager holds decides whether the message is shown as
            // sent on the right.
            if (item.getUserId().equals(LoginManager.getInstance().getUserId(mContext))) {
                //发送
                helper.getView(R.id.ll_chat_left).setVisibility(View.GONE);
                // Both sides are set on every bind because a recycled row may still show the other
                // side.
                helper.getView(R.id.ll_chat_right).setVisibility(View.VISIBLE);
                //聊天消息长度UI
                helper.setText(R.id.tv_timeRight, item.getTimePeriod() + "\"");
                //头像
                Log.d("ImageView", "ImageView------" + item.getShowAvatar());
                // A null or empty avatar URL shows the default user icon; otherwise Glide loads it
                // into the right-hand avatar.
                if (item.getShowAvatar() == null) {
                    helper.setImageResource(R.id.civ_headImageRight, R.drawable.icon_user_main);
                } else {
                    if (item.getShowAvatar().equals("")) {
                        helper.setImageResource(R.id.civ_headImageRight, R.drawable.icon_user_main);
                    } else {
                        Glide.with(mContext).load(item.getShowAvatar()).into((ImageView) helper.getView(R.id.civ_headImageRight));
                    }
                }
                //设置长度
                ViewGroup.LayoutParams lp = helper.getView(R.id.recorder_length_right).getLayoutParams();
                // The width is the minimum plus max/60 per duration unit. On a 1080-pixel screen,
                // a duration of 10 gives 162 + 12.6 × 10 = 288 pixels, and 60 gives 918.
                lp.width = (int) (mMinItemWidth + mMaxIItemWidth / 60f * item.getTimePeriod());
                // Registers the right bubble so the host's child-click listener receives taps on
                // it.
                helper.addOnClickListener(R.id.recorder_length_right);
            } else {
                //接收
                helper.getView(R.id.ll_chat_left).setVisibility(View.VISIBLE);
                // Received rows also set the sender's name, which the sending side leaves
                // untouched.
                helper.getView(R.id.ll_chat_right).setVisibility(View.GONE);
                //头像
                if (item.getShowAvatar() == null) {
                    helper.setImageResource(R.id.civ_headImageLeft, R.drawable.icon_user_main);
                } else {
                    if (item.getShowAvatar().equals("")) {
                        helper.setImageResource(R.id.civ_headImageLeft, R.drawable.icon_user_main);
                    } else {
                        // Loads the left-hand avatar, with the same null and empty fallback as the
                        // sending side.
                        Glide.with(mContext).load(item.getShowAvatar()).into((ImageView) helper.getView(R.id.civ_headImageLeft));
                    }
                }
                //聊天消息长度UI
                helper.setText(R.id.tv_timeLeft, item.getTimePeriod() + "\"");
                //昵称
                helper.setText(R.id.tv_name, item.getShowName());
                //设置长度
                ViewGroup.LayoutParams lp = helper.getView(R.id.recorder_length_left).getLayoutParams();
                // Same width formula as the sending side, applied to the left bubble.
                lp.width = (int) (mMinItemWidth + mMaxIItemWidth / 60f * item.getTimePeriod());
                helper.addOnClickListener(R.id.recorder_length_left);
            }
        } else {
            //接收
            helper.getView(R.id.ll_chat_left).setVisibility(View.VISIBLE);
            // A missing sender id is treated as received and drawn exactly like the received
            // branch above.
            helper.getView(R.id.ll_chat_right).setVisibility(View.GONE);
            //头像
            if (item.getShowAvatar() == null) {
                helper.setImageResource(R.id.civ_headImageLeft, R.drawable.icon_user_main);
            } else {
                if (item.getShowAvatar().equals("")) {
                    helper.setImageResource(R.id.civ_headImageLeft, R.drawable.icon_user_main);
                } else {
                    Glide.with(mContext).load(item.getShowAvatar()).into((ImageView) helper.getView(R.id.civ_headImageLeft));
                }
            }
            //聊天消息长度UI
            helper.setText(R.id.tv_timeLeft, item.getTimePeriod() + "\"");
            //昵称
            helper.setText(R.id.tv_name, item.getShowName());
            //设置长度
            ViewGroup.LayoutParams lp = helper.getView(R.id.recorder_length_left).getLayoutParams();
            lp.width = (int) (mMinItemWidth + mMaxIItemWidth / 60f * item.getTimePeriod());
            // Registers the left bubble for child clicks, as in the received branch above.
            helper.addOnClickListener(R.id.recorder_length_left);
        }
    }

}

/*
 * Base for tab fragments. It keeps the host activity from onAttach, inflates the subclass layout
 * and binds its views. It also offers a reusable progress dialog that belongs to that activity and
 * is dismissed when the fragment view is destroyed.
 */
package com.evsaza.provistacare.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evsaza.provistacare.R;

import butterknife.ButterKnife;

/**
 * 主页各个标签页的基类：加载布局并绑定 ButterKnife，mActivity 为所在的页面。
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Activity mActivity;

    private Dialog progressDialog;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; mActivity then serves as the dialog's context.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        dissMissProgressbarDialog();
        super.onDestroyView();
    }

    public void showProgressbarDialog(boolean cancelable) {
        // It skips when the fragment is detached or the host is closing, because a dialog cannot
        // be shown on a finishing window. It also skips when the dialog is already showing.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || !isAdded()
                || (progressDialog != null && progressDialog.isShowing())) return;
        if (progressDialog == null) {
            progressDialog = new Dialog(mActivity, R.style.ProgressDialog);
            progressDialog.setContentView(new ProgressBar(mActivity));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dissMissProgressbarDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}

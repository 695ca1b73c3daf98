/*
 * Gives every activity a shared setup. It reloads the saved server address, adds itself to a
 * static list of live activities, inflates the subclass layout and binds views. onDestroy removes
 * the dialog and the list entry again. One progress dialog per activity is created on first use
 * and reused.
 */
package com.evsaza.provistacare.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.constant.APIs;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定 ButterKnife、记录存活的页面、加载进度框。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 存活的页面，removeALLActivity 会全部关闭 */
    private static final List<Activity> activities = new ArrayList<>();

    protected Context context;

    private Dialog progressDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This runs on every activity start, so APIs.getHostApiUrl returns the saved choice once
        // any activity has been created.
        APIs.init(this);
        activities.add(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps a showing dialog from staying attached to a
        // destroyed activity.
        dissMissProgressbarDialog();
        activities.remove(this);
        super.onDestroy();
    }

    /** 显示加载框；已显示或页面正在关闭时什么也不做 */
    public void showProgressbarDialog(boolean cancelable) {
        if (isFinishing() || isDestroyed() || (progressDialog != null && progressDialog.isShowing())) return;
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.ProgressDialog);
            progressDialog.setContentView(new ProgressBar(this));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dissMissProgressbarDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** 关闭所有页面 */
    public void removeALLActivity() {
        // It iterates over a copy, so entries that onDestroy removes cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

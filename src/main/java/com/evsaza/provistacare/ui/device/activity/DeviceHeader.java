/*
 * Drives the shared header of the device settings screens and holds their request helpers. load
 * posts the stored device id, applies a pending online/offline push to that device, sets the title
 * and passes the data to the page's Listener. The dropdown lists all of the user's devices;
 * picking one stores its id, user type and position, then reloads. Push events reach
 * onNotiyIsOnline through EventBus between start and stop. The static post and Reply let pages
 * send requests for the current device, with Reply handling the progress dialog and result codes.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * 设备设置页面的标题栏：设备名+在线状态，点按弹出设备选择（device_popwindow_item + DeviceChooseAdapter），
 * 选中后保存设备并重新读取；收到推送时也重新读取。布局需有 rl_headView、ll_chooseDevice、
 * tv_nickNameAndIsOnline、iv_putDownAndUp、ll_windowLayout。页面在 onStart/onStop 调 start()/stop()。
 */
public class DeviceHeader {
    /**
     * Receives the device data after each successful load, whether the load came from a resume, a
     * push or a device switch.
     */
    public interface Listener {
        void onDevice(GetSingleDeviceAllInformationModel.DataBean data);
    }

    private final BaseActivity activity;
    private final Listener listener;
    private final TextView nickNameAndIsOnline;
    private final ImageView putDownAndUp;
    /**
     * Built anew each time the dropdown opens and kept so the next click or dismiss can close it.
     * It is null until first opened.
     */
    private PopupWindow deviceWindow;

    public DeviceHeader(BaseActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        nickNameAndIsOnline = activity.findViewById(R.id.tv_nickNameAndIsOnline);
        putDownAndUp = activity.findViewById(R.id.iv_putDownAndUp);
        activity.findViewById(R.id.ll_chooseDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same header area toggles: a showing window is closed, otherwise a fresh
                // window is built and shown.
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    dismiss();
                } else {
                    showDeviceWindow();
                }
            }
        });
    }

    public void start() {
        // Must be paired with stop. EventBus throws if the same object is registered twice, so
        // start must not run again before stop.
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        // Also closes the dropdown so it does not stay open once the page is stopped.
        dismiss();
    }

    /**
     * 设备上线通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent event) {
        load();
    }

    private void dismiss() {
        if (deviceWindow != null) deviceWindow.dismiss();
        // The arrow is reset to point down even when no window was ever created.
        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
    }

    /**
     * 读取当前设备的信息：标题显示设备名和在线状态（推送 502/503 对该设备强制在线/离线），再交给页面
     */
    public void load() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", BindDeviceManager.getInstance().getDeviceId(activity));
        post(APIs.GET_SINGLE_DEVICE_ALL_INFORMATION, params, new Callback<GetSingleDeviceAllInformationModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("GetSingleDeviceAllInfo", "onError------" + e);
            }

            @Override
            public void onResponse(GetSingleDeviceAllInformationModel model, int id) {
                // Any code other than 11, or missing data, leaves both the title and the page
                // untouched.
                if (model.getCode() != 11 || model.getData() == null) return;
                GetSingleDeviceAllInformationModel.DataBean data = model.getData();
                int pushType = PushManager.getInstance().getPushType(activity);
                // For example, push type 502 with the push's device id equal to the loaded one
                // marks the device online even if the server said offline, and 503 marks it
                // offline. A different device id keeps the server's status.
                if ((pushType == 502 || pushType == 503) && data.getDeviceId().equals(PushManager.getInstance().getDeviceId(activity))) {
                    data.getDeviceStatus().setIsOnline(pushType == 502);
                }
                // For any other push type the title keeps its previous text, but the listener
                // still receives the data.
                if (pushType == 0 || pushType == 502 || pushType == 503) {
                    nickNameAndIsOnline.setText(data.getNickName() + activity.getString(data.getDeviceStatus().isIsOnline() ? R.string.online : R.string.offline));
                }
                listener.onDevice(data);
            }
        });
    }

    private void showDeviceWindow() {
        View windowView = LayoutInflater.from(activity).inflate(R.layout.device_popwindow_item, null);
        View windowLayout = activity.findViewById(R.id.ll_windowLayout);
        // The popup takes ll_windowLayout's current width and height, which are zero until that
        // view has been laid out.
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        final RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The window is shown before the device list arrives; the list fills in when the request
        // returns.
        deviceWindow.showAsDropDown(activity.findViewById(R.id.rl_headView), 0, 0, Gravity.START);
        putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", LoginManager.getInstance().getUserId(activity));
        post(APIs.GET_ALL_DEVICE, params, new Callback<GetAllDeviceInformationModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("GetAllDevice", "onError------" + e);
            }

            @Override
            public void onResponse(final GetAllDeviceInformationModel model, int id) {
                if (model.getCode() != 11) return;
                // An empty list shows a message but leaves the empty window open.
                if (model.getData().size() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                    return;
                }
                DeviceChooseAdapter adapter = new DeviceChooseAdapter(activity);
                adapter.setNewData(model.getData());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes model.getData(), the same list handed to the adapter,
                        // so the stored id and user type belong to the tapped device.
                        BindDeviceManager.getInstance().saveDeviceId(activity, model.getData().get(position).getDeviceId());
                        BindDeviceManager.getInstance().saveUserType(activity, model.getData().get(position).getDeviceUserType());
                        BindDeviceManager.getInstance().saveChooseDevice(activity, position);
                        dismiss();
                        // load reads the id just saved, so the title and every page listener
                        // update for the new device.
                        load();
                    }
                });
            }
        });
    }

    /**
     * Adds only the token; callers put their own fields such as deviceId or userId. Any token
     * already in params is replaced.
     */
    private void post(String path, Map<String, Object> params, ResultCallback<?> callback) {
        params.put("token", LoginManager.getInstance().getToken(activity));
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + path).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params)).build().execute(callback);
    }

    /**
     * 当前设备的请求：JSON 里带 token 和 deviceId
     */
    public static void post(Context context, String path, Map<String, Object> params, ResultCallback<?> callback) {
        // Writes into the caller's map, replacing any deviceId or token already there, before
        // serialising the whole map as the JSON body.
        params.put("deviceId", BindDeviceManager.getInstance().getDeviceId(context));
        params.put("token", LoginManager.getInstance().getToken(context));
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + path).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(params)).build().execute(callback);
    }

    /** 请求前后显示/关闭进度框 */
    private abstract class Callback<T> extends ResultCallback<T> {
        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // The dialog shown here is closed again in onAfter. onError and onResponse are left to
            // each request in this class.
            activity.showProgressbarDialog(true);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            activity.dissMissProgressbarDialog();
        }
    }

    /**
     * 回复：11 成功（交给 ok），-12 设备不在线，其它失败；请求前后显示/关闭进度框
     */
    public abstract static class Reply<T extends SetGenderModel> extends ResultCallback<T> {
        /**
         * Reply is static and used by pages without a header instance, so it keeps its own
         * activity for dialogs and toasts.
         */
        private final BaseActivity activity;

        public Reply(BaseActivity activity) {
            this.activity = activity;
        }

        protected abstract void ok(T model);

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            activity.showProgressbarDialog(true);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            activity.dissMissProgressbarDialog();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d("DeviceHeader.Reply", "onError------" + e);
            // A request error shows the same setting-failure message as an unsuccessful code.
            Toast.makeText(activity, activity.getString(R.string.setting_failure), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(T model, int id) {
            if (model.getCode() == 11) {
                ok(model);
            } else {
                // For example, code -12 shows device-not-online, and code 0 or any other value
                // shows setting failure. In both cases ok is not called.
                Toast.makeText(activity, activity.getString(model.getCode() == -12 ? R.string.device_not_online : R.string.setting_failure), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

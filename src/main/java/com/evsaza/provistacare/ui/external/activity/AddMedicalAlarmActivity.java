/*
 * Edits the drug and dose reminders for one bin of a medicine kit. On the way in, the drug comes
 * either from the calling screen or from the server when the bin is already full. The user picks a
 * meal timing and builds a sorted list of up to eight time and pill-count reminders. Saving or
 * clearing sends a CRC-terminated text frame to the kit over EventBus. The reply arrives in
 * onNotiyIsOnline, and only a reply of success is followed by the matching server upload. The
 * progress dialog opened in sendToKit stays up across that whole round trip and closes when the
 * upload finishes or the kit reports failure.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.receiver.CallServiceEvent;
import com.evsaza.provistacare.receiver.MedicalKitEvent;
import com.evsaza.provistacare.ui.external.adapter.ChooseTimeAndPillsAdapter;
import com.evsaza.provistacare.ui.external.adapter.MedicalAlarmListAdapter;
import com.evsaza.provistacare.ui.external.adapter.TimeHourAdapter;
import com.evsaza.provistacare.ui.external.adapter.TimeMinuteAdapter;
import com.evsaza.provistacare.ui.external.model.ChooseTimeAndPillsModel;
import com.evsaza.provistacare.ui.external.model.ChooseTimeModel;
import com.evsaza.provistacare.ui.external.model.GetMedicalKitAlarmModel;
import com.evsaza.provistacare.ui.external.model.MedicalAlarmListModel;
import com.evsaza.provistacare.ui.external.model.SetMedicalKitAlarmModel;
import com.evsaza.provistacare.ui.external.service.MedicalKitBLEService;
import com.evsaza.provistacare.utils.CRC16Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个药仓的药品与服药提醒：选择时间、药片数、饭前/饭中/饭后，提醒列表，保存到药盒（syncalarm）或清空药仓（delalarm）。
 * 药盒回复成功后才写入服务器。帧格式：syncalarm,<仓号>,<饭前0/饭中1/饭后2>,<条数>,<HHmm>,<片数>,…,<CRC>.
 * 与 delalarm,<仓号>,<CRC>.；药盒回复 syncalarm,1,… / delalarm,1,… 为成功。
 */
public class AddMedicalAlarmActivity extends BaseActivity {

    /** 药盒每仓最多 8 个提醒 */
    private static final int MAX_ALARMS = 8;

    @BindView(R.id.rl_back)
    RelativeLayout rlBackLayout;
    @BindView(R.id.rl_chooseTime)
    RelativeLayout rlChooseTime;
    @BindView(R.id.rl_choosePills)
    RelativeLayout rlChoosePills;
    @BindView(R.id.tv_beforeMeal)
    TextView tvBeforeMeal;
    @BindView(R.id.tv_withMeal)
    TextView tvWithMeal;
    @BindView(R.id.tv_afterMeal)
    TextView tvAfterMeal;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pills)
    TextView tvPills;
    @BindView(R.id.tv_drugName)
    TextView tvDrugName;
    @BindView(R.id.civ_drugImage)
    CircleImageView civDrugImage;
    @BindView(R.id.iv_kit)
    ImageView ivKit;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * whichBin is the bin number from the "medicalKit" extra and is written into every frame and
     * request body. drugName and imgType come from the intent or from the server.
     */
    private String whichBin, drugName, medicalName, mToken, mUserId;
    /**
     * meal is 0, 1 or 2 and is sent once per frame, so it applies to every reminder in the bin.
     * chosenHour starts at 8 and keeps the last hour picked across time windows.
     */
    private int imgType, meal, chosenHour = 8;
    /**
     * The same list object is handed to the adapter in initViews, so each edit here is followed by
     * notifyDataSetChanged.
     */
    private final List<MedicalAlarmListModel> alarmList = new ArrayList<>();
    private MedicalAlarmListAdapter alarmAdapter;
    /**
     * This holds the popup opened last; the cancel button in every popup dismisses whatever this
     * field points to.
     */
    private PopupWindow chooseWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_external_add_medical_alarm;
    }

    /**
     * EventBus is registered before any frame can be sent, so the kit's reply is always delivered
     * here. Coming from MedicalKitActivity means the bin already has stored data. The drug is then
     * loaded from the server, and the delete option is shown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        whichBin = intent.getStringExtra("medicalKit");
        medicalName = BindDeviceManager.getInstance().getMedicalName(context);
        mToken = LoginManager.getInstance().getToken(context);
        mUserId = LoginManager.getInstance().getUserId(context);
        initViews();
        if ("MedicalKitActivity".equals(intent.getStringExtra("Activity"))) {
            // 满仓：读出已存的药品和提醒，可清空
            rlDelete.setVisibility(View.VISIBLE);
            getMedicalKitAlarm();
        } else {
            drugName = intent.getStringExtra("DrugName");
            // Only the three exact names map to 1, 2 and 3. Any other name, or no name at all,
            // becomes 4 and is shown as a custom drug. For example, "Antacid" gives 2.
            imgType = "Vitamin".equals(drugName) ? 1 : "Antacid".equals(drugName) ? 2 : "Antipyretic".equals(drugName) ? 3 : 4;
            showDrug();
        }
    }

    private void initViews() {
        int[] bins = {R.drawable.icon_mk_1_on, R.drawable.icon_mk_2_on, R.drawable.icon_mk_3_on, R.drawable.icon_mk_4_on};
        // The bin string is looked up in "1234": "3" gives index 2 and the third bin icon. A value
        // that is not found gives -1, which falls back to the fourth icon.
        int bin = "1234".indexOf(whichBin);
        ivKit.setImageResource(bins[bin < 0 ? 3 : bin]);
        rlBackLayout.setOnClickListener(v -> finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        alarmAdapter = new MedicalAlarmListAdapter();
        alarmAdapter.setNewData(alarmList);
        mRecyclerView.setAdapter(alarmAdapter);
        // 点药片数改这一条的片数，长按删除这一条
        alarmAdapter.setOnItemChildClickListener((adapter, view, position) -> showChoosePillsWindow(position));
        alarmAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            alarmList.remove(position);
            alarmAdapter.notifyDataSetChanged();
            return true;
        });
        tvBeforeMeal.setOnClickListener(v -> chooseMeal(0));
        tvWithMeal.setOnClickListener(v -> chooseMeal(1));
        tvAfterMeal.setOnClickListener(v -> chooseMeal(2));
        // Selects before-meal as the default, so meal always holds a valid value even if the user
        // never taps one.
        chooseMeal(0);
        rlChooseTime.setOnClickListener(v -> showChooseTimeWindow());
        rlChoosePills.setOnClickListener(v -> showChoosePillsWindow(-1));
        btnSave.setOnClickListener(v -> saveToKit());
        rlDelete.setOnClickListener(v -> {
            CustomDialog.Builder builder = new CustomDialog.Builder(context).setTitle(getString(R.string.warm_reminder))
                    .setMessage(getString(R.string.mk_delete_medicine));
            builder.setConfrimButton(getString(R.string.confirm_1), (dialog, which) -> {
                dialog.dismiss();
                // The CRC covers everything before it, including the trailing comma. For bin 2 it
                // is computed over "delalarm,2," and the frame ends with ".".
                String s = "delalarm," + whichBin + ",";
                sendToKit(s + CRC16Util.CRC_XModem(s.getBytes()) + ".");
            });
            builder.setCancelButton(getString(R.string.cancel_1), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        });
    }

    /**
     * Sets the meal and highlights exactly one of the three buttons, so the view and the value
     * sent always agree.
     */
    private void chooseMeal(int which) {
        meal = which;
        tvBeforeMeal.setSelected(which == 0);
        tvWithMeal.setSelected(which == 1);
        tvAfterMeal.setSelected(which == 2);
    }

    /** 药名与图片：1 维生素、2 抗酸药、3 退烧药，其他显示自填药名 */
    private void showDrug() {
        int[] names = {R.string.vitamin, R.string.antacid, R.string.antipyretic};
        int[] images = {R.drawable.mk_drug_vitamin, R.drawable.mk_drug_antacid, R.drawable.mk_drug_antipyretic, R.drawable.mk_drug_custom};
        tvDrugName.setText(imgType >= 1 && imgType <= 3 ? getString(names[imgType - 1]) : drugName);
        civDrugImage.setImageResource(images[imgType >= 1 && imgType <= 3 ? imgType - 1 : 3]);
    }

    /**
     * Builds a full-screen focusable popup with a semi-transparent backdrop that closes on outside
     * touch. Each layout passed in must contain tv_cancel, because its click listener is set
     * unconditionally.
     */
    private PopupWindow newWindow(int layout) {
        View view = LayoutInflater.from(context).inflate(layout, null);
        chooseWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        chooseWindow.setAnimationStyle(R.style.AlphaAnimation);
        chooseWindow.setOutsideTouchable(true);
        chooseWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> chooseWindow.dismiss());
        return chooseWindow;
    }

    /** 先点小时（标题显示所选小时），再点分钟，时间即定 */
    private void showChooseTimeWindow() {
        PopupWindow window = newWindow(R.layout.mk_choose_time_popwindow);
        View view = window.getContentView();
        TextView title = view.findViewById(R.id.tv_title);
        RecyclerView rvHour = view.findViewById(R.id.rv_hour);
        RecyclerView rvMinute = view.findViewById(R.id.rv_minute);
        List<ChooseTimeModel> hours = new ArrayList<>(), minutes = new ArrayList<>();
        // One loop fills both lists: hours 0 to 23 and minutes 0 to 59.
        for (int i = 0; i < 60; i++) {
            if (i < 24) hours.add(new ChooseTimeModel(i));
            minutes.add(new ChooseTimeModel(i));
        }
        title.setText(String.format("%02d:--", chosenHour));
        TimeHourAdapter hourAdapter = new TimeHourAdapter();
        hourAdapter.setNewData(hours);
        hourAdapter.setOnItemClickListener((adapter, v, position) -> {
            chosenHour = hours.get(position).getNumber();
            title.setText(String.format("%02d:--", chosenHour));
        });
        TimeMinuteAdapter minuteAdapter = new TimeMinuteAdapter();
        minuteAdapter.setNewData(minutes);
        minuteAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Both parts are zero-padded, for example hour 7 and minute 5 give "07:05". This fixed
            // width is what lets addAlarm order times by comparing strings.
            tvTime.setText(String.format("%02d:%02d", chosenHour, minutes.get(position).getNumber()));
            window.dismiss();
        });
        rvHour.setLayoutManager(new LinearLayoutManager(context));
        rvHour.setAdapter(hourAdapter);
        rvMinute.setLayoutManager(new LinearLayoutManager(context));
        rvMinute.setAdapter(minuteAdapter);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * position 为 -1 时是新提醒：所选时间加所选片数进入列表（同一时间只留一条，按时间排序）；否则改列表中那一条的片数。
     */
    private void showChoosePillsWindow(int position) {
        PopupWindow window = newWindow(R.layout.mk_choose_pills_popwindow);
        RecyclerView recyclerView = window.getContentView().findViewById(R.id.rv_recyclerView);
        List<ChooseTimeAndPillsModel> pills = new ArrayList<>();
        // The pill choices are 1 to 8, shown four per row.
        for (int i = 1; i <= 8; i++) pills.add(new ChooseTimeAndPillsModel(i));
        ChooseTimeAndPillsAdapter adapter = new ChooseTimeAndPillsAdapter();
        adapter.setNewData(pills);
        adapter.setOnItemClickListener((a, v, p) -> {
            String number = pills.get(p).getNumber() + "";
            window.dismiss();
            // position comes from the caller: zero or more edits that row and keeps its time. -1
            // means a new reminder built from the time currently shown. tvPills is updated even
            // when no time is set yet, and addAlarm then refuses with a toast.
            if (position >= 0) {
                alarmList.set(position, new MedicalAlarmListModel(alarmList.get(position).getTime(), number));
            } else {
                tvPills.setText(number);
                addAlarm(tvTime.getText().toString(), number);
            }
            alarmAdapter.notifyDataSetChanged();
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        window.showAtLocation(window.getContentView(), Gravity.CENTER, 0, 0);
    }

    /**
     * An empty time string means no time has been picked, so nothing is added.
     */
    private void addAlarm(String time, String pills) {
        if (time.isEmpty()) {
            Toast.makeText(context, getString(R.string.mk_add_alarm_first), Toast.LENGTH_SHORT).show();
            return;
        }
        int i = 0;
        while (i < alarmList.size() && alarmList.get(i).getTime().compareTo(time) < 0) i++;
        // A time already in the list is always updated. A new time is inserted only while fewer
        // than MAX_ALARMS entries exist; past that it is dropped without a message.
        if (i < alarmList.size() && alarmList.get(i).getTime().equals(time)) alarmList.set(i, new MedicalAlarmListModel(time, pills));
        else if (alarmList.size() < MAX_ALARMS) alarmList.add(i, new MedicalAlarmListModel(time, pills));
    }

    /**
     * Every reminder becomes its time without the colon followed by its pill count. For bin 1,
     * after meal, with 08:00×2 and 20:30×1, the frame is "syncalarm,1,2,2,0800,2,2030,1," followed
     * by the CRC of that text and ".".
     */
    private void saveToKit() {
        if (alarmList.isEmpty()) {
            Toast.makeText(context, getString(R.string.mk_add_alarm_first), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder s = new StringBuilder("syncalarm," + whichBin + "," + meal + "," + alarmList.size() + ",");
        for (MedicalAlarmListModel alarm : alarmList) {
            s.append(alarm.getTime().replace(":", "")).append(",").append(alarm.getPills()).append(",");
        }
        sendToKit(s + CRC16Util.CRC_XModem(s.toString().getBytes()) + ".");
    }

    /** 蓝牙服务只在已连接时转发，所以未连接时直接提示 */
    private void sendToKit(String frame) {
        // Any value other than 101 stops here with a toast. The progress dialog is opened only
        // after this check, so it never waits for a reply to a frame that was not sent.
        if (MedicalKitBLEService.MSG_IS_CONNECT != 101) {
            Toast.makeText(context, getString(R.string.bluetooth_is_disconnected), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressbarDialog(true);
        // The frame reaches the Bluetooth side as a CallServiceEvent. The reply comes back later
        // as a MedicalKitEvent.
        EventBus.getDefault().post(new CallServiceEvent(frame));
    }

    /**
     * Runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(MedicalKitEvent event) {
        // Of the non-data statuses, only REMOVE finishes the screen; all the others are ignored.
        if (!"com.evsaza.provistacare.ACTION_DATA_AVAILABLE".equals(event.getConnectionStatus())) {
            if ("com.evsaza.provistacare.REMOVE".equals(event.getConnectionStatus())) finish();
            return;
        }
        // The characteristic bytes are decoded with the platform default charset before the prefix
        // checks.
        String data = new String(event.getCharacteristic().getValue());
        Log.d("AddMedicalAlarm", "event：" + data);
        // Frames for other commands fall through untouched and leave the dialog open. For these
        // two commands, a 1 right after the command word means success. Any other value, such as
        // "syncalarm,0,…", closes the dialog and reports failure.
        if (data.startsWith("syncalarm,") || data.startsWith("delalarm,")) {
            if (data.startsWith("syncalarm,1,")) {
                uploadAlarm(APIs.SET_MEDICAL_KIT_ALARM, true);
            } else if (data.startsWith("delalarm,1,")) {
                uploadAlarm(APIs.DELETE_MEDICAL_KIT_ALARM, false);
            } else {
                dissMissProgressbarDialog();
                Toast.makeText(context, getString(R.string.mk_save_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds the fields shared by every request: session token, user id, kit name and bin number.
     */
    private Map<String, Object> body() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("userId", mUserId);
        map.put("MedicineBox", medicalName);
        map.put("drugBin", whichBin);
        return map;
    }

    /**
     * On a network error the screen closes, since there is no stored data to edit.
     */
    private void getMedicalKitAlarm() {
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + APIs.GET_MEDICAL_KIT_ALARM).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(body())).build().execute(new ResultCallback<GetMedicalKitAlarmModel>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgressbarDialog(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dissMissProgressbarDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("GetMedicalKitAlarm", "onError------" + e);
                Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResponse(GetMedicalKitAlarmModel response, int id) {
                Log.d("GetMedicalKitAlarm", "onResponse------>" + response.getCode());
                // Only code 11 with a data object fills the screen. Any other reply leaves the
                // defaults chosen in initViews.
                if (response.getCode() == 11 && response.getData() != null) {
                    drugName = response.getData().getDrugName();
                    imgType = response.getData().getImgType();
                    chooseMeal(response.getData().getMeal());
                    showDrug();
                    // The list is cleared first, so a second load replaces the reminders instead
                    // of adding to them. The server's times are used as given.
                    alarmList.clear();
                    if (response.getData().getAlarms() != null) {
                        for (GetMedicalKitAlarmModel.DataBean.AlarmsBean a : response.getData().getAlarms()) {
                            alarmList.add(new MedicalAlarmListModel(a.getTime(), a.getPills()));
                        }
                    }
                    alarmAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 药盒已收下之后写入服务器：保存带上药品、饭前饭后和提醒列表，删除只带仓号 */
    private void uploadAlarm(String path, boolean save) {
        Map<String, Object> map = body();
        if (save) {
            map.put("drugName", drugName);
            map.put("imgType", imgType);
            map.put("meal", meal);
            map.put("alarms", alarmList);
        }
        OkHttpUtils.postString().url(APIs.getHostApiUrl() + path).mediaType(MediaType.parse("application/json"))
                .content(new Gson().toJson(map)).build().execute(new ResultCallback<SetMedicalKitAlarmModel>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dissMissProgressbarDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("SetMedicalKitAlarm", "onError------" + e);
                Toast.makeText(context, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SetMedicalKitAlarmModel response, int id) {
                Log.d("SetMedicalKitAlarm", "onResponse------>" + response.getCode());
                // Code 11 closes the screen with a success message. Any other code shows the
                // server's message and keeps the screen open, as does a network error.
                if (response.getCode() == 11) {
                    Toast.makeText(context, getString(R.string.mk_save_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Pairs with the register in onCreate, so a finished screen no longer receives kit events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

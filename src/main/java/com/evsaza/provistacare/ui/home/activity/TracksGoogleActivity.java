/*
 * Shows a tracked device's location history for one day on a Google map, with a horizontal row of
 * 24 hour slots, a device-picker popup and a calendar popup. On each resume it fetches the
 * device's details; a success requests today's track, and the track response replaces latLngs,
 * mTracksModel, tracksModelList and mapScreenMarkers together, so their indexes line up. Picking a
 * calendar day or a device requests a new track and redraws the map. Tapping play starts a
 * single-thread executor that walks the marker along the points, posting map and label changes to
 * the main thread. Each posted task checks stopPlay and whether mSingleThreadPool is still the
 * executor that posted it.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.evsaza.provistacare.Manager.BindDeviceManager;
import com.evsaza.provistacare.Manager.LoginManager;
import com.evsaza.provistacare.Manager.PushManager;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.base.ResultCallback;
import com.evsaza.provistacare.constant.APIs;
import com.evsaza.provistacare.customview.EventDecorator;
import com.evsaza.provistacare.receiver.JPushDataEvent;
import com.evsaza.provistacare.ui.device.model.GetDeviceLocationModel;
import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import com.evsaza.provistacare.ui.home.adapter.DeviceChooseAdapter;
import com.evsaza.provistacare.ui.home.adapter.TracksTimeAdapter2;
import com.evsaza.provistacare.ui.home.model.GetTracksOfMonthModel;
import com.evsaza.provistacare.ui.home.model.TracksModel;
import com.evsaza.provistacare.ui.home.model.TracksTimeModel;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;
import com.evsaza.provistacare.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轨迹查询类
 */
public class TracksGoogleActivity extends BaseActivity implements TracksTimeAdapter2.OnChangeMarkerListener {

    /**
     * Horizontal list of hour slots; onCreate gives it its layout manager and getDeviceTracks
     * attaches a new TracksTimeAdapter2 after each successful track response.
     */
    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;

    //设备所选时间
    private TracksTimeModel tracksTimeModel;
    //经纬度
    private List<LatLng> latLngs;
    /**
     * Shared with the playback worker thread, hence volatile. True lets posted marker moves run
     * and lets the worker sleep between steps; stop, a calendar tap and onDestroy set it false,
     * and a new play sets it back to true.
     */
    private volatile boolean stopPlay = true;
    /**
     * One marker per track point, added in the same order as mTracksModel's data, so
     * onChangeMarker can pair marker i with data entry i; it is cleared whenever the map is
     * cleared.
     */
    private List<Marker> mapScreenMarkers = new ArrayList<>();
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    @BindView(R.id.rl_calendar)
    RelativeLayout calendarLayout;
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.tv_date)
    TextView dateView;
    /** The label of the day whose track the map shows; a failed track request puts it back. */
    private CharSequence shownDay;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.iv_playTracks)
    ImageView playTracks;
    @BindView(R.id.iv_stopTracks)
    ImageView stopTracks;
    /**
     * Stays null until onMapReady runs, and only runs if Play services reported success; the track
     * and location responses and the play button all draw on it.
     */
    private GoogleMap googleMapTracks;
    @BindView(R.id.tv_time)
    TextView tvTracksTime;
    @BindView(R.id.tv_locationType)
    TextView tvLocationType;
    @BindView(R.id.tv_address)
    TextView address;
    /**
     * Day the calendar opens on and selects; a date pick sets it, and a device-info success or a
     * device switch resets it to the current time.
     */
    private Date date = new Date(System.currentTimeMillis());
    //轨迹追踪
    private Marker mMarker;
    /**
     * Executor of the most recent playback. Each worker compares this field with its own executor,
     * so assigning a new one or nulling it makes older workers and their posted tasks stop acting.
     * Calling shutdown alone does not end a task that is already running.
     */
    private ExecutorService mSingleThreadPool;
    /**
     * The 24 slot labels given to the hour-slot adapter, rebuilt on each successful track
     * response.
     */
    private List<TracksTimeModel> timeList;
    private TracksTimeAdapter2 adapter;
    /**
     * Last track response, stored even when its code is not 11; play and onChangeMarker read its
     * data by the same index as latLngs and mapScreenMarkers.
     */
    private TracksModel mTracksModel;

    //当前设备名称
    private String deviceName;
    /**
     * Copy of the last response's points, searched by the marker click listener to show details
     * for a tapped marker.
     */
    private List<TracksModel.DataBean> tracksModelList;

    private PopupWindow deviceWindow;
    /**
     * True while the device popup is closed, so the next tap on chooseDevice opens it; picking a
     * device sets it back to true.
     */
    private boolean isShowPopWindow = true;
    private View windowView;
    private DeviceChooseAdapter deviceChooseAdapter;
    /**
     * Days of the displayed month that have tracks; initCalendar clears and refills it on each
     * month response.
     */
    private List<CalendarDay> dates;


    //轨迹
    private static final int TIME_INTERVAL = 100;
    private static final double DISTANCE = 0.001;

    /**
     * Bound to the main looper so the worker can hand marker rotation and position changes to the
     * UI thread, where map objects must be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True when a new playback may start. The worker clears it as it begins and sets it back when
     * it finishes as the current worker; stop and a calendar tap also set it to true.
     */
    private boolean isPlay = true;
    //日历
    private View calendarView;
    private PopupWindow calendarWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_tracks_google;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so they must already be set when it
        // returns.
        super.onCreate(savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        //必须要写
        mMapView.onCreate(savedInstanceState);
        //初始化地图控制器

        initGoogleMap();
        initViews();
    }

    private void initViews() {
        dates = new ArrayList<>();
        // Leaving the screen stops playback and closes the device popup before finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                    mSingleThreadPool.shutdown();
                }
                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }
                finish();
            }
        });
        // Opening the calendar first stops any playback the same way the stop button does, so a
        // new day's track cannot be animated by the old worker.
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTracks.setVisibility(View.GONE);
                playTracks.setVisibility(View.VISIBLE);
                if (mMarker != null) {
                    mMarker.remove();
                    if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                        mSingleThreadPool.shutdown();
                    }
                    // With stopPlay false, marker moves already posted to the handler return
                    // without touching the removed marker.
                    stopPlay = false;
                    isPlay = true;
                }
                // 显示日历
                showCalendarWindow();
            }
        });

        // Starts playback of the loaded track. If no points are loaded, for example when the day
        // is empty or the response code was not 11, it only shows a toast.
        playTracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (latLngs != null && latLngs.size() > 0) {
                    stopTracks.setVisibility(View.VISIBLE);
                    playTracks.setVisibility(View.GONE);
                    // When isPlay is false a worker is still running, so the tap only swaps the
                    // icons and starts nothing new.
                    if (isPlay) {
                        // The worker uses the track that was loaded when play was tapped.
                        final List<LatLng> latLngs = TracksGoogleActivity.this.latLngs;
                        final TracksModel mTracksModel = TracksGoogleActivity.this.mTracksModel;
                        MarkerOptions mMarkerOptions = new MarkerOptions();
                        mMarkerOptions.anchor(0.5f, 0.5f);
                        // The moving marker starts on the first point and is drawn above the point
                        // markers through the high z-index.
                        mMarkerOptions.position(new LatLng(latLngs.get(0).latitude, latLngs.get(0).longitude));
                        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_track));

                        if (mMarker != null) {
                            mMarker.remove();
                        }
                        mMarker = googleMapTracks.addMarker(mMarkerOptions);
                        mMarker.setZIndex(1000);
                        mMarker.setFlat(false);
                        // Re-enables marker moves after an earlier stop had set stopPlay to false.
                        stopPlay = true;


                        // A fresh executor per play; storing it in mSingleThreadPool makes every
                        // older worker and its queued tasks fail their identity check and stop
                        // changing the map.
                        final ExecutorService pool = Executors.newSingleThreadExecutor();
                        mSingleThreadPool = pool;
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {

                                // The body clears isPlay at once, so it runs again only if
                                // something sets isPlay back to true before it ends while this
                                // executor is still current, as a stop does.
                                while (isPlay && mSingleThreadPool == pool) {
                                    isPlay = false;
                                    // Segment i runs from point i to point i+1, so the last index
                                    // is size - 2; with a single point no segment runs and only
                                    // the final task below places the marker.
                                    for (int i = 0; i < latLngs.size() - 1; i++) {
                                        final int position = i;
                                        // Shows time, location type and address for the segment's
                                        // start point. position indexes mTracksModel's data, which
                                        // lines up with latLngs because both were built from the
                                        // same response.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mSingleThreadPool != pool) {
                                                    return;
                                                }
                                                String locationType = "";
                                                // Location type 0 shows LBS, 1 shows WiFi, and any
                                                // other value shows GPS; the same mapping recurs
                                                // wherever a point is shown.
                                                if (mTracksModel.getData().get(position).getLocationType() ==
                                                        0) {
                                                    locationType = "LBS";
                                                } else if (mTracksModel.getData().get(position).getLocationType
                                                        () == 1) {
                                                    locationType = "WiFi";
                                                } else {
                                                    locationType = "GPS";
                                                }
                                                tvTracksTime.setText(mTracksModel.getData().get(position)
                                                        .getGpsTime());
                                                tvLocationType.setText(locationType);
                                                address.setText(mTracksModel.getData().get(position).getAddress());
                                            }
                                        });


                                        final LatLng startPoint = latLngs.get(i);
                                        final LatLng endPoint = latLngs.get(i + 1);

                                        // Turns the marker to face the next point and snaps it to
                                        // the segment start before the intermediate steps move it.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!stopPlay || mSingleThreadPool != pool) {
                                                    return;
                                                }
                                                mMarker.setRotation((float) getAngle(startPoint, endPoint));
                                                mMarker.setPosition(startPoint);
                                            }
                                        });

                                        // Slope is latitude change over longitude change; it is
                                        // Double.MAX_VALUE when both points share a longitude.
                                        double slope = getSlope(startPoint, endPoint);
                                        //起点纬度是否大于终点纬度
                                        boolean isYDirectionMove = startPoint.latitude > endPoint.latitude;
                                        // With the slope, the intercept gives the line latitude =
                                        // slope × longitude + intercept, which is solved for
                                        // longitude at each step.
                                        double intercept = getInterception(slope, startPoint);
                                        // Signed step of one fifth of the latitude gap. From
                                        // latitude 30.0 to 30.5 it is -0.1, so subtracting it
                                        // raises j through 30.0, 30.1 … 30.4 in five steps.
                                        double xMoveDistance = getXMoveDistance(startPoint, endPoint);

                                        // Continues while j is still on the start side of the end
                                        // latitude. Going north, it stops when j reaches the end,
                                        // five steps up to rounding. Going south, j equal to the
                                        // end still passes, so there are six. With equal latitudes
                                        // the check fails at once, so no steps run and the slope
                                        // of zero is never divided by.
                                        for (double j = startPoint.latitude; !((j >= endPoint.latitude) ^
                                                isYDirectionMove); j = j - xMoveDistance) {

                                            // After a stop or when superseded, the remaining steps
                                            // neither post moves nor sleep, so the loops run out
                                            // at once.
                                            if (stopPlay && mSingleThreadPool == pool) {
                                                final LatLng finalLatLng;
                                                // Same-longitude segments move along latitude only,
                                                // because the line equation has no finite slope
                                                // there.
                                                if (slope == Double.MAX_VALUE) {
                                                    finalLatLng = new LatLng(j, startPoint.longitude);
                                                } else {
                                                    // Longitude from the line equation; for example,
                                                    // slope 2 and intercept 10 put latitude 30.2 at
                                                    // longitude 10.1.
                                                    finalLatLng = new LatLng(j, (j - intercept) / slope);
                                                }
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!stopPlay || mSingleThreadPool != pool) {
                                                            return;
                                                        }
                                                        mMarker.setPosition(finalLatLng);
                                                    }
                                                });

                                                // The worker thread sleeps, not the UI thread;
                                                // shutdown does not interrupt it, and an interrupt
                                                // would only be printed.
                                                try {
                                                    Thread.sleep(TIME_INTERVAL);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // Final task puts the marker on the last point, shows that
                                    // point's details and restores the play icon, unless a newer
                                    // playback has replaced this one.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mSingleThreadPool != pool) {
                                                return;
                                            }
                                            String locationType = "";
                                            if (mTracksModel.getData().get(latLngs.size() - 1).getLocationType() ==
                                                    0) {
                                                locationType = "LBS";
                                                tvLocationType.setText(locationType);
                                            } else if (mTracksModel.getData().get(latLngs.size() - 1)
                                                    .getLocationType() == 1) {
                                                locationType = "WiFi";
                                                tvLocationType.setText(locationType);
                                            } else {
                                                locationType = "GPS";
                                                tvLocationType.setText(locationType);
                                            }
                                            tvTracksTime.setText(mTracksModel.getData().get(latLngs.size() - 1)
                                                    .getGpsTime());
                                            address.setText(mTracksModel.getData().get(latLngs.size() - 1).getAddress());
                                            mMarker.setPosition(latLngs.get(latLngs.size() - 1));//将marker移动最终位置
                                            stopTracks.setVisibility(View.GONE);
                                            playTracks.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                //点击停止播放，重新将isPlay置为true
                                if (mSingleThreadPool == pool) {
                                    isPlay = true;
                                }
                                // Shutting down its own executor lets the thread end once this
                                // task returns.
                                pool.shutdown();
                            }
                        });
                    }
                } else {
                    Toast.makeText(TracksGoogleActivity.this, getResources().getString(R.string.no_playable_trajectory), Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Stop starts hidden; the play handler shows it while a playback runs.
        stopTracks.setVisibility(View.GONE);
        // Stops playback: removes the moving marker, shuts down the executor, makes pending moves
        // no-ops through stopPlay, and re-allows play through isPlay.
        stopTracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTracks.setVisibility(View.GONE);
                playTracks.setVisibility(View.VISIBLE);
                Log.e("mSingleThreadPool", "eeeeeeeeeeeeeeee" + mSingleThreadPool.isTerminated());
                if (mMarker != null) {
                    mMarker.remove();
                    if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                        mSingleThreadPool.shutdown();
                    }
                    stopPlay = false;
                    isPlay = true;
                }


            }
        });


        // Toggles the device popup, with the arrow icon showing its state; isShowPopWindow records
        // whether the next tap opens or closes it.
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPopWindow) {
                    showDeviceWindow();
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle_up);
                    isShowPopWindow = false;
                } else {
                    putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                    deviceWindow.dismiss();
                    isShowPopWindow = true;
                }
            }
        });

    }

    /**
     * Prepares the map. Without Play services success only an error dialog appears,
     * googleMapTracks stays null, and later responses have no map to draw on.
     */
    private void initGoogleMap() {
        int resultCode;
        // 获取Google Play服务的返回码
        try {
            // Initializes the Maps SDK before use; a failure here is only printed, and the Play
            // services check that follows decides what happens.
            MapsInitializer.initialize(TracksGoogleActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);

        if (resultCode == ConnectionResult.SUCCESS) {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    googleMapTracks = googleMap;
                    //设置marker的点击事件
                    googleMapTracks.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            for (int i = 0; i < tracksModelList.size(); i++) {
                                if (marker.getPosition().latitude == tracksModelList.get(i).getLat() && marker.getPosition().longitude ==
                                        tracksModelList.get(i).getLng()) {
                                    String locationType = "";
                                    if (tracksModelList.get(i).getLocationType() == 0) {
                                        locationType = "LBS";
                                    } else if (tracksModelList.get(i).getLocationType() == 1) {
                                        locationType = "WiFi";
                                    } else {
                                        locationType = "GPS";
                                    }
                                    tvTracksTime.setText(tracksModelList.get(i).getGpsTime());
                                    tvLocationType.setText(locationType);
                                    address.setText(tracksModelList.get(i).getAddress());
                                }

                            }
                            return false;
                        }
                    });
                }
            });
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, TracksGoogleActivity.this,
                    0).show();
        }
    }

    /**
     * Marks each day in the month response on the calendar. Each day string gets a midnight time
     * appended before parsing. An empty month still adds a decorator, with no days, and shows a
     * toast.
     */
    private void initCalendar(GetTracksOfMonthModel getTracksOfMonthModel, MaterialCalendarView calendarView) {
        if (dates.size() > 0) {
            dates.clear();
        }
        if (getTracksOfMonthModel.getData().size() > 0) {
            for (int i = 0; i < getTracksOfMonthModel.getData().size(); i++) {
                long milliseconds = TimeUtils.string2Millis(getTracksOfMonthModel.getData().get(i) + " 00:00:00");

                dates.add(new CalendarDay(new Date(milliseconds)));
            }
            calendarView.addDecorator(new EventDecorator(getResources().getColor(R
                    .color.mainBtn_theme_color), dates));
        } else {
            calendarView.addDecorator(new EventDecorator(getResources().getColor(R
                    .color.mainBtn_theme_color), dates));
            Toast.makeText(this, getResources().getString(R.string.the_month_you_choose_has_no_trajectory), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * 设备选择弹窗
    * */
    private void showDeviceWindow() {


        windowView = LayoutInflater.from(this).inflate(R.layout.device_popwindow_item,
                null);
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(),
                windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        // This turns off the focus that the constructor's last argument had turned on.
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();
        //查询设备信息
        deviceChooseAdapter = new DeviceChooseAdapter(this);
        RecyclerView recyclerView = windowView.findViewById(R.id
                .rv_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        getAllDevice(LoginManager.getInstance().getToken(this), LoginManager.getInstance().getUserId(this), recyclerView);
        if (Build.VERSION.SDK_INT >= 19) {
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START);
        } else {

            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }

    }

    /**
     * Posts the token and user id as JSON. Code 11 with at least one device fills the popup list;
     * code 11 with none shows a toast. Any other code and errors are only logged. A progress
     * dialog covers the request.
     */
    private void getAllDevice(String token, String
            userId, final RecyclerView recyclerView) {
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);

        String s = new Gson().toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(s)
                .build()
                .execute(new ResultCallback<GetAllDeviceInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception
                            e, int
                                                id) {
                        Log.d("GetAllDevice", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final
                                           GetAllDeviceInformationModel
                                                   model, int id) {

                        Log.d("GetAllDevice", "onResponse------>" + model
                                .getCode());
                        if (model.getCode() == 11) {
                            if (model.getData().size() > 0) {
                                deviceChooseAdapter.setNewData(model.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);
                                //点击设备切换
                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Picking a device stores its id, user type and list
                                        // position, then reloads its details, which also reloads
                                        // today's track for it.
                                        BindDeviceManager.getInstance().saveDeviceId

                                                (TracksGoogleActivity.this,
                                                        model.getData().get
                                                                (position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(TracksGoogleActivity.this, model.getData().get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager
                                                        .getInstance().getToken
                                                        (TracksGoogleActivity
                                                                .this),
                                                BindDeviceManager.getInstance
                                                        ().getDeviceId
                                                        (TracksGoogleActivity
                                                                .this));
                                        BindDeviceManager.getInstance()
                                                .saveChooseDevice
                                                        (TracksGoogleActivity
                                                                .this, position);
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + model.getCode());
                                        // The calendar reopens on today, matching the today track
                                        // the reload requests.
                                        date = new Date(System.currentTimeMillis
                                                ());

                                    }
                                });
                            } else {
                                Toast.makeText
                                        (TracksGoogleActivity.this, getResources().getString(R.string.have_no_bind_device), Toast
                                                .LENGTH_SHORT).show();
                            }

                        }

                    }
                });


    }

    /**
     * Called on the main thread for each push event received between onStart and onStop; it
     * refetches device details to refresh the online label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiyIsOnline(JPushDataEvent jPushDataEvent) {
        getDeviceAllInformation(LoginManager.getInstance().getToken
                        (this),
                BindDeviceManager
                        .getInstance().getDeviceId
                                (this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches one device's details. Code 11 requests today's track, shows today's label and sets
     * the title to name plus online or offline. Push type 0 uses the server's status; 502 forces
     * online and 503 forces offline when the pushed device id matches. Other push types leave the
     * title unchanged.
     */
    private void getDeviceAllInformation(final String token, final String
            deviceId) {
        String url = APIs.getHostApiUrl() + APIs
                .GET_SINGLE_DEVICE_ALL_INFORMATION;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);

        String s = new Gson().toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(s)
                .build()
                .execute(new ResultCallback<GetSingleDeviceAllInformationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception
                            e, int
                                                id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final
                                           GetSingleDeviceAllInformationModel
                                                   model, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" +
                                model.getCode());

                        if (model.getCode() == 11) {
                            // Requests from the start of today to one second before the next
                            // midnight, in epoch seconds. The response is handled after this
                            // method has already set dateView to today, so shownDay then takes
                            // today's label.
                            getDeviceTracks(token, deviceId, getTimesmorning(), getTimesnight() - 1);
                            //初始化日期
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                            String str = formatter.format(curDate);
                            dateView.setText(dayOfWeek(cal) + str);
                            TracksGoogleActivity.this.date = new Date(System.currentTimeMillis());

                            deviceName = model.getData().getNickName();

                            if (PushManager.getInstance().getPushType(TracksGoogleActivity
                                    .this) == 0) {
                                if (model.getData().getDeviceStatus()
                                        .isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType
                                    (TracksGoogleActivity.this) == 502) {
                                if (model.getData().getDeviceId().equals
                                        (PushManager.getInstance().getDeviceId(TracksGoogleActivity.this))) {
                                    model.getData().getDeviceStatus()
                                            .setIsOnline(true);
                                }
                                if (model.getData().getDeviceStatus()
                                        .isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType
                                    (TracksGoogleActivity.this) == 503) {
                                if (model.getData().getDeviceId().equals
                                        (PushManager.getInstance().getDeviceId(TracksGoogleActivity.this))) {
                                    model.getData().getDeviceStatus()
                                            .setIsOnline(false);
                                }
                                if (model.getData().getDeviceStatus()
                                        .isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" +
                                        model.getCode());
                            }


                        }

                    }
                });


    }

    /**
     * Used when a day has no track. Code 11 shows the device's latest time, location type and
     * address and moves the camera there at zoom 17; the map was cleared beforehand and no marker
     * is added.
     */
    private void getDeviceLocation(String token, String deviceId) {
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_LOCATION;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        String s = new Gson().toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(s)
                .build()
                .execute(new ResultCallback<GetDeviceLocationModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception
                            e, int
                                                id) {
                        Log.d("GetDeviceLocationModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final
                                           GetDeviceLocationModel
                                                   model, int code) {
                        Log.d("GetDeviceLocationModel", "onResponse------>" +
                                model.getCode());
                        if (model.getCode() == 11) {
                            String locationType = "";
                            if (model.getData().getLocationType() == 0) {
                                locationType = "LBS";
                            } else if (model
                                    .getData()
                                    .getLocationType() ==
                                    1) {
                                locationType = "WiFi";
                            } else {
                                locationType = "GPS";
                            }
                            tvTracksTime.setText(model.getData().getGpsTime());
                            tvLocationType.setText(locationType);
                            address.setText(model.getData().getAddress());
                            LatLng latlng = new LatLng(model.getData().getLat(), model.getData().getLng());
                            googleMapTracks.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17.0f));
                        }


                    }
                });
    }

    //获取一天所有轨迹
    private void getDeviceTracks(String token, String deviceId, final int beginDate, int endDate) {
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_TRACKS_HISTORY;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        String s = new Gson().toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(s)
                .build()
                .execute(new ResultCallback<TracksModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception
                            e, int
                                                id) {
                        Log.d("TracksModel", "onError------" + e);
                        // A date pick changes dateView before this request, so a failed request
                        // puts back the label of the day still on the map.
                        if (shownDay != null) {
                            dateView.setText(shownDay);
                        }
                        Toast.makeText(TracksGoogleActivity.this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final TracksModel model, int id) {
                        Log.d("TracksModel", "onResponse------>" + model.getCode());
                        // The point list, model and latLngs are replaced before the code check. A
                        // response with another code leaves latLngs empty, so play then shows only
                        // its toast.
                        tracksModelList = new ArrayList<TracksModel.DataBean>();
                        if (tracksModelList.size() > 0) {
                            tracksModelList.clear();
                        }
                        tracksModelList.addAll(model.getData());

                        mTracksModel = model;
                        latLngs = new ArrayList<LatLng>();
                        if (latLngs.size() > 0) {
                            latLngs.clear();
                        }
                        if (model.getCode() == 11) {
                            // Only a successful response records the visible label as the day on
                            // the map.
                            shownDay = dateView.getText();
                            tracksTimeModel = null;
                            timeList = new ArrayList<>();
                            // Builds 24 labels from "00:00~01:00" to "23:00~24:00". Hours below 9
                            // pad both ends, 9 pads only the start ("09:00~10:00"), and the rest
                            // need no padding.
                            for (int i = 0; i < 24; i++) {
                                if (i < 9) {
                                    tracksTimeModel = new TracksTimeModel("0" + i + ":00" + "~" + "0" + (i + 1) + "" +
                                            ":00");
                                } else if (i == 9) {
                                    tracksTimeModel = new TracksTimeModel("0" + i + ":00" + "~" + (i + 1) + ":00");
                                } else {
                                    tracksTimeModel = new TracksTimeModel(i + ":00" + "~" + (i + 1) + ":00");
                                }
                                timeList.add(tracksTimeModel);
                            }
                            // The adapter gets the whole response and the day's start, and calls
                            // onChangeMarker through the listener set next.
                            adapter = new TracksTimeAdapter2(TracksGoogleActivity.this, model, beginDate);
                            adapter.setOnCheckOnChangeMarkerListener(TracksGoogleActivity.this);
                            adapter.setNewData(timeList);
                            adapter.bindToRecyclerView(mRecyclerView);
                            mRecyclerView.setAdapter(adapter);

                            // The labels show the day's last point, its latest position.
                            if (model.getData().size() > 0) {
                                String locationType = "";
                                if (model.getData().get(model
                                        .getData().size() - 1).getLocationType()
                                        == 0) {
                                    locationType = "LBS";
                                    tvLocationType.setText(locationType);
                                } else if (model.getData
                                        ().get(model.getData().size() - 1)
                                        .getLocationType() == 1) {
                                    locationType = "WiFi";
                                    tvLocationType.setText(locationType);
                                } else {
                                    locationType = "GPS";
                                    tvLocationType.setText(locationType);
                                }
                                tvTracksTime.setText(model.getData().get(model
                                        .getData().size() - 1).getGpsTime());
                                tvLocationType.setText(locationType);
                                address.setText(model.getData().get(model
                                        .getData().size() - 1).getAddress());
                                // Clearing removes the old point markers, polyline and moving
                                // marker together; mapScreenMarkers is emptied too so its indexes
                                // restart with the new data.
                                googleMapTracks.clear();
                                if (mapScreenMarkers.size() > 0) {
                                    mapScreenMarkers.clear();
                                }
                                //绘制轨迹
                                for (int i = 0; i < model.getData().size(); i++) {
                                    latLngs.add(new LatLng(model.getData().get
                                            (i).getLat(), model.getData().get
                                            (i).getLng()));
                                    MarkerOptions options = new MarkerOptions();
                                    options.anchor(0.5f, 0.5f);
                                    options.position(latLngs.get(i));
                                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_off));
                                    Marker marker = googleMapTracks.addMarker(options);
                                    mapScreenMarkers.add(marker);
                                }
                                // A polyline needs at least two points; a single point shows only
                                // its marker.
                                if (latLngs.size() >= 2) {
                                    Log.d("TracksModel111111", "onResponse------>" + model.getCode());
                                    PolylineOptions polylineOptions = new
                                            PolylineOptions()
                                            .addAll(latLngs)
                                            .color(Color.argb(255, 255, 0, 0))
                                            .width(10);
                                    googleMapTracks.addPolyline(polylineOptions);
                                }
                                // The camera centres on the day's first point at zoom 17.
                                googleMapTracks.moveCamera(CameraUpdateFactory
                                        .
                                                newLatLngZoom(latLngs.get(0), 17.0f));
                            } else {
                                // An empty day clears the map, shows the device's latest location
                                // instead and tells the user there is no track for that time.
                                googleMapTracks.clear();
                                mapScreenMarkers.clear();
                                getDeviceLocation(LoginManager.getInstance().getToken(TracksGoogleActivity.this),
                                        BindDeviceManager.getInstance().getDeviceId(TracksGoogleActivity.this));
                                Toast.makeText(TracksGoogleActivity.this, getResources().getString(R.string.motion_trajectory_without_this_period_of_time),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }

    /**
     * Asks which days of a month have tracks and decorates the given calendar with them on code
     * 11. The month is 1-based: showCalendarWindow parses it from the date text and onMonthChanged
     * adds 1 to CalendarDay's month.
     */
    private void getTracksOfMonth(String token, String deviceId, int year, int month, final MaterialCalendarView calendarView) {
        String url = APIs.getHostApiUrl() + APIs.GET_TRACKS_OF_MONTH;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("year", year);
        map.put("month", month);
        String s = new Gson().toJson(map);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MEDIA_TYPE_MARKDOWN)
                .content(s)
                .build()
                .execute(new ResultCallback<GetTracksOfMonthModel>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dissMissProgressbarDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgressbarDialog(true);
                    }

                    @Override
                    public void onError(Call call, Exception
                            e, int
                                                id) {
                        Log.d("TravelOfMonthModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(final
                                           GetTracksOfMonthModel
                                                   model, int id) {
                        Log.d("TravelOfMonthModel", "onResponse------>" +
                                model.getCode());

                        if (model.getCode() == 11) {
                            initCalendar(model, calendarView);
                        }

                    }
                });
    }

    /**
     * Builds a new calendar popup opened on date, loads that month's track days and, on a day
     * pick, loads that day's track and closes. Its back row closes it too.
     */
    private void showCalendarWindow() {
        calendarView = LayoutInflater.from(this).inflate(R.layout.calendar_popwindow_item, null);
        calendarWindow = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        calendarWindow.setAnimationStyle(R.style.AlphaAnimation);
        calendarWindow.setTouchable(true);
        calendarWindow.setOutsideTouchable(true);
        calendarWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        calendarWindow.update();
        MaterialCalendarView materialCalendarView = calendarView.findViewById(R.id.mcv_calendarView);
        RelativeLayout back = calendarView.findViewById(R.id.rl_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarWindow.dismiss();
                if (calendarWindow != null) {
                    calendarWindow = null;
                }
            }
        });

        materialCalendarView.setCurrentDate(date);
        materialCalendarView.setDateSelected(date, true);
        materialCalendarView.setWeekDayLabels(new String[]{
                getResources().getString(R.string.s_sunday), getResources().getString(R.string.s_monday), getResources().getString(R.string
                .s_tuesday), getResources().getString(R.string
                        .s_wednesday), getResources().getString(R.string
                        .s_thursday), getResources().getString(R.string
                        .s_friday), getResources().getString(R.string.s_saturday)});


        // The year is the first four characters of date2String's text, and the month is the two
        // characters after the separator. The chain turns "01"–"12" into "1"–"12"; any other text
        // yields "" and parseInt throws NumberFormatException.
        int year = Integer.parseInt(TimeUtils.date2String(date).substring(0, 4));
        int month = Integer.parseInt(
                TimeUtils.date2String(date).substring(5, 7).equals("01") ? "1" :
                        TimeUtils.date2String(date).substring(5, 7).equals("02") ? "2" :
                                TimeUtils.date2String(date).substring(5, 7).equals("03") ? "3" :
                                        TimeUtils.date2String(date).substring(5, 7).equals("04") ? "4" :
                                                TimeUtils.date2String(date).substring(5, 7).equals("05") ? "5" :
                                                        TimeUtils.date2String(date).substring(5, 7).equals("06") ? "6" :
                                                                TimeUtils.date2String(date).substring(5, 7).equals("07") ? "7" :
                                                                        TimeUtils.date2String(date).substring(5, 7).equals("08") ? "8" :
                                                                                TimeUtils.date2String(date).substring(5, 7).equals("09") ? "9" :
                                                                                        TimeUtils.date2String(date).substring(5, 7).equals("10") ? "10" :
                                                                                                TimeUtils.date2String(date).substring(5, 7).equals("11") ? "11" :
                                                                                                        TimeUtils.date2String(date).substring(5, 7).equals("12") ? "12" : "");
        Log.d("getTracksOfMonth", "year------>" + year);
        Log.d("getTracksOfMonth", "month------>" + month);


        getTracksOfMonth(LoginManager.getInstance().getToken(this),
                BindDeviceManager.getInstance().getDeviceId(this),
                year, month, materialCalendarView);

        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {


                Log.d("onDateSelected", "onResponse------>" +
                        date.getDate());

                Log.d("onDateSelected", "onResponse------>" +
                        date.getYear());

                Log.d("onDateSelected", "onResponse------>" +
                        date.getMonth());

                Log.d("onDateSelected", "onResponse------>" +
                        date.getDay());
                Log.d("onDateSelected", "onResponse------>" +
                        widget.getFirstDayOfWeek());

                Log.d("onDateSelected", "onResponse------>" +
                        widget.getCurrentDate());
                Log.d("onDateSelected", "onResponse------>" +
                        TimeUtils.getChineseWeek(date.getDate()));
                Log.d("onDateSelected", "onResponse------>" +
                        TimeUtils.date2Millis(date.getDate()));

                // The picked day becomes the calendar's next opening day, and its weekday and
                // month-day go into dateView before the track is requested.
                TracksGoogleActivity.this.date = date.getDate();
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
                String str = formatter.format(date.getDate());
                dateView.setText(dayOfWeek(date.getCalendar()) + str);
                // The range is the day's start in epoch seconds through 86399 seconds later, 24 ×
                // 3600 − 1, the last second of that day.
                getDeviceTracks(LoginManager.getInstance().getToken(TracksGoogleActivity.this),
                        BindDeviceManager.getInstance().getDeviceId(TracksGoogleActivity.this),
                        (int) (TimeUtils.date2Millis(date.getDate()) / 1000), (int) (TimeUtils.date2Millis(date.getDate()) / 1000) +
                                86399);
                Log.d("TimeUtils", "onResponse------>" + (int) (TimeUtils.date2Millis(date.getDate()) / 1000));
                Log.d("TimeUtils", "onResponse------>" + (int) (TimeUtils.date2Millis(date.getDate()) / 1000) + "86399");


                calendarWindow.dismiss();
                if (calendarWindow != null) {
                    calendarWindow = null;
                }
            }
        });
        // Paging to another month reloads the track-day decorations for that month.
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                getTracksOfMonth(LoginManager.getInstance().getToken(TracksGoogleActivity.this),
                        BindDeviceManager.getInstance().getDeviceId(TracksGoogleActivity.this),
                        date.getYear(), date.getMonth() + 1, widget);

            }
        });


        // On API 19 and up the popup drops down from calendarLayout and the back row is hidden.
        // Older versions show it at the top with the back row visible, so it can be closed.
        if (Build.VERSION.SDK_INT >= 19) {
            back.setVisibility(View.GONE);
            calendarWindow.showAsDropDown(calendarLayout, 0, 0, Gravity.CENTER);
        } else {
            back.setVisibility(View.VISIBLE);
            calendarWindow.showAtLocation(calendarView, Gravity.TOP, 0, 0);

        }
    }

    /**
     * Returns the localized weekday name for the calendar's DAY_OF_WEEK, 1 for Sunday through 7
     * for Saturday, and "" for any other value; the other fields read here do not affect the
     * result.
     */
    private String dayOfWeek(Calendar cal) {
        String dayOfWeek = "";
        int year = cal.get(Calendar.YEAR);  //获取年份
        int month = cal.get(Calendar.MONTH);  //获取月份
        int day = cal.get(Calendar.DAY_OF_MONTH); //获取日
        int hour = cal.get(Calendar.HOUR_OF_DAY);  //小时
        int minute = cal.get(Calendar.MINUTE); //分
        int second = cal.get(Calendar.SECOND); //秒
        int WeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
        int WeekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        int DayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int week = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        switch (DayOfWeek) {
            case 1:
                dayOfWeek = getResources().getString(R.string.s_sunday);
                break;

            case 2:
                dayOfWeek = getResources().getString(R.string.s_monday);
                break;
            case 3:
                dayOfWeek = getResources().getString(R.string.s_tuesday);
                break;
            case 4:
                dayOfWeek = getResources().getString(R.string.s_wednesday);
                break;
            case 5:
                dayOfWeek = getResources().getString(R.string.s_thursday);
                break;
            case 6:
                dayOfWeek = getResources().getString(R.string.s_friday);
                break;
            case 7:
                dayOfWeek = getResources().getString(R.string.s_saturday);
                break;
        }
        return dayOfWeek;
    }

    /**
     * 获取当天0点时间,长度为10位
     *
     * @return s
     */
    public static int getTimesmorning() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * 获取当天24点时间,长度为10位
     *
     * @return s
     */
    public static int getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Makes pending posted moves no-ops before the executor reference is dropped.
        stopPlay = false;
        if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
            mSingleThreadPool.shutdown();
        }
        // With the field null, every worker's identity check fails, so a running playback stops
        // changing the map and labels.
        mSingleThreadPool = null;

        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each Activity lifecycle call forwarded to it; the pause, destroy and
        // save-state overrides do the same.
        mMapView.onResume();
        // Every resume fetches the device info again, which reloads today's track.
        getDeviceAllInformation(LoginManager.getInstance().getToken
                        (this),
                BindDeviceManager
                        .getInstance().getDeviceId
                                (this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state in the bundle that onCreate later passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Highlights the points whose hour:minute lies in [startTime, endTime), both parsed as HH:mm,
     * and dims the rest. For example, with slot 09:00~10:00 a point at 09:45 turns on and one at
     * 10:00 stays off. The labels then show the last highlighted point.
     */
    @Override
    public void onChangeMarker(boolean b, String startTime, String endTime) {
        // Collects the times of highlighted points, in marker order, so the last entry is the
        // latest point in the slot.
        List<String> timeList = new ArrayList<>();
        if (timeList.size() > 0) {
            timeList.clear();
        }
        List<TracksModel.DataBean> data = mTracksModel.getData();
        for (int i = 0; i < mapScreenMarkers.size(); i++) {
            Marker marker = mapScreenMarkers.get(i);
            // Indexes data with the marker index, which needs mapScreenMarkers and the model's
            // data to have the same length and order, as getDeviceTracks builds them.
            long milliseconds = TimeUtils.string2Millis(data.get(i).getGpsTime());

            // Drops the date and seconds by formatting to HH:mm and parsing back, so only the time
            // of day is compared with the slot bounds.
            long time = TimeUtils.string2Millis(TimeUtils.millis2String(milliseconds, new SimpleDateFormat("HH:mm", Locale.getDefault
                    ())), new SimpleDateFormat("HH:mm", Locale
                    .getDefault
                            ()));
            long startTimeTemp = TimeUtils.string2Millis(startTime, new SimpleDateFormat("HH:mm", Locale
                    .getDefault
                            ()));
            long endTimeTemp = TimeUtils.string2Millis(endTime, new SimpleDateFormat("HH:mm", Locale
                    .getDefault
                            ()));

            if (time >= startTimeTemp && time < endTimeTemp) {

                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_on));
                timeList.add(TimeUtils.millis2String(milliseconds));

            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_off));
            }
        }
        // Finds the data entry whose gpsTime text equals the last highlighted time, so it matches
        // only if millis2String's default format reproduces the gpsTime text.
        if (timeList.size() > 0) {
            //获取最后一条数据的时间
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getGpsTime().equals(timeList.get(timeList.size() -
                        1))) {
                    String locationType = "";
                    if (data.get(i).getLocationType() == 0) {
                        locationType = "LBS";
                    } else if (data
                            .get(i)
                            .getLocationType() ==
                            1) {
                        locationType = "WiFi";
                    } else {
                        locationType = "GPS";
                    }
                    tvTracksTime.setText(data.get(i).getGpsTime());
                    tvLocationType.setText(locationType);
                    address.setText(data.get(i).getAddress());
                }
            }
        }

    }

    /**
     * Marker rotation in degrees, clockwise from north. For the same longitude it is 0 going north
     * and 180 otherwise. Slope 1 going north gives (45 − 90) × −1 = 45. Slope 1 going south adds
     * 180 and gives −135, that is south-west. Slope 0 gives 90.
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = this.getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0.0D;
            }
            return 180.0D;
        }
        float deltaAngle = (toPoint.latitude - fromPoint.latitude) * slope < 0.0D ? 180.0F : 0.0F;
        return (Math.atan(slope) / 3.141592653589793D * 180.0D + deltaAngle - 90.0D) * -1.0D;
    }

    /**
     * Latitude where the line through point with this slope meets longitude 0; for example, slope
     * 2 through (lat 30, lng 10) gives 10.
     */
    private double getInterception(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /**
     * Rise in latitude per unit of longitude, with Double.MAX_VALUE as the marker for equal
     * longitudes, which callers test before using it in the line equation.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        return toPoint.longitude == fromPoint.longitude ? Double.MAX_VALUE : (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }

    /**
     * Latitude part of a DISTANCE-long step along a line of the given slope: |DISTANCE × slope| /
     * √(1 + slope²), or all of DISTANCE for a same-longitude line.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        } else {
            double numerator = Math.abs(DISTANCE * slope);
            double denominator = Math.sqrt(1.0D + slope * slope);
            return numerator / denominator;
        }
    }

    private double getXMoveDistance(LatLng fromPoint, LatLng toPoint) {
        // Signed: positive when moving south, so the animation's j = j − step moves toward the end
        // latitude in both directions.
        return (fromPoint.latitude - toPoint.latitude) / 5.0D;
    }

    /**
     * Returns the SIM operator code from TelephonyManager, or null if the call throws.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return localTelephonyManager.getSimOperator();
        } catch (Exception e) {
            return null;
        }
    }

    // 判断国家码是否为空
    private static boolean isOperatorEmpty(String operatorId) {
        // Null, the empty string and any text containing "null" in any case all count as empty.
        if (operatorId == null) {
            return true;
        }
        if (operatorId.equals("") || operatorId.toLowerCase(Locale.US).contains("null"))
            return true;
        return false;
    }

    /**
     * False when the operator code counts as empty; otherwise true only when the code starts with
     * "460".
     */
    public static boolean isChinaSimCard(Context context) {
        String sim_operator = getSimOperator(context);
        if (isOperatorEmpty(sim_operator)) {
            return false;
        }
        return sim_operator.startsWith("460");
    }

}

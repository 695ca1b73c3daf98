/*
 * Shows a tracking device's location history for one day on a Baidu map: a red polyline through
 * the fixes, one marker per fix, a horizontal strip of 24 hour slots, and labels for time,
 * location source and address. Each resume fetches the device's details, and a good reply loads
 * today's track; picking a day in the calendar popup or a device in the device popup loads again.
 * Each load replaces points, mTracksModel and tracksModelList, which the map, the hour strip and
 * marker taps all read. Playback runs on a new single-thread executor that walks the points and
 * posts marker moves to the main thread. The executor stored in mSingleThreadPool works as a
 * token, so work left over from an older playback sees a different value and does nothing. A
 * server reply counts as a success only when its code is 11.
 */
package com.evsaza.provistacare.ui.home.activity;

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
import android.widget.ZoomControls;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the hour strip's listener, so TracksTimeAdapter2 calls onChangeMarker with a
 * chosen time range and the matching fixes get highlighted on the map.
 */
public class TracksActivity extends BaseActivity implements TracksTimeAdapter2.OnChangeMarkerListener {

    @BindView(R.id.rv_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_back)
    RelativeLayout backButton;
    @BindView(R.id.tv_date)
    TextView dateView;
    /** The label of the day whose track the map shows; a failed track request puts it back. */
    private CharSequence shownDay;
    @BindView(R.id.rl_calendar)
    RelativeLayout calendarLayout;
    @BindView(R.id.bMapView)
    MapView mMapView;//百度地图View
    @BindView(R.id.ll_chooseDevice)
    LinearLayout chooseDevice;
    @BindView(R.id.ll_windowLayout)
    LinearLayout windowLayout;
    @BindView(R.id.iv_putDownAndUp)
    ImageView putDownAndUp;
    @BindView(R.id.iv_stopTracks)
    ImageView stopTracks;
    @BindView(R.id.iv_playTracks)
    ImageView playTracks;
    @BindView(R.id.rl_headView)
    RelativeLayout headView;
    @BindView(R.id.tv_nickNameAndIsOnline)
    TextView nickNameAndIsOnline;
    /**
     * These three labels show the time, the source and the address of a single fix. Playback,
     * marker taps, the hour strip, track loads and the current-location reply all write to them,
     * so whichever writes last wins.
     */
    @BindView(R.id.tv_time)
    TextView tvTracksTime;
    @BindView(R.id.tv_locationType)
    TextView tvLocationType;
    @BindView(R.id.tv_address)
    TextView address;

    /**
     * Days of the shown month that have a track. The list is cleared and refilled on every month
     * reply and then handed to the calendar decorator.
     */
    private List<CalendarDay> dates;
    private DeviceChooseAdapter deviceChooseAdapter;
    private View windowView;
    private PopupWindow deviceWindow;
    private View calendarView;
    private PopupWindow calendarWindow;
    /**
     * When true, the next tap on chooseDevice opens the device popup; when false, the tap closes
     * it. Picking a device also sets it back to true.
     */
    private boolean isShowPopWindow = true;
    private String deviceName;
    /**
     * The worker thread posts each marker move here, so map objects are only changed on the main
     * thread and in the order the moves were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());//主线程Handler
    private static final double DISTANCE = 0.001;
    /**
     * The moving playback marker. It stays null until the first play, and the stop, calendar and
     * device taps remove it from the map.
     */
    private Marker mMarker;
    private OverlayOptions ooPolyline;
    /**
     * Holds one LatLng per reply entry, in reply order. Index i in points, tracksModelList,
     * mTracksModel's data and mapScreenMarkers therefore all refer to the same fix.
     */
    private List<LatLng> points; //定义地址的集合
    /**
     * Holds the executor of the latest playback. Workers and their posted runnables compare it by
     * identity with the executor they were started on and stop as soon as it differs.
     */
    private ExecutorService mSingleThreadPool;
    /**
     * Play starts a new run only while this is true. The stop, calendar and device taps set it
     * back to true once they have removed the marker.
     */
    private boolean isPlay = true; //判断点击普通播放轨迹
    /**
     * While false, the worker's remaining steps and any moves still queued on the main thread do
     * nothing. Play sets it to true before it starts a worker.
     */
    private boolean stopPlay = true; //判断点击停止轨迹播放
    private List<TracksTimeModel> timeList;
    private TracksModel mTracksModel; //轨迹
    private TracksTimeModel tracksTimeModel;
    private TracksTimeAdapter2 adapter;
    /**
     * addMarker fills this list in the same order as points. onChangeMarker pairs marker i with
     * data entry i, so the two orders must stay equal.
     */
    private List<Marker> mapScreenMarkers = new ArrayList<>(); //把每个点的marker加入到集合中
    private List<TracksModel.DataBean> tracksModelList;
    private BaiduMap aMap;
    /**
     * The worker sleeps this many milliseconds after posting each step. With roughly five steps
     * per segment, one segment takes about half a second.
     */
    private static final int TIME_INTERVAL = 100;//展示动画间隔时间
    /**
     * The calendar opens on this date and requests its month. It is reset to now when a device is
     * picked and on every good device reply.
     */
    private Date date = new Date(System.currentTimeMillis()); //当前选择的日期


    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_tracks;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hour strip scrolls sideways, so its RecyclerView gets a horizontal
        // LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //百度地图API
        aMap = mMapView.getMap();
        // The map view's child at index 1 is hidden only when it is an ImageView or ZoomControls;
        // a child of any other type there is left as it is. The scale and zoom controls are turned
        // off separately below.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // aMap must be set before this call, because initViews registers the marker click listener
        // on it.
        initViews();
    }

    private void initViews() {

        dates = new ArrayList<>();

        // Back shuts down the playback executor and closes the device popup before finishing.
        // shutdown lets a task that is already running finish, so the worker's own checks are what
        // stop its effects.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击退出该界面时，停止开启的线程
                if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                    mSingleThreadPool.shutdown();
                }

                if (deviceWindow != null && deviceWindow.isShowing()) {
                    deviceWindow.dismiss();
                }

                finish();
            }
        });

        // A calendar tap stops playback the same way the stop button does, then opens the calendar
        // popup. When no playback marker exists, the playback flags are left untouched.
        calendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTracks.setVisibility(View.GONE);
                playTracks.setVisibility(View.VISIBLE);
                if (mMarker != null) {
                    mMarker.remove();
                    //点击该处，也要停止正在播放地图轨迹的线程
                    if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                        mSingleThreadPool.shutdown();
                    }

                    stopPlay = false;
                    isPlay = true;
                }

                showCalendarWindow();
            }
        });

        //“播放”设备轨迹
        playTracks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play needs at least one point, otherwise a toast appears. The buttons swap
                // first; a new run starts only when isPlay is true, so while a run is still active
                // nothing new begins.
                if (points != null && points.size() > 0) {
                    Log.i("CCY", "size: " + points.size());
                    stopTracks.setVisibility(View.VISIBLE);
                    playTracks.setVisibility(View.GONE);
                    //添加轨迹图标
                    if (isPlay) {
                        // The playback marker starts on the first point. Any earlier marker is
                        // removed so that only one moving marker is on the map.
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.anchor(0.5f, 0.5f);//设置marker图标所在经纬度的位置
                        markerOptions.position(new LatLng(points.get(0).latitude, points.get(0).longitude));//经纬度坐标
                        markerOptions.perspective(true);//是否开启近大远小效果
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_track));//覆盖物中的图标
                        if (null != mMarker) {
                            mMarker.remove();//先移除旧的marker，再重新添加
                        }
                        mMarker = (Marker) aMap.addOverlay(markerOptions);

                        stopPlay = true; //开启线程的始终为true
                        // Each playback gets its own executor, and storing it in mSingleThreadPool
                        // makes every older worker and its queued runnables see a mismatch. points
                        // and mTracksModel are captured too, so a reload during playback does not
                        // change the lists this run reads.
                        final ExecutorService pool = Executors.newSingleThreadExecutor();
                        mSingleThreadPool = pool;
                        final List<LatLng> playPoints = points;
                        final TracksModel playModel = mTracksModel;
                        //开启单线程的线程池去执行添加的线程
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // isPlay is cleared at once so this body runs a single time and a
                                // second play tap, which tests isPlay, cannot start another loop.
                                // It is set back to true after the loop unless a newer playback
                                // has started.
                                while (isPlay && mSingleThreadPool == pool) {
                                    isPlay = false;
                                    // Segment i runs from point i to point i+1, so n points give
                                    // n-1 segments. With a single point the body never runs, and
                                    // only the final runnable places the marker and fills the
                                    // labels.
                                    for (int i = 0; i < playPoints.size() - 1; i++) {
                                        Log.i("CCY", "i: " + i);

                                        //在时间轴中显示定位标志
                                        final int index = i;
                                        // Before moving along segment i, the labels show the
                                        // details of its start point. Source code 0 is shown as
                                        // LBS, 1 as WiFi and any other value as GPS, the same
                                        // mapping used everywhere in this class.
                                        TracksActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mSingleThreadPool != pool) {
                                                    return;
                                                }
                                                String locationType;
                                                if (playModel.getData().get(index).getLocationType() == 0) {
                                                    locationType = "LBS";
                                                } else if (playModel.getData().get(index).getLocationType() == 1) {
                                                    locationType = "WiFi";
                                                } else {
                                                    locationType = "GPS";
                                                }

                                                tvTracksTime.setText(playModel.getData().get(index).getGpsTime());
                                                tvLocationType.setText(locationType);
                                                address.setText(playModel.getData().get(index).getAddress());
                                            }
                                        });

                                        final LatLng start = playPoints.get(i);
                                        final LatLng end = playPoints.get(i + 1);
                                        // The marker is turned to the segment's heading from
                                        // getAngle and set on the segment's start, so every
                                        // segment begins exactly on a fix.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Moves still queued on the main thread when
                                                // playback stops must do nothing, so stopPlay and
                                                // the current executor are checked again when each
                                                // one runs.
                                                if (!stopPlay || mSingleThreadPool != pool) {
                                                    return;
                                                }

                                                mMarker.setRotate((float) getAngle(start, end));
                                                mMarker.setPosition(start);
                                            }
                                        });
                                        // The in-between positions lie on the line lat = slope *
                                        // lng + intercept through both ends. For a segment with
                                        // equal longitudes the slope is Double.MAX_VALUE, and the
                                        // longitude is then held fixed instead.
                                        double slope = getSlope(start, end);

                                        boolean isYReduce = start.latitude > end.latitude; //Y坐标经纬度判断

                                        double intercept = getInterception(slope, start);
                                        // The step is a fifth of the latitude difference, negative
                                        // when moving north, and j - step advances j toward the
                                        // end. For start 30.000 and end 30.010 the step is -0.002,
                                        // so j takes 30.000, 30.002 and so on and stops on
                                        // reaching 30.010, giving about five positions;
                                        // floating-point sums can add or drop one.
                                        double xMoveDistance = getXMoveDistance(start, end); //每步移动距离，正负决定推进方向
                                        // Moving north, isYReduce is false and the test reduces to
                                        // j < end; moving south, it reduces to j >= end. With
                                        // equal latitudes and different longitudes, j < end fails
                                        // at once, so no steps run and the marker jumps straight
                                        // to the next segment's start.
                                        for (double j = start.latitude; !((j >= end.latitude) ^ isYReduce); j = j - xMoveDistance) {
                                            // After a stop or a newer playback, each remaining
                                            // step is skipped with continue. The loop then runs
                                            // out at once, without posting or sleeping.
                                            if (!stopPlay || mSingleThreadPool != pool) {
                                                continue;
                                            }

                                            LatLng latLng;
                                            if (slope == Double.MAX_VALUE) {
                                                latLng = new LatLng(j, start.longitude);
                                            } else {
                                                // Longitude comes from inverting the line equation.
                                                // For example, slope 0.5, intercept -30 and j 30.5
                                                // give (30.5 + 30) / 0.5 = 121.
                                                latLng = new LatLng(j, (j - intercept) / slope);
                                            }
                                            final LatLng finalLatLng = latLng;
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!stopPlay || mSingleThreadPool != pool) {
                                                        return;
                                                    }

                                                    mMarker.setPosition(finalLatLng);
                                                }
                                            });
                                            // The sleep paces the animation. An interrupt is only
                                            // printed, and the walk carries on.
                                            try {
                                                Thread.sleep(TIME_INTERVAL);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // After the loop ends or is skipped through, unless a newer
                                    // playback has taken over, the marker is put on the last point
                                    // (on the main thread, after the queued moves) and the labels
                                    // show that point's details.
                                    TracksActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mSingleThreadPool != pool) {
                                                return;
                                            }
                                            // The last index of playPoints also indexes
                                            // playModel's data, because points is built one-to-one
                                            // from that data.
                                            mMarker.setPosition((playPoints.get(playPoints.size() - 1)));
                                            String locationType;
                                            if (playModel.getData().get(playPoints.size() - 1).getLocationType() == 0) {
                                                locationType = "LBS";
                                            } else if (playModel.getData().get(playPoints.size() - 1).getLocationType() == 1) {
                                                locationType = "WiFi";
                                            } else {
                                                locationType = "GPS";
                                            }

                                            tvTracksTime.setText(playModel.getData().get(playPoints.size() - 1).getGpsTime());
                                            tvLocationType.setText(locationType);
                                            address.setText(playModel.getData().get(playPoints.size() - 1).getAddress());
                                            // Swapping the buttons back lets the user tap play
                                            // again once the run has reached the end.
                                            stopTracks.setVisibility(View.GONE);
                                            playTracks.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                // isPlay is reset only if this run is still the current one;
                                // otherwise it belongs to the newer playback. Shutting the
                                // executor down lets its thread end once this task returns.
                                if (mSingleThreadPool == pool) {
                                    isPlay = true;
                                }
                                pool.shutdown();
                            }
                        });
                    }
                } else {
                    Toast.makeText(TracksActivity.this, getResources().getString(R.string.no_playable_trajectory), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //“停止”设备轨迹
        stopTracks.setOnClickListener(new View.OnClickListener() {
            // Stop acts only when a playback marker exists. Clearing stopPlay silences moves that
            // are still queued, and setting isPlay lets the next play start a fresh run.
            @Override
            public void onClick(View v) {
                stopTracks.setVisibility(View.GONE);
                playTracks.setVisibility(View.VISIBLE);
                if (mMarker != null) {
                    mMarker.remove();
                    //点击该处，也要停止正在播放地图轨迹的线程
                    if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                        mSingleThreadPool.shutdown();
                    }

                    stopPlay = false;
                    isPlay = true;
                }
            }
        });

        // Like stop and the calendar tap, a device tap first halts any playback, then toggles the
        // device popup.
        chooseDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTracks.setVisibility(View.GONE);
                playTracks.setVisibility(View.VISIBLE);
                if (mMarker != null) {
                    mMarker.remove();
                    //点击该处，也要停止正在播放地图轨迹的线程
                    if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
                        mSingleThreadPool.shutdown();
                    }

                    stopPlay = false;
                    isPlay = true;
                }

                // When the popup opens, the arrow points up; when it closes, the arrow points
                // down. The flag records which action the next tap performs.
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

        aMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each track entry is compared with the tapped marker by exact coordinate
                // equality. Every match rewrites the labels, so the last matching entry's details
                // stay; the playback marker matches only when it sits exactly on a fix.
                for (int i = 0; i < tracksModelList.size(); i++) {
                    if (marker.getPosition().latitude == tracksModelList.get(i).getBLat()
                            && marker.getPosition().longitude == tracksModelList.get(i).getBLng()) {
                        String locationType;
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
                //设置地图中心点以及缩放级别
                LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, aMap.getMapStatus().zoom);
                aMap.setMapStatus(update);
                return false;
            }
        });
    }

    /**
     * 展示月历（本月设备轨迹）
     * @param calendar
     * @param monthView
     */
    private void initCalendar(GetTracksOfMonthModel calendar, MaterialCalendarView monthView) {
        // Clearing first keeps the days of a previously shown month out of the new decoration.
        if (dates.size() > 0) {
            dates.clear();
        }

        //有轨迹的日期，对其进行特殊处理
        if (calendar.getData().size() > 0) {
            for (int i = 0; i < calendar.getData().size(); i++) {
                // Each day string from the reply gets " 00:00:00" appended and is parsed by
                // TimeUtils.string2Millis into a CalendarDay at that day's start.
                dates.add(new CalendarDay(new Date(TimeUtils.string2Millis(calendar.getData().get(i) + " 00:00:00"))));
            }

            EventDecorator ed = new EventDecorator(getResources().getColor(R.color.mainBtn_theme_color),
                    dates);
            monthView.addDecorator(ed);

        } else {
            // A new decorator is added even for an empty month, using the shared dates list, and a
            // toast then says the month has no track.
            EventDecorator ed = new EventDecorator(getResources().getColor(R.color.mainBtn_theme_color),
                    dates);
            monthView.addDecorator(ed);
            Toast.makeText(TracksActivity.this, getResources().getString(R.string.the_month_you_choose_has_no_trajectory), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 点击显示设备选择框
     */
    private void showDeviceWindow() {
        // A new popup is built on each open, sized to windowLayout's current width and height. Its
        // adapter starts out empty here and is filled by the getAllDevice reply.
        windowView = LayoutInflater.from(TracksActivity.this).inflate(R.layout.device_popwindow_item, null);
        deviceWindow = new PopupWindow(windowView, windowLayout.getWidth(), windowLayout.getHeight(), true);
        deviceWindow.setAnimationStyle(R.style.AlphaAnimation);
        deviceWindow.setTouchable(true);
        deviceWindow.setOutsideTouchable(false);
        deviceWindow.setFocusable(false);
        deviceWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        deviceWindow.update();

        deviceChooseAdapter = new DeviceChooseAdapter(TracksActivity.this);

        RecyclerView recyclerView = windowView.findViewById(R.id.rv_recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TracksActivity.this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        getAllDevice(LoginManager.getInstance().getToken(TracksActivity.this), LoginManager.getInstance().getUserId(TracksActivity.this), recyclerView);

        // On API 19 and later, the popup drops below headView, aligned to the start. Older
        // versions show it at the top of its own view.
        if (Build.VERSION.SDK_INT >= 19) { // API LEVEL 19=Android 4.4
            //anchor：PopupWindow的参照物锚点，可以通过View的showAsDropDown方法来显示PopupWindow
            deviceWindow.showAsDropDown(headView, 0, 0, Gravity.START); //可以用Gravity.START == Gravity.LEFT ；用Gravity.END == Gravity.RIGHT
        } else {
            deviceWindow.showAtLocation(windowView, Gravity.TOP, 0, 0);
        }
    }


    /**
     * 通过接口获取已绑定的全部设备
     *
     * @param token
     * @param userId
     * @param recyclerView
     */
    private void getAllDevice(String token, String userId, RecyclerView recyclerView) {
        // Posts token and userId as a JSON body. The progress dialog stays up from onBefore until
        // onAfter, and errors are only logged.
        String url = APIs.getHostApiUrl() + APIs.GET_ALL_DEVICE;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("userId", userId);
        //把集合转换成Json 字符串，作为请求体
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json"); //json

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetAllDevice", "onError------" + e);

                    }

                    @Override
                    public void onResponse(GetAllDeviceInformationModel response, int id) {
                        Log.d("GetAllDevice", "onResponse------>" + response.getCode());
                        // The device list is shown only on code 11 with at least one device; code
                        // 11 with an empty list gives a toast, and any other code does nothing.
                        if (response.getCode() == 11) {
                            if (response.getData().size() > 0) {
                                deviceChooseAdapter.setNewData(response.getData());
                                recyclerView.setAdapter(deviceChooseAdapter);

                                deviceChooseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The id is saved before getDeviceAllInformation reads it
                                        // back through BindDeviceManager, so the new device's
                                        // details and today's track get loaded. date is reset so
                                        // that the calendar reopens on today.
                                        BindDeviceManager.getInstance().saveDeviceId(TracksActivity.this, response.getData().get(position).getDeviceId());
                                        BindDeviceManager.getInstance().saveUserType(TracksActivity.this, response.getData().get(position).getDeviceUserType());
                                        getDeviceAllInformation(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this));
                                        BindDeviceManager.getInstance().saveChooseDevice(TracksActivity.this, position);
                                        putDownAndUp.setImageResource(R.drawable.icon_device_triangle);
                                        isShowPopWindow = true;
                                        deviceWindow.dismiss();
                                        Log.d("onItemClick", "onResponse------>" + response.getCode());
                                        date = new Date(System.currentTimeMillis());

                                    }
                                });
                            } else {
                                Toast.makeText(TracksActivity.this, getResources().getString(R.string.have_no_bind_device), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 收到推送事件时，更新设备信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //声明所以事件在主线程
    public void onNotiyIsOnline(JPushDataEvent event) {
        //收到推送后刷新设备信息
        getDeviceAllInformation(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this));
    }

    //EventBus注册
    @Override
    protected void onStart() {
        super.onStart();
        // Push events are handled only between onStart and onStop; each one refetches the device
        // details, which also reloads today's track.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取设备_全部信息
     *
     * @param token
     * @param deviceId
     */
    private void getDeviceAllInformation(String token, String deviceId) {
        // Posts token and deviceId as JSON. On code 11 the reply loads today's track, resets the
        // date label and sets the nickname with its online state; errors are only logged.
        String url = APIs.getHostApiUrl() + APIs.GET_SINGLE_DEVICE_ALL_INFORMATION;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        //把集合转换成Json 字符串，作为请求体
        Gson gson;
        gson = new Gson();
        String strEntity = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json"); //json

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetSingleDeviceAllInformationModel response, int id) {
                        Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            // Requests today's tracks from 00:00:00 to 23:59:59 in epoch seconds,
                            // and resets the date label and the remembered date to today.
                            getDeviceTracks(token, deviceId, getTimesmorning(), getTimesnight() - 1);
                            final Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                            Date date = new Date();
                            String dateNumWeek = sdf.format(date);
                            // The label is the weekday name from dayOfWeek followed directly by
                            // MM-dd, with no separator between them.
                            dateView.setText(dayOfWeek(c) + dateNumWeek);
                            TracksActivity.this.date = new Date(System.currentTimeMillis());
                            deviceName = response.getData().getNickName();

                            //根据推送类型更新设备“在线”、“离线”状态
                            if (PushManager.getInstance().getPushType(TracksActivity.this) == 0) {
                                // With push type 0, the online state is taken from the server
                                // reply exactly as sent.
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else if (PushManager.getInstance().getPushType(TracksActivity.this) == 502) {
                                // With push type 502, when the stored pushed device id equals this
                                // reply's device, the state is forced online before the label is
                                // set. Type 503 below forces it offline the same way, and any
                                // other type leaves the label unchanged and only logs.
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TracksActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(true);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }

                            } else if (PushManager.getInstance().getPushType(TracksActivity.this) == 503) {
                                if (response.getData().getDeviceId().equals(PushManager.getInstance().getDeviceId(TracksActivity.this))) {
                                    response.getData().getDeviceStatus().setIsOnline(false);
                                }
                                if (response.getData().getDeviceStatus().isIsOnline()) {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.online));
                                } else {
                                    nickNameAndIsOnline.setText(deviceName + getResources().getString(R.string.offline));
                                }
                            } else {
                                Log.d("GetSingleDeviceAllInfo", "onResponse------>" + response.getCode());
                            }

                        }
                    }
                });
    }

    /**
     * 获取设备_定位
     *
     * @param token
     * @param deviceId
     */
    private void getDeviceLocation(String token, String deviceId) {
        // Used when the chosen day has no fixes. It fills the labels from the device's current fix
        // and centres the map there, without adding a marker.
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_LOCATION;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        //把集合转换成Json 字符串，作为请求体
        Gson gson;
        gson = new Gson();
        String strEntity = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json"); //json

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("GetDeviceLocationModel", "onError------" + e);
                    }

                    @Override
                    public void onResponse(GetDeviceLocationModel response, int id) {
                        Log.d("GetDeviceLocationModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            //显示设备当前位置相关信息
                            String locationType;
                            if (response.getData().getLocationType() == 0) {
                                locationType = "LBS";
                            } else if (response.getData().getLocationType() == 1) {
                                locationType = "WiFi";
                            } else {
                                locationType = "GPS";
                            }

                            tvTracksTime.setText(response.getData().getGpsTime());
                            tvLocationType.setText(locationType);
                            address.setText(response.getData().getAddress());

                            //设置地图中心点以及缩放级别
                            LatLng latLng = new LatLng(response.getData().getBLat(), response.getData().getBLng());
                            // Zoom 19 is closer than the 14 used for a whole track, because only a
                            // single point is shown here.
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 19f);
                            aMap.setMapStatus(update);
                        }
                    }
                });
    }

    /**
     * 获取设备_轨迹
     *
     * @param token
     * @param deviceId
     */

    private void getDeviceTracks(String token, String deviceId, int beginDate, int endDate) {
        // beginDate and endDate are epoch seconds and cover one day inclusively, from start B to B
        // + 86399. Both callers build that range.
        String url = APIs.getHostApiUrl() + APIs.GET_DEVICE_TRACKS_HISTORY;
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        //把集合转换成Json 字符串，作为请求体
        Gson gson;
        gson = new Gson();
        String strEntity = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json"); //json

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("TracksModel", "onError------" + e);
                        if (shownDay != null) {
                            dateView.setText(shownDay);
                        }
                        Toast.makeText(TracksActivity.this, getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(TracksModel response, int id) {
                        Log.d("TracksModel", "onResponse------>" + response.getCode());

                        //点击地图标志，获取集合中的数据
                        tracksModelList = new ArrayList<>();
                        if (tracksModelList.size() > 0) {
                            tracksModelList.clear();
                        }

                        tracksModelList.addAll(response.getData());
                        mTracksModel = response;

                        //点击“play”按钮播放轨迹
                        points = new ArrayList<>();
                        if (points.size() > 0) {
                            points.clear();
                        }

                        if (response.getCode() == 11) {
                            // Callers set the date label before the request. Saving it only on
                            // success lets onError restore the label of the last day that actually
                            // loaded.
                            shownDay = dateView.getText();
                            //获取24小时
                            tracksTimeModel = null;
                            timeList = new ArrayList<>();
                            // Builds the 24 hour labels: for i < 9 both hours get a leading zero,
                            // as in "08:00~09:00"; i == 9 gives "09:00~10:00"; later slots such as
                            // "23:00~24:00" need none.
                            for (int i = 0; i < 24; i++) {
                                if (i < 9) {
                                    tracksTimeModel = new TracksTimeModel("0" + i + ":00~0" + (i + 1) + ":00");
                                } else if (i == 9) {
                                    tracksTimeModel = new TracksTimeModel("0" + i + ":00~" + (i + 1) + ":00");
                                } else {
                                    tracksTimeModel = new TracksTimeModel(i + ":00~" + (i + 1) + ":00");
                                }

                                timeList.add(tracksTimeModel);
                            }

                            // The adapter is recreated on every load and receives the whole reply
                            // and the day's start second together with the hour labels.
                            adapter = new TracksTimeAdapter2(TracksActivity.this, response, beginDate);
                            adapter.setOnCheckOnChangeMarkerListener(TracksActivity.this); //对应的实现类
                            adapter.setNewData(timeList);
                            adapter.bindToRecyclerView(mRecyclerView);
                            mRecyclerView.setAdapter(adapter);

                            // After a load, the labels show the last fix of the day.
                            if (response.getData().size() > 0) {
                                String locationType; //最后一个定位类型
                                if (response.getData().get(response.getData().size() - 1).getLocationType() == 0) {
                                    locationType = "LBS";
                                } else if (response.getData().get(response.getData().size() - 1).getLocationType() == 1) {
                                    locationType = "WiFi";
                                } else {
                                    locationType = "GPS";
                                }

                                tvTracksTime.setText(response.getData().get(response.getData().size() - 1).getGpsTime());
                                tvLocationType.setText(locationType);
                                address.setText(response.getData().get(response.getData().size() - 1).getAddress());

                                //数据存在后，先清除地图上所有的内容以及轨迹点集合
                                aMap.clear();

                                // aMap.clear removes every overlay, including the old markers and
                                // the playback marker. Clearing the list keeps new marker indices
                                // starting at 0, in step with the new data.
                                if (mapScreenMarkers.size() > 0) {
                                    mapScreenMarkers.clear();
                                }

                                //显示轨迹
                                for (int i = 0; i < response.getData().size(); i++) {
                                    points.add(new LatLng(response.getData().get(i).getBLat(), response.getData().get(i).getBLng()));
                                }

                                // A polyline needs at least two points, so a day with a single fix
                                // shows only that fix's marker.
                                if (points.size() >= 2) { //至少两个点，才最好（Polyline支持的点至少2个，否则不绘制）
                                    //构建Polyline.java（折线的附加信息类）
                                    PolylineOptions polylineOptions = new PolylineOptions()
                                            .width(10) //设置宽度10像素
                                            .color(Color.argb(255, 255, 0, 0)) //设置颜色
                                            .points(points); //构建一个经纬度的集合
                                    //添加折线覆盖物
                                    aMap.addOverlay(polylineOptions);
                                }

                                //点标注
                                addMarker();

                                //设置地图中心点以及缩放级别
                                LatLng latLng = new LatLng(response.getData().get(0).getBLat(), response.getData().get(0).getBLng());
                                // Centres on the day's first fix at zoom 14.
                                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 14f);
                                aMap.setMapStatus(update);
                            } else {
                                //该时间段没有轨迹，显示已绑定设备的定位位置
                                aMap.clear();
                                // An empty day wipes the map and falls back to the device's
                                // current location, shown with a toast.
                                mapScreenMarkers.clear();
                                //设备..定位..状态
                                getDeviceLocation(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this));
                                Toast.makeText(TracksActivity.this, getResources().getString(R.string.motion_trajectory_without_this_period_of_time), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    /**
     * 点标注
     */
    private void addMarker() {
        // Adds one marker per point with the unselected icon. The order matches points, which
        // onChangeMarker relies on.
        for (int i = 0; i < points.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f);//设置marker图标所在经纬度的位置
            markerOptions.position(points.get(i));//经纬度坐标
            markerOptions.perspective(true);//是否开启近大远小效果
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_off));//覆盖物中的图标
            Marker marker = (Marker) aMap.addOverlay(markerOptions);
            mapScreenMarkers.add(marker); //把每个点的marker加入到集合中
        }
    }

    /**
     * 获取本月设备轨迹有无信息
     * @param token
     * @param deviceId
     * @param year
     * @param month
     * @param monthView
     */
    private void getTracksOfMonth(String token, String deviceId, int year, int month, MaterialCalendarView monthView) {
        // Sends the year and a month numbered 1 to 12. Only a code 11 reply redraws the calendar
        // decoration, and errors are only logged.
        String url = APIs.getHostApiUrl() + APIs.GET_TRACKS_OF_MONTH;
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("deviceId", deviceId);
        map.put("year", year);
        map.put("month", month);

        //把集合转换成Json 字符串，作为请求体
        Gson gson;
        gson = new Gson();
        String strEntity = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json"); //json

        OkHttpUtils.postString()
                .url(url)
                .mediaType(mediaType)
                .content(strEntity)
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
                    public void onError(Call call, Exception e, int id) {
                        Log.d("TravelOfMonthModel", "onError------" + e);

                    }

                    @Override
                    public void onResponse(GetTracksOfMonthModel response, int id) {
                        //当成功获取月度轨迹数据之后，展示月历
                        Log.d("TravelOfMonthModel", "onResponse------>" + response.getCode());
                        if (response.getCode() == 11) {
                            initCalendar(response, monthView);
                        }

                    }
                });
    }

    /**
     * 按星期来显示
     *
     * @param c
     * @return
     */
    private String dayOfWeek(Calendar c) {
        // Only DAY_OF_WEEK is used to pick the name: java.util.Calendar numbers Sunday as 1
        // through Saturday as 7, and these map to the s_sunday to s_saturday strings.
        int year = c.get(Calendar.YEAR);       //年
        int month = c.get(Calendar.MONTH);       //月
        int day = c.get(Calendar.DAY_OF_MONTH);       //日
        int hour = c.get(Calendar.HOUR_OF_DAY);       //24小时内
        int minute = c.get(Calendar.MINUTE);         //分
        int second = c.get(Calendar.SECOND);         //秒
        int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);     //当前时间是这一年的第几星期
        int weekOfMonth = c.get(Calendar.WEEK_OF_MONTH);    //当前月的第几星期
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);       //星期几
        int dayOfWeekInMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);       //当前月中第几个该星期几
        String weekDay = "";
        switch (dayOfWeek) {
            case 1:
                weekDay = getResources().getString(R.string.s_sunday);
                break;
            case 2:
                weekDay = getResources().getString(R.string.s_monday);
                break;
            case 3:
                weekDay = getResources().getString(R.string.s_tuesday);
                break;
            case 4:
                weekDay = getResources().getString(R.string.s_wednesday);
                break;
            case 5:
                weekDay = getResources().getString(R.string.s_thursday);
                break;
            case 6:
                weekDay = getResources().getString(R.string.s_friday);
                break;
            case 7:
                weekDay = getResources().getString(R.string.s_saturday);
                break;
        }
        return weekDay;
    }

    /**
     * 点击选择月历框
     */
    private void showCalendarWindow() {
        // A new popup is built on each open, so listeners and the calendar state start fresh every
        // time.
        calendarView = LayoutInflater.from(TracksActivity.this).inflate(R.layout.calendar_popwindow_item, null);
        calendarWindow = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        calendarWindow.setAnimationStyle(R.style.AlphaAnimation);
        calendarWindow.setTouchable(true);
        calendarWindow.setOutsideTouchable(true);
        calendarWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        calendarWindow.update();

        MaterialCalendarView monthView = calendarView.findViewById(R.id.mcv_calendarView);
        RelativeLayout button = calendarView.findViewById(R.id.rl_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This back button is shown only below API 19. It closes the popup and drops the
                // reference to it.
                calendarWindow.dismiss();
                if (calendarWindow != null) {
                    calendarWindow = null;
                }
            }
        });

        // The calendar opens on the remembered date with that day selected. Its weekday labels run
        // from Sunday to Saturday.
        monthView.setCurrentDate(date);
        monthView.setDateSelected(date, true);
        monthView.setWeekDayLabels(new String[]{getResources().getString(R.string.s_sunday), getResources().getString(R.string.s_monday),
                getResources().getString(R.string.s_tuesday), getResources().getString(R.string.s_wednesday),
                getResources().getString(R.string.s_thursday), getResources().getString(R.string.s_friday),
                getResources().getString(R.string.s_saturday)});

        // The year comes from the first four characters of TimeUtils.date2String and the month
        // from characters 5 and 6. The chain maps "01" to "12" onto 1 to 12; any other text yields
        // "", and Integer.parseInt then throws NumberFormatException.
        String dateString = TimeUtils.date2String(date);
        int year = Integer.parseInt(dateString.substring(0, 4));
        String monthString = TimeUtils.date2String(date).substring(5, 7);
        int month = Integer.parseInt(monthString.equals("01") ? "1" : monthString.equals("02") ? "2" : monthString.equals("03") ? "3" : monthString.equals("04") ? "4" :
                monthString.equals("05") ? "5" : monthString.equals("06") ? "6" : monthString.equals("07") ? "7" : monthString.equals("08") ? "8" :
                        monthString.equals("09") ? "9" : monthString.equals("10") ? "10" : monthString.equals("11") ? "11" : monthString.equals("12") ? "12" : "");

        Log.d("getTracksOfMonth", "year------>" + year);
        Log.d("getTracksOfMonth", "month------>" + month);
        //月度数据展示
        getTracksOfMonth(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this), year, month, monthView);
        monthView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Picking a day remembers it, updates the label and loads that day from its start
                // second to 86399 seconds later, which is the last second of the day. The label
                // changes before the reply arrives, and onError puts back shownDay.
                TracksActivity.this.date = date.getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                String dateNumWeek = sdf.format(date.getDate());
                dateView.setText(dayOfWeek(date.getCalendar()) + dateNumWeek);
                getDeviceTracks(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this), (int) (TimeUtils.date2Millis(date.getDate()) / 1000), (int) (TimeUtils.date2Millis(date.getDate()) / 1000) + 86399);
                Log.d("TimeUtils", "onResponse------>" + ((int) (TimeUtils.date2Millis(date.getDate()) / 1000)));
                calendarWindow.dismiss();
                if (calendarWindow != null) {
                    calendarWindow = null;
                }
            }
        });

        monthView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Adds 1 to turn the widget's zero-based month into the 1 to 12 form used by the
                // first request, then redraws the same widget.
                getTracksOfMonth(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this), date.getYear(), date.getMonth() + 1, widget);
            }
        });
        // On API 19 and later, the popup drops below calendarLayout without its back button. Older
        // versions show it at the top with the back button visible.
        if (Build.VERSION.SDK_INT >= 19) { // API LEVEL 19=Android 4.4
            button.setVisibility(View.GONE);
            //anchor：PopupWindow的参照物锚点，可以通过View的showAsDropDown方法来显示PopupWindow
            calendarWindow.showAsDropDown(calendarLayout, 0, 0, Gravity.CENTER); //可以用Gravity.START == Gravity.LEFT ；用Gravity.END == Gravity.RIGHT
        } else {
            button.setVisibility(View.VISIBLE);
            calendarWindow.showAtLocation(calendarView, Gravity.TOP, 0, 0);
        }
    }


    /**
     * 获取当天凌晨时间戳（秒）
     *
     * @return
     */
    public static int getTimesmorning() {
        // Today's local midnight, in whole seconds since the epoch.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * 获取次日凌晨（当天24:00）时间戳（秒）
     *
     * @return
     */
    public static int getTimesnight() {
        Calendar cal = Calendar.getInstance();
        // A lenient Calendar rolls HOUR_OF_DAY 24 over to 00:00 of the next day. The caller
        // subtracts 1 to get 23:59:59 of today.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * 销毁地图并停止播放轨迹的线程
     */
    @Override
    protected void onDestroy() {
        // Besides shutting the executor down, stopPlay is cleared and mSingleThreadPool set to
        // null. Any worker still running, and any runnable still queued, then sees a mismatch and
        // returns.
        super.onDestroy();
        mMapView.onDestroy(); //销毁地图

        //点击退出该界面时，停止开启的线程
        if (mSingleThreadPool != null && !mSingleThreadPool.isTerminated()) {
            mSingleThreadPool.shutdown();
        }
        stopPlay = false;
        mSingleThreadPool = null;

        if (deviceWindow != null && deviceWindow.isShowing()) {
            deviceWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the device details and today's track, so returning to the screen
        // always shows today again.
        mMapView.onResume(); //重新绘制加载地图

        //刷新和加载页面
        getDeviceAllInformation(LoginManager.getInstance().getToken(TracksActivity.this), BindDeviceManager.getInstance().getDeviceId(TracksActivity.this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause(); //暂停地图的绘制
    }

    /**
     * 保存地图的状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState); //保存地图当前的状态
    }

    /**
     * 适配器中，按照选择的时间段，展示地图轨迹Marker
     *
     * @param isCheck
     * @param index 开始时间（HH:mm）
     * @param index2 结束时间（HH:mm）
     */
    @Override
    public void onChangeMarker(boolean isCheck, String index, String index2) {
        //展示时间轴上选择的数据（不透明）
        List<String> allTimeList = new ArrayList<>();
        if (allTimeList.size() > 0) {
            allTimeList.clear();
        }

        List<TracksModel.DataBean> data = mTracksModel.getData();
        // Each fix's gpsTime is reduced to HH:mm and parsed back, so only the time of day is
        // compared. The range is half-open, start included and end excluded: for 08:00~09:00, a
        // fix at 08:59 lights up and one at 09:00 does not.
        for (int i = 0; i < mapScreenMarkers.size(); i++) {
            Marker markers = mapScreenMarkers.get(i);
            // Marker i is paired with data entry i, which relies on addMarker adding markers in
            // data order.
            long gpsTimes = TimeUtils.string2Millis(data.get(i).getGpsTime());
            long deviceTimes = TimeUtils.string2Millis(TimeUtils.millis2String(gpsTimes, new SimpleDateFormat("HH:mm", Locale.getDefault())), new SimpleDateFormat("HH:mm", Locale.getDefault()));
            long selectStartTimes = TimeUtils.string2Millis(index, new SimpleDateFormat("HH:mm", Locale.getDefault()));
            long selectEndTimes = TimeUtils.string2Millis(index2, new SimpleDateFormat("HH:mm", Locale.getDefault()));

            if (deviceTimes >= selectStartTimes && deviceTimes < selectEndTimes) {
                markers.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_on));
                allTimeList.add(TimeUtils.millis2String(gpsTimes));
            } else {
                markers.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tracks_off));
            }
        }

        //在底部时间轴中展示数据
        if (allTimeList.size() > 0) {
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getGpsTime().equals(allTimeList.get(allTimeList.size() - 1))) {
                    String locationType; //定位类型
                    if (data.get(j).getLocationType() == 0) {
                        locationType = "LBS";
                    } else if (data.get(j).getLocationType() == 1) {
                        locationType = "WiFi";
                    } else {
                        locationType = "GPS";
                    }

                    tvTracksTime.setText(data.get(j).getGpsTime());
                    tvLocationType.setText(locationType);
                    address.setText(data.get(j).getAddress());
                }
            }
        }
    }


    /**
     * 角度
     *
     * @param fromPoint
     * @param toPoint
     * @return
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // A segment with equal longitudes gives 0 when it heads north and 180 when it heads south.
        // Otherwise the result is atan(slope) in degrees minus 90, plus 180 when the latitude
        // change and the slope have opposite signs: heading north-east with slope 1 gives 45 - 90
        // = -45, and south-west gives 45 + 180 - 90 = 135.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * 截距
     *
     * @param slope
     * @param fromPoint
     * @return
     */
    private double getInterception(double slope, LatLng fromPoint) {
        // The latitude where the line crosses longitude 0. For the point (lat 30, lng 120) with
        // slope 0.5, this gives 30 - 60 = -30.
        return fromPoint.latitude - slope * fromPoint.longitude;
    }

    /**
     * 斜率
     * @param fromPoint
     * @param toPoint
     * @return
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // The slope is latitude change over longitude change; from (lat 30, lng 120) to (lat 31,
        // lng 122) it is 0.5. Equal longitudes return Double.MAX_VALUE, which the callers treat as
        // a vertical segment.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }

        return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
    }

    //移动点的距离
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }


    private double getXMoveDistance(LatLng fromPoint, LatLng toPoint) {
        // One signed fifth of the latitude difference. From 30.010 down to 30.000 it is +0.002, so
        // the caller's j - step moves j south.
        return (fromPoint.latitude - toPoint.latitude) / 5;
    }

}
